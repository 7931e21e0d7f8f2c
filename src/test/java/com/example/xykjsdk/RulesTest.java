/*
 * Checks the request rules the library depends on. These are how a model and a raw query become an
 * encoded URL, that a request signed with the wrong key is refused, and how an error code picks
 * its toast text. The sign test goes through the login screen against XykjServer; the other two
 * call the encoding and error-code classes directly.
 */
package com.example.xykjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.xykjsdk.domain.httpmodel.BindsecretModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.ui.XinyouLoginActivity;
import com.example.xykjsdk.util.Codee;
import com.litesuits.http.request.StringRequest;

import org.json.JSONObject;
import org.junit.Test;

/** The rules the library's requests rest on: model to query, the sign, the error-code messages. */
public class RulesTest extends XykjTestBase {

    @Test
    public void aModelSendsEachSetFieldAsAnEncodedParameterAndARawQueryIsEncodedPerPart() {
        // Each field that was set, even to "", becomes a parameter appended after the URL's
        // existing "a=1".
        BindsecretModel model = new BindsecretModel();
        model.setType("verifysecret");
        model.setUid("7");
        model.setQuestion("您父亲的姓名是?");
        model.setAnswer("");
        // The question's UTF-8 bytes are percent-encoded with "?" as %3F. The empty answer is
        // still sent as "answer=".
        assertEquals("http://h/api/m/?a=1&type=verifysecret&uid=7&question=%E6%82%A8%E7%88%B6%E4%BA%B2%E7%9A%84%E5%A7%93%E5%90%8D%E6%98%AF%3F&answer=",
                new StringRequest("http://h/api/m/?a=1", model).getFullUri());
        // In a raw query each part is encoded on its own. The space becomes "+" and the Chinese
        // text is percent-encoded. The already encoded "%E5%89%91" and "%2B" stay as they were
        // rather than being encoded twice.
        assertEquals("http://h/?sname=%E4%B8%83%E5%8C%BA+%E9%9D%92%E4%BA%91&rolename=%E5%89%91&x=a%2Bb",
                new StringRequest("http://h/?sname=七区 青云&rolename=%E5%89%91&x=a%2Bb").getFullUri());
    }

    @Test
    public void aRequestSignedWithAnotherKeyIsRefused() {
        XinyouLoginActivity login = openLogin();
        String key = HttpInterface.URL_Key;
        // Requests are now signed with a key the backend does not share, so the login should be
        // refused.
        HttpInterface.URL_Key = "other-key";
        try {
            text(login, "sdk_login_edtaccount", "xykdemo");
            text(login, "sdk_login_edtpassword", "123456");
            click(login, "sdk_login_btnlogin");
            waitUntil(() -> !codes.isEmpty());
        } finally {
            // Restored in finally so the real key is back even if the wait fails.
            HttpInterface.URL_Key = key;
        }
        // Backend code "11" reaches the listener as a 10016 login failure, with the JSON appended.
        assertTrue(codes.get(0).startsWith("10016 {\"code\":\"11\""));
        waitForToast("sign错误");
    }

    @Test
    public void errorCodesShowTheBackendMessageOrTheirOwnText() throws Exception {
        openLogin();
        // A non-empty msg is shown as it stands.
        Codee.Code("0", new JSONObject("{\"code\":\"0\",\"msg\":\"账号已冻结\",\"data\":\"\"}"));
        waitForToast("账号已冻结");
        // A msg of the literal text "null" falls back to the data field.
        Codee.Code("0", new JSONObject("{\"code\":\"0\",\"msg\":\"null\",\"data\":\"请稍后再试\"}"));
        waitForToast("请稍后再试");
        // Empty msg and data for code "31" show the library's own text for that code.
        Codee.Code("31", new JSONObject("{\"code\":\"31\",\"msg\":\"\",\"data\":\"\"}"));
        waitForToast("验证码错误");
    }
}
