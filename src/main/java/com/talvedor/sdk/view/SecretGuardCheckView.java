/*
 * Callbacks reporting success or failure of verifying a secret-guard phone or email, and of
 * requesting a verification code for it.
 */
package com.talvedor.sdk.view;

import com.talvedor.sdk.base.BaseView;
import com.talvedor.sdk.bean.XXYSecretCodeBean;

public interface SecretGuardCheckView extends BaseView {

    void checkSecretPhoneOrEmailFail(String e);

    void checkSecretPhoneOrEmailSuccess(Object data);

    void getSecretPhoneOrEmailCodeSuccess(XXYSecretCodeBean data);

    void getSecretPhoneOrEmailCodeFail(String e);

}
