/*
 * Screen-side callbacks for RealNameAuthPresenter: a success and a failure method each for loading
 * and for saving real-name data.
 */
package com.talvedor.sdk.view;

import com.talvedor.sdk.base.BaseView;
import com.talvedor.sdk.bean.XXYRealNameAuthBean;

public interface RealNameAuthView extends BaseView {

    void getRealNameAuthSuccess(XXYRealNameAuthBean bean);

    void getRealNameAuthFail(String errorMsg);

    void saveRealNameAuthSuccess(Object o);

    void saveRealNameAuthFail(String errorMsg);
}
