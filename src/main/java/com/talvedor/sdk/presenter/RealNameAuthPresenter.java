/*
 * Relays real-name requests from the view to XXYSdkModel and forwards each callback unchanged to
 * the matching RealNameAuthView method. The presenter adds no state and no checks; mView and
 * mModel come from BasePresenter.
 */
package com.talvedor.sdk.presenter;

import com.talvedor.sdk.base.BasePresenter;
import com.talvedor.sdk.bean.XXYRealNameAuthBean;
import com.talvedor.sdk.model.XXYSdkModel;
import com.talvedor.sdk.view.RealNameAuthView;

public class RealNameAuthPresenter extends BasePresenter<RealNameAuthView, XXYSdkModel> {

    /**
     * Success carries the name and ID parsed from the reply's data; failure carries the model's
     * message.
     */
    public void getRealNameAuth() {
        mModel.getRealNameAuth(new XXYSdkModel.CallBack<XXYRealNameAuthBean>() {
            @Override
            public void onSuccess(XXYRealNameAuthBean data) {
                mView.getRealNameAuthSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                mView.getRealNameAuthFail(msg);
            }
        });
    }

    /**
     * name and idCard are sent as given, with no format check in this class.
     */
    public void saveRealNameAuth(String name, String idCard) {
        mModel.saveRealNameAuth(name, idCard, new XXYSdkModel.CallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                mView.saveRealNameAuthSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                mView.saveRealNameAuthFail(msg);
            }
        });
    }
}
