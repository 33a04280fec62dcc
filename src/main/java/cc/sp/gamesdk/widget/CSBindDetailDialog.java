/*
 * Dialog that shows the details of an existing binding: the last logged-in user's name, plus a
 * number, a text and a support label passed in by the caller. The constructor only stores the
 * three strings, and processLogic writes them into the views bound by findViewById. Both back
 * controls close the dialog, and the underlined support label opens the support web page.
 */
package cc.sp.gamesdk.widget;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.sp.gamesdk.entity.Account;
import cc.sp.gamesdk.util.CommonUtil;
import cc.sp.gamesdk.util.Constant;
import cc.sp.gamesdk.util.ResourceUtil;

public class CSBindDetailDialog  extends BaseDialog
{
    private TextView mTvnumber;
    private TextView mTvname;
    private Button mBtback;
    private TextView mText;
    private TextView mServer;
    private ImageView back;
    private String server;
    /**
     * Shown in tv_bind_number.
     */
    private String  code;
    private String text;


    /**
     * The three strings are held until processLogic puts them on screen.
     */
    public CSBindDetailDialog(Context context,String  code,String text,String server)
    {
        super(context, true);
        this.code = code;
        this.text = text;
        this.server = server;

    }

    @Override
    public void onClick(View v)
    {
        // The header image and the back button both just close the dialog.
        if (v.getId() == ResourceUtil.getId(getContext(), "img_bind_details_back")) {
            this.dismiss();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "btn_back")) {
            this.dismiss();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "cs_server")) {
            // Opens the support page in a web view, titled with the txt_appeal string.
            CommonWebView.startCommonWebView(getOwnerActivity(), getContext().getString(ResourceUtil.getStringId(getContext(), "txt_appeal")), Constant.KEFU_URL, "SPApi");
        }
    }

    @Override
    protected void findViewById(){
        mTvnumber = (TextView)findViewById(ResourceUtil.getId(getContext(),"tv_bind_number"));
        mTvname = (TextView)findViewById(ResourceUtil.getId(getContext(),"tv_username"));
        mBtback = (Button)findViewById(ResourceUtil.getId(getContext(),"btn_back"));
        back = (ImageView)findViewById(ResourceUtil.getId(getContext(),"img_bind_details_back"));
        mText = (TextView)findViewById(ResourceUtil.getId(getContext(),"bind_textview"));
        mServer = (TextView)findViewById(ResourceUtil.getId(getContext(), "cs_server"));
    }

    @Override
    protected void processLogic() {

        Account lastAccount = CommonUtil.getLastLoginAccount();

        if (lastAccount != null) {
            // The account name is prefixed with a fixed label; if no account is saved, the view
            // keeps its layout text.
            mTvname.setText("您的帐号：" + lastAccount.getUserName());
        }
        mTvnumber.setText(code);
        mText.setText(text);
        // The caller's server text replaces the label's layout text, and the next line underlines
        // it to mark it as tappable.
        mServer.setText(server);
        // setFlags replaces every existing flag rather than adding this one.
        mServer.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void setListener(){
        mBtback.setOnClickListener(this);
        back.setOnClickListener(this);
        mServer.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView(ResourceUtil.getLayoutId(getContext(), "cs_bind_details"));
    }
}
