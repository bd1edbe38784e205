/*
 * Entry point for an external app's authorization request: it reads "code" and "packagename" from
 * the incoming Intent and forwards both to a child screen. That screen is OriginLoginActivity when
 * getCurrentUserState() is 0, otherwise AuthorityActivity. When the child returns,
 * onActivityResult adds the server base address and token to a successful result and fills a
 * message and error code for cancel or error results. It then hands the child's result code and
 * Intent back to its own caller and finishes. The result codes 1, 2 and 3 are the same values
 * AuthorityActivity sets.
 */
package com.zenreren.cpbase.authentication.activities.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.utils.LogUtil;

public class AgentActivity extends Activity {
	private String errorCode;
	private String datastr;
	private LoginOperate mOperate;

	private final String TAG = "AgentActivity";

	/**
	 * Request codes for the two possible child screens; both are handled the same way on return.
	 */
	private final int REQUEST_CODE_TO_AUTHORITY = 0x10;
	private final int REQUEST_CODE_TO_ORIGINLOGIN = 0x20;

	/**
	 * Result codes matching AuthorityActivity's, passed through unchanged to the calling app.
	 */
	private final int RESULT_CODE_OK = 0x03;
	private final int RESULT_CODE_CANCEL = 0x01;
	private final int RESULT_CODE_ERROR = 0x02;

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Intent intentFromOuter = getIntent();
		if (intentFromOuter == null) {
			finish();
		}
		String code = intentFromOuter.getStringExtra("code");
		String packagename = intentFromOuter.getStringExtra("packagename");

		// Either extra missing ends the request with RESULT_CODE_ERROR and no Intent data.
		if (TextUtils.isEmpty(code) | TextUtils.isEmpty(packagename)) {
			setResult(RESULT_CODE_ERROR);
			finish();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("code", code);
		intent.putExtra("packagename", packagename);
		mOperate = new LoginOperate(this);
		// 无当前用户时先登录，否则直接进入授权界面
		if (mOperate.getCurrentUserState() == 0) {
			intent.setClass(this, OriginLoginActivity.class);
			this.startActivityForResult(intent, REQUEST_CODE_TO_ORIGINLOGIN);

		} else {
			intent.setClass(this, AuthorityActivity.class);
			this.startActivityForResult(intent, REQUEST_CODE_TO_AUTHORITY);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==REQUEST_CODE_TO_AUTHORITY||requestCode==REQUEST_CODE_TO_ORIGINLOGIN) {
			// An OK result carries errorCode and data from the child; they are read here only for
			// the log line below.
			if (resultCode == RESULT_CODE_OK && data != null) {

				// 重新返回数据
				errorCode = data.getStringExtra("errorCode");
				datastr = data.getStringExtra("data");

				AddressOperater addressOperater = new AddressOperater(this);
				// Adds the base address and current token to the child's Intent, each only when
				// non-empty, so the caller receives them with the result.
				if (!TextUtils.isEmpty(addressOperater.getBaseAddress())) {
					data.putExtra("address",
							addressOperater.getBaseAddress());
					Log.e(TAG,
							"address" + addressOperater.getBaseAddress());
				}
				if(!TextUtils.isEmpty(CurrentUser.Token)){
					data.putExtra("token",CurrentUser.Token);
				}

				LogUtil.e(TAG, "来之授权界面errorCode=" + errorCode + "dateStr="
						+ datastr);

			}
		}

		// A cancel result gets a fixed message in "data" and errorCode 110001, overwriting what
		// the child put there.
		if (resultCode == RESULT_CODE_CANCEL) {
			// 取消
			data.putExtra("data", "用户取消了授权");
			data.putExtra("errorCode", "110001");
		}

		// An error result likewise gets a fixed message and errorCode 140000.
		if (resultCode == RESULT_CODE_ERROR) {
			data.putExtra("data", "授权错误");
			data.putExtra("errorCode", "140000");
		}

		// The child's result code is returned unchanged together with the child's Intent as
		// modified above.
		this.setResult(resultCode, data);
		finish();
	}

}
