/*
 * Holds the view and model passed to attach; both stay null until BaseActivity calls it.
 */
package com.talvedor.sdk.base;

public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {

    protected V mView;
    protected M mModel;

    public void attach(V view, M model) {
        this.mView = view;
        this.mModel = model;
    }
}
