/*
 * Authorization screen for an external app identified by "code" and "packagename". onCreate
 * validates the extras, fills the UI (app icon and label from PackageManager, current user name
 * and ID, user photo downloaded in the background) and checks the code with AuthorityUtil.
 * Authorize re-checks the code, fetches user info through a "GetUserInfo" request carrying the
 * current token, and returns it with result code 3 and errorCode 110000. Switch account logs out
 * and opens OriginLoginActivity, whose result is passed straight through. The back link and the
 * back key both return a cancel result with code 1.
 */
package com.zenreren.cpbase.authentication.activities.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreren.cpbase.authentication.R;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpbase.authentication.base.LoginOperate;
import com.zenreren.cpbase.authentication.utils.AuthorityUtil;
import com.zenreren.cpbase.authentication.utils.LoginNetUtil;
import com.zenreren.cpbase.authentication.utils.ToastUtil;
import com.zenreren.cpbase.authentication.view.ProDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorityActivity extends Activity implements View.OnClickListener {
	private ImageView iv_login_sdk_appicon;
	private ImageView iv_login_sdk_head;
	private TextView tv_login_sdk_appname;
	private TextView tv_login_sdk_authority;
	private TextView tv_login_sdk_username;
	private AuthorityUtil mAuthorityUtil;
	private LoginOperate mOperate;
	private Context context;
	private String code;
	private String packagename;
	private ProDialog proDialog;
	private LoginNetUtil netUtil;
	/**
	 * Request code for the login screen started by switch account.
	 */
	private final int REQUEST_CODE_TO_AUTHORITY_TO_ORIGINLOGIN = 0x11;
	private final int RESULT_CODE_OK = 0x03;
	private final int RESULT_CODE_CANCEL = 0x01;
	private final int RESULT_CODE_ERROR = 0x02;

	/**
	 * Timeout in milliseconds passed to netUtil.get for the user-info request.
	 */
	private final int TIME_OUT = 6000;

	/**
	 * System type sent as the only GetUserInfo parameter.
	 */
	private String sysType = "000";

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication_sdk_authority);

		Intent intent = getIntent();
		code = intent.getStringExtra("code");
		packagename = intent.getStringExtra("packagename");

		// Missing either extra closes the screen with RESULT_CODE_ERROR before any view is set up.
		if (TextUtils.isEmpty(code) || TextUtils.isEmpty(packagename)) {
			setResult(RESULT_CODE_ERROR);
			finish();
			return;
		}

		init();
		mOperate = new LoginOperate(this);
		context = this;
		netUtil=new LoginNetUtil();
		// A failed check only shows a toast; the screen stays open, and authorize checks again
		// before sending anything.
		if (!mAuthorityUtil.checkCode(code)) {
			showVerifyFailedToast();
		}

	}

	private void init() {
		iv_login_sdk_appicon = (ImageView) findViewById(R.id.iv_login_sdk_appicon);
		iv_login_sdk_head = (ImageView) findViewById(R.id.iv_login_sdk_head);
		tv_login_sdk_appname = (TextView) findViewById(R.id.tv_login_sdk_appname);
		tv_login_sdk_authority = (TextView) findViewById(R.id.tv_login_sdk_authority);
		tv_login_sdk_username = (TextView) findViewById(R.id.tv_login_sdk_username);

		// Shown as the name followed by the ID in parentheses, e.g. "demo( 42)"; left as laid out
		// if either value is empty.
		if (!TextUtils.isEmpty(CurrentUser.UserName)
				&& !TextUtils.isEmpty(CurrentUser.UserID)) {
			tv_login_sdk_username.setText(CurrentUser.UserName + "( "
					+ CurrentUser.UserID + ")");
		}
		// Reads the packagename field rather than its argument, so the field must already be set.
		getIconAndName(packagename);
		registerListener();
		// Assigned here because onCreate calls checkCode right after init returns.
		mAuthorityUtil = AuthorityUtil.getInstance(this);
		initHeadView();
	}

	private void registerListener() {
		tv_login_sdk_authority.setOnClickListener(this);
		findViewById(R.id.tv_login_sdk_authority_swithchaccout)
				.setOnClickListener(this);
		findViewById(R.id.tv_login_sdk_authority_back).setOnClickListener(this);
	}

	private void initHeadView() {
		// Downloads CurrentUser.PhotoPath with GET and a 3-second connect timeout; a non-200
		// response or any exception yields null and the default head image stays.
		AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {

			@Override
			protected Bitmap doInBackground(String... url) {
				HttpURLConnection connection = null;
				InputStream inStream = null;
				try {
					URL path = new URL(url[0]);
					connection = (HttpURLConnection) path
							.openConnection();
					connection.setConnectTimeout(3000);
					connection.setRequestMethod("GET");
					connection.setDoInput(true);
					int response = connection.getResponseCode();
					if (response == 200) {
						inStream = connection.getInputStream();
						return BitmapFactory.decodeStream(inStream);
					}
				} catch (MalformedURLException e) {

				} catch (ProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closes the stream and connection on every path, including after a successful
					// decode.
					if (inStream != null) {
						try {
							inStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
				return null;
			}

			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				if (result != null) {
					iv_login_sdk_head.setImageBitmap(result);
				}
			};

		};

		// 执行线程
		task.execute(CurrentUser.PhotoPath);
	}

	private void getIconAndName(String packageName) {
		PackageManager pm = getPackageManager();
		try {
			ApplicationInfo ai = pm
					.getApplicationInfo(this.packagename, 0);
			Drawable icon = ai.loadIcon(pm);
			String appname = ai.loadLabel(pm).toString();
			iv_login_sdk_appicon.setImageDrawable(icon);

			tv_login_sdk_appname.setText(appname);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_login_sdk_authority) {
			// 此处发送请求获取用户信息，并返回
			verifyEvent();
		}

		// Switching account requires logOut() to return 1; then the login screen starts with the
		// same code and package name, otherwise a retry toast is shown.
		if (v.getId() == R.id.tv_login_sdk_authority_swithchaccout) {
			// 切换账号
			if (mOperate.logOut() == 1) {
				// 重定向到登录界面
				Intent intent = new Intent();
				intent.putExtra("code", code);
				intent.putExtra("packagename", packagename);
				intent.setClass(v.getContext(), OriginLoginActivity.class);
				this.startActivityForResult(intent,
						REQUEST_CODE_TO_AUTHORITY_TO_ORIGINLOGIN);

			} else {
				ToastUtil.show(getApplicationContext(), "切换帐号失败，请重试。", Toast.LENGTH_SHORT);
			}
		}

		if (v.getId() == R.id.tv_login_sdk_authority_back) {
			// 返回，即结束activity
			exit();
		}
	}

	/**
	 * 获取用户信息并退出
	 */
	private void verifyEvent() {
		// The code is checked again on every tap, so a failed check never sends a request.
		if (!mAuthorityUtil.checkCode(code)) {
			showVerifyFailedToast();
		} else {
			AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// The dialog is created on the first tap and reused on later ones.
					if (proDialog == null) {
						proDialog = ProDialog
								.show(AuthorityActivity.this);
					} else {

						proDialog.show();
					}
				}

				@Override
				protected String doInBackground(String... params) {
					String url = params[0];
					if (!TextUtils.isEmpty(url)) {
						netUtil.getNetworkState(context);
						String path = url + "UserMgr/Login/API/Login.ashx";
						path+=netUtil.changeParams("GetUserInfo", new String[]{sysType});
						// The token goes as its own query parameter after the encoded GetUserInfo
						// parameters.
						path += "&token=" + CurrentUser.Token;
						JSONObject omResult = null;
						try {
							// A timeout leaves omResult null, which ends in the same failure toast
							// as a nonzero error.
							omResult = netUtil.get(path,TIME_OUT);
						} catch (SocketTimeoutException e1) {
						}
						try {
							if (omResult!=null) {
								int code = omResult.getInt("error");
								// Only error 0 returns the "data" object, serialized to a string;
								// any other outcome returns null.
								if (code == 0) {
									JSONObject data = omResult
											.getJSONObject("data");
									return data.toString();
									
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					return null;
				}

				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if (proDialog.isShowing()) {
						proDialog.cancel();
					}

					if (!TextUtils.isEmpty(result)) {// 成功

						// The user-info string becomes the result through generateIntent with code
						// 110000, sent under result code 3, which AgentActivity passes on.
						Intent mIntent = mAuthorityUtil.generateIntent(
								"110000",result);
						setResult(RESULT_CODE_OK, mIntent);
						finish();
					} else {
						ToastUtil.show(getApplicationContext(), "获取用户信息失败，请重试。", Toast.LENGTH_SHORT);
					}

				};

			};
			// The base address comes from AddressOperater; an empty address skips the request and
			// returns null, leading to the failure toast.
			AddressOperater addressOperater = new AddressOperater(this);
			// 执行获取信息的线程
			task.execute(addressOperater.getBaseAddress());
		}
	}

	private void showVerifyFailedToast() {
		ToastUtil.show(getApplicationContext(), "错误码140001，请联系开发者升级!!!",
				Toast.LENGTH_LONG);
	}

	private void exit() {
		// 返回取消授权的数据

		String info = mAuthorityUtil.generateCancelInfo();
		Intent intent = new Intent();
		// Cancel info goes under "result"; AgentActivity then adds its own "data" and "errorCode"
		// for result code 1.
		intent.putExtra("result", info);
		setResult(RESULT_CODE_CANCEL, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The login screen's result becomes this screen's result, so AgentActivity sees the login
		// outcome directly.
		if (requestCode == REQUEST_CODE_TO_AUTHORITY_TO_ORIGINLOGIN) {
			setResult(resultCode, data);
			finish();
		}

	}
}
