/*
 * Shows a dialog with the current user's three account-protection items (phone, security question,
 * email), filled from a user-info request, and on a row tap swaps itself for the dialog that fits
 * that item. getUserInfo, run from processLogic, sends the request, and its success callback
 * writes the row labels and sets the shared fields: the stored phone, question and email and the
 * three bind flags. onClick reads those flags, so a tap before the response arrives, or after a
 * failed one, sees false and opens the binding dialog. The text views and rows must be looked up
 * in findViewById before setListener and the callback use them.
 */
package cc.sp.gamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.sp.gamesdk.entity.Account;
import cc.sp.gamesdk.http.progress.DefaultHttpProgress;
import cc.sp.gamesdk.http.response.UserInfoResponse;
import cc.sp.gamesdk.http.work.JHttpClient;
import cc.sp.gamesdk.http.work.ProgressDataCallback;
import cc.sp.gamesdk.util.CommonUtil;
import cc.sp.gamesdk.util.Constant;
import cc.sp.gamesdk.util.LogUtil;
import cc.sp.gamesdk.util.ResourceUtil;
import cc.sp.gamesdk.util.SharedPreferenceUtil;

import org.apache.http.Header;

public class CSSecurity extends BaseDialog {

	private LinearLayout lymobile;
	private LinearLayout lyquestion;
	private LinearLayout lyemail;
	private ImageView back;
	private TextView tv_security_mobile;
	private TextView tv_security_question;
	private TextView tv_security_email;
	private String phoneNumber;
	private String question;
	private String email;

	/**
	 * Each flag starts false and is set to true only in a successful user-info callback, and only
	 * when the matching value is non-empty.
	 */
	private boolean mIsBindEmail;
	private boolean mIsBindPhone;
	private boolean mIsBindQuestion;

	public boolean getIsBindPhone() {
		return mIsBindPhone;
	}

	public boolean getIsBindEmail() {
		return mIsBindEmail;
	}

	public boolean getIsBindQuestion() {
		return mIsBindQuestion;
	}

	public CSSecurity(Context context) {
		super(context, true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(getContext(), "back")) {
			dismiss();
		} else if (v.getId() == ResourceUtil.getId(getContext(), "cs_ly_security_mobile")) {
			if(!mIsBindPhone){
				this.dismiss();
				BindPhoneDialog dialog = new BindPhoneDialog(getContext());
				dialog.show();
			}else{
				this.dismiss();
				CSBindDetailDialog dtdialog = new CSBindDetailDialog(getContext(), "您绑定的手机："+phoneNumber, "更换了手机？自助申诉", "修改绑定手机");
				dtdialog.show();
			}
		} else if (v.getId() == ResourceUtil.getId(getContext(), "cs_ly_security_question")) {
			if(!mIsBindQuestion){
				this.dismiss();
				BindQuestionDialog quedialog = new BindQuestionDialog(getContext());
				quedialog.show();
			}else{
				this.dismiss();
				CSBindDetailDialog dtdialog = new CSBindDetailDialog(getContext(), "您设置的密保："+question, "忘记密保问题?", "自助申诉修改密保");
				dtdialog.show();
			}
		} else if (v.getId() == ResourceUtil.getId(getContext(), "cs_ly_security_email")) {
			if(!mIsBindEmail){
				this.dismiss();
				BindEmailDialog emadialog = new BindEmailDialog(getContext());
				emadialog.show();
			}else{
				this.dismiss();
				CSBindDetailDialog dtdialog = new CSBindDetailDialog(getContext(), "您绑定的邮箱："+email, "更换了邮箱？自助申诉", "修改绑定邮箱");
				dtdialog.show();
			}
		}
	}

	@Override
	protected void findViewById() {
		lymobile = (LinearLayout) findViewById(ResourceUtil.getId(getContext(), "cs_ly_security_mobile"));
		lyquestion = (LinearLayout) findViewById(ResourceUtil.getId(getContext(), "cs_ly_security_question"));
		lyemail = (LinearLayout) findViewById(ResourceUtil.getId(getContext(), "cs_ly_security_email"));
		back = (ImageView) findViewById(ResourceUtil.getId(getContext(), "back"));
		tv_security_mobile = (TextView) findViewById(ResourceUtil.getId(getContext(), "tv_security_mobile"));
		tv_security_question = (TextView) findViewById(ResourceUtil.getId(getContext(), "tv_security_question"));
		tv_security_email = (TextView) findViewById(ResourceUtil.getId(getContext(), "tv_security_email"));
	}

	@Override
	protected void processLogic() {
		getUserInfo();
	}

	private void getUserInfo() {
		Account la = CommonUtil.getLastLoginAccount();
		// For an account whose type is qq_login, the saved qqCookie preference (empty string if
		// none was saved) is sent as a cookie header before the request goes out.
		if (la != null && la.getType().equals("qq_login")) {
			String qqCookie = SharedPreferenceUtil.getPreference(getContext(), "qqCookie", "");
			JHttpClient.addHeader("cookie", qqCookie);
		}
		JHttpClient.get(getContext(), Constant.USER_INFO, null, UserInfoResponse.class,
				new ProgressDataCallback<UserInfoResponse>(new DefaultHttpProgress(getContext(), "正在取得个人信息...")) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, UserInfoResponse data) {
						// Only status "0" updates the view; with any other status the labels keep
						// their layout text and all flags stay false.
						if (data.getStatus().equals("0")) {
							int ismb = data.getBind_cellphone();
							// Any value other than 1 shows the unbound label. When it is 1 but the
							// phone is empty, the bound label shows while mIsBindPhone stays
							// false, so a tap still opens BindPhoneDialog.
							if (ismb != 1) {
								tv_security_mobile.setText("密保手机(未绑定)");
							} else {
								tv_security_mobile.setText("密保手机(已绑定)");
								phoneNumber = data.getPhone();
								mIsBindPhone = !TextUtils.isEmpty(phoneNumber);
							}
							String que = data.getQuestion();
							// The question counts as set only when it is longer than one
							// character: "" and "a" both show the not-set label and leave the flag
							// false.
							if (que.length() > 1) {
								tv_security_question.setText("密保问题(已设置)");
								question = data.getQuestion();
								// Logs the stored question text at error level.
								LogUtil.e("问题",question);
								mIsBindQuestion = !TextUtils.isEmpty(question);
							} else {
								tv_security_question.setText("密保问题(未设置)");
							}
							String el=data.getEmail();
							// Uses the same threshold as the question: an email of length 0 or 1
							// is shown as unbound.
							if(el.length()>1){
								tv_security_email.setText("密保邮箱(已绑定)");
								email = data.getEmail();
								mIsBindEmail = !TextUtils.isEmpty(email);
							}else{
								tv_security_email.setText("密保邮箱(未绑定)");
							}
						}
					}

				});
	}

	@Override
	protected void setListener() {
		lyemail.setOnClickListener(this);
		lyquestion.setOnClickListener(this);
		lymobile.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	protected void loadLayout() {
		setContentView(ResourceUtil.getLayoutId(getContext(), "cs_activity_security"));
	}

}
