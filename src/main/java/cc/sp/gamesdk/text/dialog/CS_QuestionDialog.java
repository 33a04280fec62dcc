/*
 * Dialog listing ten recovery questions; a tap on any row is handed to the OnDialogListener as the
 * tapped view, and then the dialog closes.
 */
package cc.sp.gamesdk.text.dialog;

import android.content.Context;
import android.view.View;

import cc.sp.gamesdk.account.OnDialogListener;
import cc.sp.gamesdk.util.ResourceUtil;
import cc.sp.gamesdk.widget.BaseDialog;

/**
 * 密保问题选择:十行问题lly_question、lly_question1..lly_question9,点击一行即报告该行并关闭
 */
public class CS_QuestionDialog extends BaseDialog {

	private OnDialogListener mListener;

	public CS_QuestionDialog(Context context, OnDialogListener listener) {
		super(context, true);
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The listener receives the row view itself and can tell rows apart by its id.
		mListener.onImageClick(v);
		dismiss();
	}

	@Override
	protected void loadLayout() {
		setContentView(ResourceUtil.getLayoutId(getContext(), "cs_dialog_question"));
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void setListener() {
		for (int i = 0; i < 10; i++) {
			// Row 0 is lly_question with no number, and rows 1 to 9 append their index; these
			// views exist only after loadLayout has set the content.
			findViewById(ResourceUtil.getId(getContext(), i == 0 ? "lly_question" : "lly_question" + i)).setOnClickListener(this);
		}
	}

	@Override
	protected void processLogic() {
	}
}
