/*
 * Reports the view a dialog user tapped, as CS_QuestionDialog does for each row.
 */
package cc.sp.gamesdk.account;

import android.view.View;

/**
 * 对话框中被点击的视图
 */
public interface OnDialogListener {

	void onImageClick(View view);
}
