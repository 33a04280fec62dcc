/*
 * Dialog for setting a security question and answer on the current session's account. The user
 * picks one of ten fixed questions from a CS_QuestionDialog chooser, whose callback writes the
 * chosen text both to the question field and to the visible label. The submit button then posts
 * the label text, the typed answer and the cached session id to the security endpoint. A status of
 * 0 in the reply closes this dialog and shows a success dialog, and the reply message is shown on
 * every success callback.
 */
package cc.sp.gamesdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.sp.gamesdk.account.OnDialogListener;
import cc.sp.gamesdk.http.httplibrary.RequestParams;
import cc.sp.gamesdk.http.progress.DefaultHttpProgress;
import cc.sp.gamesdk.http.response.Response;
import cc.sp.gamesdk.http.work.JHttpClient;
import cc.sp.gamesdk.http.work.ProgressDataCallback;
import cc.sp.gamesdk.text.dialog.CS_QuestionDialog;
import cc.sp.gamesdk.util.ACache;
import cc.sp.gamesdk.util.CommonUtil;
import cc.sp.gamesdk.util.Constant;
import cc.sp.gamesdk.util.ResourceUtil;

import org.apache.http.Header;

public class BindQuestionDialog extends BaseDialog
{
    private EditText  mEtAnswer;   //答案
    private TextView  mTxtQuestion; //问题
    /**
     * Opens the question chooser when tapped.
     */
    private ImageView mImgSelectQuestion;
    /**
     * Submit button, bound to btn_bindquestion_bind; a tap calls modifyPassword.
     */
    private Button    mBtnFindPassword;
    private ImageView back;
    private String    question;       // 问题


    public BindQuestionDialog(Context context) {
        super(context, true);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by resource name at run time and must match those bound in
        // findViewById.
        if (v.getId() == ResourceUtil.getId(getContext(), "btn_bindquestion_bind")) {
            modifyPassword();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "img_bind_questionoptions")) {
            selectQuestion();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "img_bindquestion_back")) {
            dismiss();
        }
    }
        // 点击选择按钮，跳出对话框
    private void selectQuestion()
    {
       // The listener receives the tapped row view; each of the ten row ids maps to one fixed
       // question, and a tap on any other view leaves the current choice unchanged.
       CS_QuestionDialog questionDialog = new CS_QuestionDialog(getContext(), new OnDialogListener()
       {
           @Override
           public void onImageClick(View view)
           {
               if (view.getId() == ResourceUtil.getId(getContext(), "lly_question")) {
                   // The field and the label are set together, so the check in modifyPassword and
                   // the text sent to the server agree.
                   question = "我就读的第一所学校的名称？";
                   mTxtQuestion.setText(question);
               } else if (view.getId() == ResourceUtil.getId(getContext(), "lly_question1")) {
                   question = "我最喜欢的休闲运动是什么？";
                   mTxtQuestion.setText(question);
               } else if (view.getId() == ResourceUtil.getId(getContext(), "lly_question2")) {
                   question = "我最喜欢的运动员是谁？";
                   mTxtQuestion.setText(question);
               } else if (view.getId() == ResourceUtil.getId(getContext(), "lly_question3")) {
                   question = "我最喜欢的物品的名称？";
                   mTxtQuestion.setText(question);
               } else if (view.getId() == ResourceUtil.getId(getContext(), "lly_question4")) {
                   question = "我最喜欢的歌曲？";
                   mTxtQuestion.setText(question);
               } else if (view.getId() == ResourceUtil.getId(getContext(), "lly_question5")) {
                   question = "我最喜欢的食物？";
                   mTxtQuestion.setText(question);
               } else if (view.getId() == ResourceUtil.getId(getContext(), "lly_question6")) {
                   question = "我最爱的人的名字？";
                   mTxtQuestion.setText(question);
               } else if (view.getId() == ResourceUtil.getId(getContext(), "lly_question7")) {
                   question = "我最爱的电影？";
                   mTxtQuestion.setText(question);
               } else if (view.getId() == ResourceUtil.getId(getContext(), "lly_question8")) {
                   question = "我妈妈的生日？";
                   mTxtQuestion.setText(question);
               } else if (view.getId() == ResourceUtil.getId(getContext(), "lly_question9")) {
                   question = "我的初恋日期？";
                   mTxtQuestion.setText(question);
               }
           }
       }
               );
        questionDialog.show();
    }

    // 修改密保
    private void modifyPassword() {

            // This label text, not the question field, is the value sent as the question
            // parameter.
            final String questions = mTxtQuestion.getText().toString().trim();
            final String answer = mEtAnswer.getText().toString().trim();

            // This check reads the chooser field, not the label. The request stops when no
            // question was picked or the answer is empty.
            if (TextUtils.isEmpty(question) || TextUtils.isEmpty(answer)) {
                CommonUtil.showMessage(getContext(), "请选择一个问题");
                return;
            }

            // The session id comes from the ACache store under the key sessionId and is sent as
            // session_id.
            final String sessionId = ACache.get(getContext()).getAsString("sessionId");
            RequestParams requestParams = new RequestParams();

            // The do value pwd_bh names the action on the same USER_SECURITY endpoint that the
            // phone-binding dialog uses.
            requestParams.put("do", "pwd_bh");
            requestParams.put("question", questions);
            requestParams.put("answer", answer);
            requestParams.put("session_id", sessionId);
            JHttpClient.post(getContext(), Constant.USER_SECURITY, requestParams, Response.class, new ProgressDataCallback<Response>(new DefaultHttpProgress(getContext(), "正在修改...")) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, Response data) {
                    // Status "0" means success: this dialog closes and the result dialog opens;
                    // otherwise this dialog stays open for another try, and the message is shown
                    // either way.
                    if (data.getStatus().equals("0")) {
                        BindQuestionDialog.this.dismiss();
                        CSSafetyResult result = new CSSafetyResult(BindQuestionDialog.this.getContext(),"恭喜设置密保成功");
                        result.show();
                    }
                    CommonUtil.showMessage(BindQuestionDialog.this.getContext(), data.getMsg());
                }
            });
    }
    @Override
    protected void findViewById() {
        // Views are bound here and used by setListener and the click handlers, so this must run
        // before them.
        mTxtQuestion = (TextView) findViewById(ResourceUtil.getId(getContext(),"txt_bind_question"));
        mEtAnswer = (EditText) findViewById(ResourceUtil.getId(getContext(), "et_bind_answer"));
        mBtnFindPassword = (Button) findViewById(ResourceUtil.getId(getContext(), "btn_bindquestion_bind"));
        mImgSelectQuestion = (ImageView) findViewById(ResourceUtil.getId(getContext(), "img_bind_questionoptions"));
        back = (ImageView)findViewById(ResourceUtil.getId(getContext(),"img_bindquestion_back"));
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        mBtnFindPassword.setOnClickListener(this);
        mImgSelectQuestion.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView(ResourceUtil.getLayoutId(getContext(), "cs_dialog_bind_question"));
    }
}
