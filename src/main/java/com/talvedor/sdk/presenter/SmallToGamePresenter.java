package com.talvedor.sdk.presenter;

import com.talvedor.sdk.base.BasePresenter;
import com.talvedor.sdk.bean.XXYSmallListBean;
import com.talvedor.sdk.bean.XXYSmallToGameInfoBean;
import com.talvedor.sdk.model.XXYSdkModel;
import com.talvedor.sdk.view.SmallToGameView;

import java.util.List;

/**
 * Relays sub-account requests to XXYSdkModel and passes each result unchanged to SmallToGameView:
 * listing, creating and entering with a sub-account. Every model callback maps to exactly one view
 * method, so success and failure reach the screen separately. No state is kept between calls.
 */
public class SmallToGamePresenter extends BasePresenter<SmallToGameView, XXYSdkModel> {

    /**
     * Delivers only the sub-accounts whose gid matches the current game, which may be an empty
     * list.
     */
    public void getSmallList() {
        mModel.getSmallList(new XXYSdkModel.CallBack<List<XXYSmallListBean>>() {
            @Override
            public void onSuccess(List<XXYSmallListBean> data) {
                mView.getSmallListSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                mView.getSmallListFail(msg);
            }
        });
    }

    /**
     * isDefault travels as "1" or "0", and success carries the raw data value.
     */
    public void createSmall(String name, String source, boolean isDefault) {
        mModel.createSmall(name, source, isDefault, new XXYSdkModel.CallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                mView.createSmallSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                mView.createSmallFail(msg);
            }
        });
    }

    /**
     * Success carries a bean whose flag is true when the reply's isfcm is "0".
     */
    public void smallToGame(String subUid) {
        mModel.smallToGame(subUid, new XXYSdkModel.CallBack<XXYSmallToGameInfoBean>() {
            @Override
            public void onSuccess(XXYSmallToGameInfoBean data) {
                mView.smallToGameSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                mView.smallToGameFail(msg);
            }
        });
    }
}
