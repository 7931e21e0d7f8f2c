/*
 * Collects a real name and ID-card number, validates them locally, and submits a signed
 * verification request through HttpService. onCreate reads the launch extras, sizes the window to
 * a centered box 300dp wide, then wires the close and commit buttons. The commit handler checks
 * the input before doAuth builds the request. doRenzhengSuccess records the result and then reuses
 * the close button's handler. Success and a manual close therefore share one exit: finish, and
 * reopen XinyouPayGameActivity with the saved extras when a game sid was passed in.
 */
package com.example.xykjsdk.ui.ball;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.domain.httpmodel.RenzhengModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.XinyouPayGameActivity;
import com.example.xykjsdk.util.Check;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;

public class RealNameAuthDialog extends BaseActivity {
	/**
	 * Holds this activity; it is set first in onCreate because dip2px and initView read resources
	 * and views through it.
	 */
	private Context context;
	
	private ImageView xykjsdk_real_name_auth_close;
	private EditText xykj_real_name_auth_name, xykj_real_name_auth_idCard;
	private TextView xykj_real_name_auth_commit;
	
	/**
	 * From the "isShow" extra, default false; it decides whether the user can see the close
	 * button.
	 */
	private boolean isShow;
	
	/**
	 * Carried only to forward to XinyouPayGameActivity on close; any of them is null when the
	 * launching intent did not supply it.
	 */
	private String gameSid, roleName, roleNumber, money, other;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		setContentView(MResource.getIdByName(this, "layout", "xykjsdk_real_name_auth"));
		
		isShow = getIntent().getBooleanExtra("isShow", false);
		gameSid = getIntent().getStringExtra("gameSid");
		roleName = getIntent().getStringExtra("roleName");
		roleNumber = getIntent().getStringExtra("roleNumber");
		money = getIntent().getStringExtra("money");
		other = getIntent().getStringExtra("other");
		
		// Must run after context is assigned, since dip2px reads the display density through it.
		initWindow();
		
		initView();
	}
	
	private void initWindow() {
		// 300dp is well above 1 px on real densities, so windowDeploy takes its absolute-pixel
		// branch. WRAP_CONTENT is -2, which also falls to the else branch and is cast back to -2.
		windowDeploy(dip2px(300.0f), WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	private int dip2px(float dpValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before truncating rounds to the nearest pixel for positive input: 300dp at
	    // density 2.625 gives 787.5 + 0.5 = 788.
	    return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * Each dimension is read three ways: 0 means WRAP_CONTENT, a value in (0, 1] is a fraction of
	 * the screen, and anything else is used as raw pixels. Negative layout constants pass through
	 * unchanged.
	 */
	protected void windowDeploy(float width, float height, int gravity) {

		Window window = getWindow();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		
		if (width == 0) {
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		} else if (width > 0 && width <= 1.0) {
			// Example: width 0.8 on a 1080px-wide screen gives 864px.
			params.width = (int)(getResources().getDisplayMetrics().widthPixels * width);
		} else {
			params.width = (int)(width);
		}
		
		if (height == 0) {
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		} else if (height > 0 && height <= 1.0) {
			params.height = (int)(getResources().getDisplayMetrics().heightPixels * height);
		} else {
			params.height = (int)(height);
		}
		
		// Vertical margin is a fraction of the container height, so this shifts the window by a
		// tenth of the screen from where gravity places it.
		params.verticalMargin = -0.1f;
		window.setAttributes(params);
		
		getWindow().setGravity(gravity);
	}
	
	private void initView() {
		xykjsdk_real_name_auth_close = (ImageView) findViewById(MResource.getIdByName(context, "id", "xykjsdk_real_name_auth_close"));
		xykj_real_name_auth_name = (EditText) findViewById(MResource.getIdByName(context, "id", "xykj_real_name_auth_name"));
		xykj_real_name_auth_idCard = (EditText) findViewById(MResource.getIdByName(context, "id", "xykj_real_name_auth_idCard"));
		xykj_real_name_auth_commit = (TextView) findViewById(MResource.getIdByName(context, "id", "xykj_real_name_auth_commit"));
		
		// When isShow is false the close button is hidden. Because the back key is also swallowed,
		// the user's only way out is a successful verification.
		xykjsdk_real_name_auth_close.setVisibility(isShow ? View.VISIBLE : View.GONE);
		xykjsdk_real_name_auth_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// With no game sid the dialog simply closes and opens nothing.
				if (gameSid != null && gameSid.length() > 0) {
					Intent intent = new Intent(context, XinyouPayGameActivity.class);
					intent.putExtra("gameSid", gameSid);
					intent.putExtra("roleName", roleName);
					intent.putExtra("roleNumber", roleNumber);
					intent.putExtra("money", money);
					intent.putExtra("other", other);
					context.startActivity(intent);
				}
			}
		});
		
		xykj_real_name_auth_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = xykj_real_name_auth_name.getText().toString().trim();
				// The value is trimmed first, so a whitespace-only name counts as empty.
				if (name.length() <= 0) {
					Toast.makeText(context, "请输入您的真实姓名", Toast.LENGTH_SHORT).show();
					return;
				}
				String idCard = xykj_real_name_auth_idCard.getText().toString().trim();
				if (idCard.length() <= 0) {
					Toast.makeText(context, "请输入您的身份证号", Toast.LENGTH_SHORT).show();
					return;
				}
				// The format check runs before any request, so malformed numbers never reach the
				// server.
				boolean isIdCard = Check.isIdCardNum(idCard);
				if (!isIdCard) {
					Toast.makeText(context, "身份证号输入有误", Toast.LENGTH_SHORT).show();
					return;
				}
				
				doAuth(name, idCard);
			}
		});
	}
	
	private void doAuth(String name, String idCard) {
		// The same timestamp goes into both the model and the signature so that they agree.
		String time = TimeUtil.getNowTimeStamp();
		RenzhengModel model = new RenzhengModel();
		model.setType("fcm");
		model.setPid(HttpInterface.URL_Pid);
		model.setUid(PreferenceUtil.getString(context, "uid"));
		model.setTime(time);
		model.setRealname(name);
		model.setIdcard(idCard);
		// The signature covers pid, key, time and the type string joined by "#". The name and ID
		// number are not part of it.
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "fcm");
		model.setSign(sign);
		// Nothing on screen changes here; doRenzhengSuccess is this class's handler for a
		// successful result.
		HttpService.doRenzheng(model);
	}
	
	/**
	 * 认证成功回调
	 */
	public void doRenzhengSuccess(Object response) {
		// Persists the verified state under "isFcm" so other code can read it later.
		PreferenceUtil.putInt(context, "isFcm", 1);
		Toast.makeText(context, "认证成功", Toast.LENGTH_SHORT).show();
		// callOnClick invokes the listener even when the close button is GONE, so success always
		// finishes and forwards to payment when a game sid exists.
		xykjsdk_real_name_auth_close.callOnClick();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed without finishing, so the dialog cannot be dismissed this way.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
