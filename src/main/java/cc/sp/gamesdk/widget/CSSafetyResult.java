/*
 * Shows the message given at construction, with one button that closes the dialog.
 */
package cc.sp.gamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.sp.gamesdk.util.ResourceUtil;

/**
 * 安全设置结果
 */
public class CSSafetyResult extends BaseDialog {

	private TextView mTxtMessage;
	private Button mBtnOk;
	private String message;

	public CSSafetyResult(Context context, String message) {
		super(context, true);
		// Stored here and applied only in processLogic, after onCreate has found the text view.
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// Only the OK button gets this listener, so every click that reaches here closes the
		// dialog.
		dismiss();
	}

	@Override
	protected void loadLayout() {
		setContentView(ResourceUtil.getLayoutId(getContext(), "cs_safety_result"));
	}

	@Override
	protected void findViewById() {
		mTxtMessage = (TextView) findViewById(ResourceUtil.getId(getContext(), "txt_safety_message"));
		mBtnOk = (Button) findViewById(ResourceUtil.getId(getContext(), "btn_safety_ok"));
	}

	@Override
	protected void setListener() {
		mBtnOk.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		mTxtMessage.setText(message);
	}
}
