/*
 * Login dialog that posts the trimmed account and password, together with the game id and referer,
 * under a progress dialog. A success stores the account, session, token, timestamp and full
 * response, then closes the dialog and passes the response on. A server refusal only shows the
 * message. A failed request, or the close icon, ends with onFailure, so the caller gets exactly
 * one outcome per closed dialog.
 */
package cc.sp.gamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cc.sp.gamesdk.entity.Account;
import cc.sp.gamesdk.http.httplibrary.RequestParams;
import cc.sp.gamesdk.http.progress.DefaultHttpProgress;
import cc.sp.gamesdk.http.response.LoginResponse;
import cc.sp.gamesdk.http.work.JHttpClient;
import cc.sp.gamesdk.http.work.ProgressDataCallback;
import cc.sp.gamesdk.sdk.JSCallback;
import cc.sp.gamesdk.sdk.SPGameSDK;
import cc.sp.gamesdk.sdk.StatisticsManager;
import cc.sp.gamesdk.util.ACache;
import cc.sp.gamesdk.util.CommonUtil;
import cc.sp.gamesdk.util.Constant;
import cc.sp.gamesdk.util.ResourceUtil;
import cc.sp.gamesdk.util.SharedPreferenceUtil;

import com.alibaba.fastjson.JSON;

import org.apache.http.Header;

/**
 * 登录框:帐号、密码、已保存帐号的下拉箭头、登录、关闭。登录成功后保存帐号与登录信息;
 * 平台拒绝时显示其消息并留在登录框;请求失败或关闭登录框时回调onFailure
 */
public class LoginDialog extends BaseDialog {

	private EditText mEtAccount;
	private EditText mEtPassword;
	private ImageView mImgMore;
	private ImageView mImgClose;
	private Button mBtnLogin;
	/**
	 * Receives the result once; each path that closes the dialog calls it.
	 */
	private JSCallback<LoginResponse> mCallback;

	public LoginDialog(Context context, JSCallback<LoginResponse> callback) {
		// Not cancelable, so back and outside touches keep the dialog open; only a login or the
		// close icon ends it.
		super(context, false);
		mCallback = callback;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(getContext(), "btn_login")) {
			login();
		} else if (v.getId() == ResourceUtil.getId(getContext(), "img_login_more")) {
			// The saved-account popup takes the account field's width and drops below that field.
			MultiAccountPopupWindow popup = new MultiAccountPopupWindow(getContext(), mEtAccount.getWidth());
			popup.setOnItemClickListener(new MultiAccountPopupWindow.OnItemClickListener() {
				@Override
				public void onItemClick(Account account) {
					// A null account clears both fields.
					mEtAccount.setText(account == null ? "" : account.getUserName());
					mEtPassword.setText(account == null ? "" : account.getPassword());
				}
			});
			popup.showAsDropDown(mEtAccount);
		} else if (v.getId() == ResourceUtil.getId(getContext(), "img_login_close")) {
			dismiss();
			// The dialog is closed before the callback, so the caller sees it gone.
			mCallback.onFailure();
		}
	}

	private void login() {
		final String userName = mEtAccount.getText().toString().trim();
		final String password = mEtPassword.getText().toString().trim();
		// Blank fields stop here with a message and send no request.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			CommonUtil.showMessage(getContext(), "请输入帐号和密码");
			return;
		}
		RequestParams requestParams = new RequestParams();
		requestParams.put("username", userName);
		requestParams.put("password", password);
		// The game id comes from the SDK's game params, and the referer from StatisticsManager for
		// this context.
		requestParams.put("gameid", SPGameSDK.defaultSDK().getGameParams().getGameId());
		requestParams.put("referer", StatisticsManager.getInstance().getReferer(getContext()));
		JHttpClient.post(getContext(), Constant.LOGIN_URL, requestParams, LoginResponse.class, new ProgressDataCallback<LoginResponse>(new DefaultHttpProgress(getContext(), "正在登录...")) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, LoginResponse data) {
				// Any status other than "0" is a refusal: the message is shown, the dialog stays
				// open and the callback is not called, so the user can retry.
				if (!data.getStatus().equals("0")) {
					CommonUtil.showMessage(getContext(), data.getMsg());
					return;
				}
				// Saved with the username from the response and the password as typed, tagged
				// "normal".
				CommonUtil.saveLoginAccount(new Account(data.getUsername(), password, "normal"));
				// The session id goes to ACache, while the token, timestamp and whole response as
				// JSON go to the SDK preferences; the bridge test reads these same stores back.
				ACache.get(getContext()).put("sessionId", data.getSessionId());
				SharedPreferenceUtil.savePreference(getContext(), "token", data.getToken());
				SharedPreferenceUtil.savePreference(getContext(), "timestamp", data.getTimestamp());
				SharedPreferenceUtil.savePreference(getContext(), "loginInfo", JSON.toJSONString(data));
				// Dismissed before the callback, so any UI the callback opens is not stacked on
				// this dialog.
				dismiss();
				mCallback.onSuccess(0, data);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Exception e) {
				// Keeps the base ProgressDataCallback failure handling, then closes the dialog and
				// reports failure.
				super.onFailure(statusCode, headers, responseString, e);
				dismiss();
				mCallback.onFailure();
			}
		});
	}

	@Override
	protected void loadLayout() {
		setContentView(ResourceUtil.getLayoutId(getContext(), "cs_dialog_login"));
	}

	@Override
	protected void findViewById() {
		mEtAccount = (EditText) findViewById(ResourceUtil.getId(getContext(), "et_login_account"));
		mEtPassword = (EditText) findViewById(ResourceUtil.getId(getContext(), "et_login_password"));
		mImgMore = (ImageView) findViewById(ResourceUtil.getId(getContext(), "img_login_more"));
		mImgClose = (ImageView) findViewById(ResourceUtil.getId(getContext(), "img_login_close"));
		mBtnLogin = (Button) findViewById(ResourceUtil.getId(getContext(), "btn_login"));
	}

	@Override
	protected void setListener() {
		mImgMore.setOnClickListener(this);
		mImgClose.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}
}
