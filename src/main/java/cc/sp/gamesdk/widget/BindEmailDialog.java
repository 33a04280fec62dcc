/*
 * Sends the typed email to the user security endpoint while a progress dialog is showing. On
 * status "0" it closes and opens a CSSafetyResult over the same activity. The server's message is
 * shown after every answer that arrives.
 */
package cc.sp.gamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cc.sp.gamesdk.http.httplibrary.RequestParams;
import cc.sp.gamesdk.http.progress.DefaultHttpProgress;
import cc.sp.gamesdk.http.response.Response;
import cc.sp.gamesdk.http.work.JHttpClient;
import cc.sp.gamesdk.http.work.ProgressDataCallback;
import cc.sp.gamesdk.util.CommonUtil;
import cc.sp.gamesdk.util.Constant;
import cc.sp.gamesdk.util.ResourceUtil;

import org.apache.http.Header;

/**
 * 绑定密保邮箱
 */
public class BindEmailDialog extends BaseDialog {

	private EditText mEtEmail;
	private Button mBtnBind;
	private ImageView back;

	public BindEmailDialog(Context context) {
		super(context, true);
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by name again on each click; they match the ids findViewById used, so
		// the comparison selects the clicked control.
		if (v.getId() == ResourceUtil.getId(getContext(), "btn_bindemail_bind")) {
			bindEmail();
		} else if (v.getId() == ResourceUtil.getId(getContext(), "img_bindemail_back")) {
			dismiss();
		}
	}

	private void bindEmail() {
		RequestParams requestParams = new RequestParams();
		// The do field names the operation sent to Constant.USER_SECURITY.
		requestParams.put("do", "bind_email");
		// The trimmed text is posted without any format check; an empty field is sent as an empty
		// string.
		requestParams.put("email", mEtEmail.getText().toString().trim());
		JHttpClient.post(getContext(), Constant.USER_SECURITY, requestParams, Response.class, new ProgressDataCallback<Response>(new DefaultHttpProgress(getContext(), "正在绑定...")) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, Response data) {
				// Only status "0" counts as bound; any other status leaves this dialog open for
				// another try.
				if (data.getStatus().equals("0")) {
					BindEmailDialog.this.dismiss();
					// Uses this dialog's context, so BaseDialog resolves the same owner activity
					// for the result dialog.
					new CSSafetyResult(BindEmailDialog.this.getContext(), "恭喜绑定邮箱成功").show();
				}
				// Runs for both outcomes, so the server's msg also appears after a successful
				// bind.
				CommonUtil.showMessage(BindEmailDialog.this.getContext(), data.getMsg());
			}
		});
	}

	@Override
	protected void loadLayout() {
		setContentView(ResourceUtil.getLayoutId(getContext(), "cs_dialog_bind_email"));
	}

	@Override
	protected void findViewById() {
		mEtEmail = (EditText) findViewById(ResourceUtil.getId(getContext(), "et_bindemail_email"));
		mBtnBind = (Button) findViewById(ResourceUtil.getId(getContext(), "btn_bindemail_bind"));
		back = (ImageView) findViewById(ResourceUtil.getId(getContext(), "img_bindemail_back"));
	}

	@Override
	protected void setListener() {
		mBtnBind.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}
}
