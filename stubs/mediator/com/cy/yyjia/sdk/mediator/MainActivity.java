/* Plain stand-in for the mediator app (another program, a WeChat sign-in service) that the channel SDK's login dialog starts for a result. */
package com.cy.yyjia.sdk.mediator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.UUID;

/**
 * The player signs in under a name typed here; the answer carries the openId of that name and an
 * accessToken made for this sign-in, as the app would after WeChat authorised it.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setId(android.R.id.edit);
        name.setHint("微信昵称");
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("授权登录");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String openId = name.getText().toString().trim();
                if (TextUtils.isEmpty(openId)) {
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("openId", openId).putExtra("accessToken", UUID.randomUUID().toString()));
                finish();
            }
        });
        layout.addView(name);
        layout.addView(ok);
        setContentView(layout);
    }
}
