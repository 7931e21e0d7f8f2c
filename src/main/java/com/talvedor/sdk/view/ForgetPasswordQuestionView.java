/*
 * Callbacks a presenter uses to report the results of fetching secret questions, checking answers
 * and checking whether a secret guard is bound. Each fail method carries a message string.
 */
package com.talvedor.sdk.view;

import com.talvedor.sdk.base.BaseView;
import com.talvedor.sdk.bean.XXYSecretQuestionBean;

import java.util.List;

public interface ForgetPasswordQuestionView extends BaseView {

    void getSecretQuestionSuccess(List<XXYSecretQuestionBean> data);

    void getSecretQuestionFail(String e);

    void checkSecretQuestionSuccess(Object data);

    void checkSecretQuestionFail(String e);

    void checkIsBindSecretSuccess(Object data);

    void checkIsBindSecretFail(String e);

}
