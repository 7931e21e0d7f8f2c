/*
 * Screen-side callbacks for SmallToGamePresenter, with a success and a failure method for each of
 * its three requests. Failures carry the model's message string.
 */
package com.talvedor.sdk.view;

import com.talvedor.sdk.base.BaseView;
import com.talvedor.sdk.bean.XXYSmallListBean;
import com.talvedor.sdk.bean.XXYSmallToGameInfoBean;

import java.util.List;

public interface SmallToGameView extends BaseView {

    void getSmallListSuccess(List<XXYSmallListBean> xxySmallListBeans);

    void getSmallListFail(String e);

    void createSmallSuccess(Object data);

    void createSmallFail(String e);

    void smallToGameSuccess(XXYSmallToGameInfoBean bean);

    void smallToGameFail(String e);
}
