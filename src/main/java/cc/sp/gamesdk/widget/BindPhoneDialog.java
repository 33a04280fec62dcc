/*
 * Dialog that binds a phone number to the last logged-in account through two requests to the same
 * security endpoint. Step 1 sends the number so the server sends a verification code, and step 2
 * sends the number with that code to complete the bind. After step 1 succeeds, a java.util.Timer
 * ticks once a second on a background thread, lowers a shared counter and posts message 291 to a
 * Handler, which shows the countdown on the code button and re-enables it at zero. The views and
 * the handler are created in findViewById, so the click handlers and the countdown depend on it
 * having run. dismiss cancels the timer so no ticks outlive the dialog.
 */
package cc.sp.gamesdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.sp.gamesdk.entity.Account;
import cc.sp.gamesdk.http.httplibrary.RequestParams;
import cc.sp.gamesdk.http.progress.DefaultHttpProgress;
import cc.sp.gamesdk.http.response.Response;
import cc.sp.gamesdk.http.work.JHttpClient;
import cc.sp.gamesdk.http.work.ProgressDataCallback;
import cc.sp.gamesdk.util.CommonUtil;
import cc.sp.gamesdk.util.Constant;
import cc.sp.gamesdk.util.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class BindPhoneDialog extends BaseDialog
{
    private EditText    mEtValidate;
    private EditText    mEtphoneNumber;
    private Button      mBtnBind;
    private Button      mBtnValidateCode;
    private TextView    mTxtUserName;
    private ImageView   mImgBack;
    private TextView    cs_server;

    /**
     * Seconds left in the resend countdown; written by the timer thread and read by the handler.
     */
    private int         remain;
    /**
     * Created anew on each successful code request, and cancelled when the countdown reaches zero
     * or on dismiss.
     */
    private Timer       timer;
    private Handler     handler;

    public BindPhoneDialog(Context context)
    {
        super(context, true);
    }

    @Override
    public void onClick(View view)
    {
        // View ids are looked up by resource name at run time, so each name here must match the
        // ids bound in findViewById and the layout.
        if (view.getId() == ResourceUtil.getId(getContext(), "btn_bindphone_bind")) {
            bindPhone();
        } else if (view.getId() == ResourceUtil.getId(getContext(), "btn_bindphone_validatecode")) {
            getValidateCode();
        } else if (view.getId() == ResourceUtil.getId(getContext(), "img_bindphone_back")) {
            dismiss();
        }  else if (view.getId() == ResourceUtil.getId(getContext(), "cs_server")) {
            // Opens the support page in a web view, titled with the txt_appeal string.
            CommonWebView.startCommonWebView(getOwnerActivity(), getContext().getString(ResourceUtil.getStringId(getContext(), "txt_appeal")), Constant.KEFU_URL, "SPApi");
        }
    }

    /**
     * 获取验证码
     */
    private void getValidateCode()
    {
        final String phoneNumber = mEtphoneNumber.getText().toString().trim();

        // Checked before any request, so a malformed number never reaches the server and the
        // button stays enabled.
        if (!CommonUtil.isPhoneNumber(phoneNumber)) {
            CommonUtil.showMessage(getContext(), "手机号码格式不正确");
            return;
        }

        RequestParams requestParams = new RequestParams();

        // Step 1 of bind_cellphone only asks the server for a code; the bind itself is step 2 in
        // bindPhone.
        requestParams.put("do", "bind_cellphone");
        requestParams.put("step", "1");
        requestParams.put("cellphone", phoneNumber);

        // Disabled before the request to block repeat taps; it is re-enabled on failure or, after
        // success, only when the countdown ends.
        mBtnValidateCode.setEnabled(false);

        JHttpClient.post(getContext(), Constant.USER_SECURITY, requestParams, Response.class, new ProgressDataCallback<Response>(new DefaultHttpProgress(getContext(), "正在下发验证码...")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response data) {
                CommonUtil.showMessage(BindPhoneDialog.this.getContext(), data.getMsg());
                // With delay 0 and period 1000 the first tick runs at once, so the button shows
                // 59S and then counts down one per second, reaching 0 about 59 seconds later.
                remain = 60;
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        remain--;
                        // The tick runs on the timer's thread, so the view update is handed to the
                        // handler instead of being done here.
                        handler.sendEmptyMessage(291);
                    }

                }, 0, 1000);
            }

            @Override
            public void onFailure(int statusCode, Header[] header, String responseString, Exception e) {
                // Restores the button so the user can retry at once, since no countdown was
                // started.
                mBtnValidateCode.setEnabled(true);
                super.onFailure(statusCode, header, responseString, e);
            }
        });
    }

    // 绑定手机
    private void bindPhone()
    {
        final String validate = mEtValidate.getText().toString().trim();

        // The code is checked before the number, so when both fields are bad only the code prompt
        // is shown.
        if (TextUtils.isEmpty(validate)) {
            CommonUtil.showMessage(getContext(), "请输入验证码");
            return;
        }

        final String phoneNumber = mEtphoneNumber.getText().toString().trim();

        if (!CommonUtil.isPhoneNumber(phoneNumber)) {
            CommonUtil.showMessage(getContext(), "手机号码格式不正确");
            return;
        }

        RequestParams requestParams = new RequestParams();

        requestParams.put("do", "bind_cellphone");
        requestParams.put("step", "2");
        requestParams.put("cellphone", phoneNumber);
        requestParams.put("captcha", validate);
        requestParams.put("unbind", "0");

        JHttpClient.post(getContext(), Constant.USER_SECURITY, requestParams, Response.class, new ProgressDataCallback<Response>(new DefaultHttpProgress(getContext(), "正在绑定...")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response data) {
                // Status "0" marks success: this dialog closes and a result dialog opens, and the
                // server message is shown in either case.
                if (data.getStatus().equals("0")) {
                    BindPhoneDialog.this.dismiss();
                    CSSafetyResult result = new CSSafetyResult(BindPhoneDialog.this.getContext(), "恭喜绑定手机成功");
                    result.show();
                }
                CommonUtil.showMessage(BindPhoneDialog.this.getContext(), data.getMsg());
            }
        });
    }

    @Override
    protected void findViewById()
    {
        mTxtUserName = (TextView) findViewById(ResourceUtil.getId(getContext(), "txt_bindphone_username"));
        cs_server = (TextView)findViewById(ResourceUtil.getId(getContext(),"cs_server"));
        mEtValidate = (EditText) findViewById(ResourceUtil.getId(getContext(), "et_bindphone_validate"));
        mEtphoneNumber = (EditText) findViewById(ResourceUtil.getId(getContext(), "et_bindphone_phonenumber"));
        mBtnBind = (Button) findViewById(ResourceUtil.getId(getContext(), "btn_bindphone_bind"));
        mBtnValidateCode = (Button) findViewById(ResourceUtil.getId(getContext(), "btn_bindphone_validatecode"));
        mImgBack = (ImageView) findViewById(ResourceUtil.getId(getContext(), "img_bindphone_back"));

        // Built here because the countdown posts to it; a Handler made without a Looper argument
        // uses the looper of the thread that creates it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Countdown tick: shows the seconds left, and at zero stops the timer and
                    // restores the button's label and enabled state.
                    case 291:
                        mBtnValidateCode.setText(remain + "S");
                        if (remain == 0) {
                            timer.cancel();
                            mBtnValidateCode.setEnabled(true);
                            mBtnValidateCode.setText("获取验证码");
                        }
                        break;
                    // Restores the button without touching the timer.
                    case 292:
                        mBtnValidateCode.setEnabled(true);
                        mBtnValidateCode.setText("获取验证码");
                        break;
                }
            }
        };
    }

    @Override
    protected void processLogic()
    {
        // If no account was saved, the name label keeps its layout text.
        Account lastAccount = CommonUtil.getLastLoginAccount();

        if (lastAccount != null) {
            mTxtUserName.setText(lastAccount.getUserName());
        }
    }

    @Override
    protected void setListener()
    {
        // These views are assigned in findViewById, which must have run first or these calls meet
        // null fields.
        mBtnBind.setOnClickListener(this);
        mBtnValidateCode.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        cs_server.setOnClickListener(this);
    }

    @Override
    protected void loadLayout()
    {
        setContentView(ResourceUtil.getLayoutId(getContext(), "cs_dialog_bind_mobile"));
    }

    @Override
    public void dismiss() {
        // Null until a code request has succeeded; cancelling stops further ticks from posting to
        // the handler after the dialog is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }
}
