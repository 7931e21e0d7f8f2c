/*
 * onCreate runs a fixed sequence: store the context, set up resource lookup, inflate initLayoutId,
 * build and attach the presenter, then call initView and initData. Subclasses supply those three
 * hooks.
 */
package com.talvedor.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvedor.sdk.utils.MResource;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * SDK 页面基类：按泛型参数创建 Presenter 与 Model，并把页面作为 View 交给 Presenter
 */
public abstract class BaseActivity<P extends BasePresenter, M extends BaseModel> extends Activity implements View.OnClickListener {

    protected Context mContext;
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        MResource.init(this);
        setContentView(initLayoutId());
        // Only a class that extends BaseActivity directly with concrete type arguments yields a
        // ParameterizedType; otherwise mPresenter stays null. The first argument must be the
        // presenter class and the second the model class, each with a public no-argument
        // constructor.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            try {
                mPresenter = ((Class<P>) args[0]).newInstance();
                // The page itself must implement BaseView, or this cast fails with
                // ClassCastException.
                mPresenter.attach((BaseView) this, ((Class<M>) args[1]).newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        // These run after setContentView and attach, so views can be looked up and mPresenter is
        // ready.
        initView();
        initData();
    }

    protected abstract int initLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected void initStatusColor(int color, boolean darkIcons) {
        getWindow().setStatusBarColor(color);
        if (darkIcons) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected void readyGo(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void readyGoForResult(Class<?> cls, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(extras);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
    }
}
