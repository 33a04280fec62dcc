/*
 * Non-cancelable two-button confirmation dialog used to show a payment error. The first two
 * constructors inflate select_confirm_dialog, keep its tip, cancel and confirm text views, and use
 * the dialog_view container as the content, stretched to match the parent. Callers set the three
 * texts and attach click listeners through the setters. Those listeners only run code: nothing
 * here dismisses the dialog, so a listener has to call dismiss itself.
 */
package cc.sp.gamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.sp.gamesdk.util.ResourceUtil;

public class PayErrorDialog extends Dialog {
	
	private TextView mTipText;
	private TextView mCancelText;
	private TextView mConfimText;
	
	public PayErrorDialog(Context context) {
        // The edit_dialog style is looked up by name at runtime.
        super(context, ResourceUtil.getStyleId(context, "edit_dialog"));//对话框的样式
 		LayoutInflater inflater = LayoutInflater.from(context);
 		View view = inflater.inflate(ResourceUtil.getLayoutId(context, "select_confirm_dialog"), null);
 		LinearLayout mainView = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "dialog_view"));
 		
 		mTipText = (TextView) view.findViewById(ResourceUtil.getId(context, "tip_text"));
 		mCancelText = (TextView) view.findViewById(ResourceUtil.getId(context, "cancel"));
 		mConfimText = (TextView) view.findViewById(ResourceUtil.getId(context, "sure"));
 		
 		// Together these stop the Back key and an outside touch from closing the dialog, so it
 		// closes only from code.
 		setCancelable(false);
 		setCanceledOnTouchOutside(false);
 		setContentView(mainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

	/**
	 * Builds the same view as the one-argument constructor and applies the edit_dialog style
	 * whatever value theme holds.
	 */
	public PayErrorDialog(Context context, int theme) {
        super(context, ResourceUtil.getStyleId(context, "edit_dialog"));//对话框的样式
 		LayoutInflater inflater = LayoutInflater.from(context);
 		View view = inflater.inflate(ResourceUtil.getLayoutId(getContext(), "select_confirm_dialog"), null);
 		LinearLayout mainView = (LinearLayout) view.findViewById(ResourceUtil.getId(getContext(), "dialog_view"));
 		
 		mTipText = (TextView) view.findViewById(ResourceUtil.getId(getContext(), "tip_text"));
 		mCancelText = (TextView) view.findViewById(ResourceUtil.getId(getContext(), "cancel"));
 		mConfimText = (TextView) view.findViewById(ResourceUtil.getId(getContext(), "sure"));
 		
 		setCancelable(false);
 		setCanceledOnTouchOutside(false);
 		setContentView(mainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
	/**
	 * Passes cancelable and the cancel listener straight to Dialog and does not inflate the layout
	 * or look up the text views.
	 */
	public PayErrorDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public void setTipText(String text) {
		mTipText.setText(text);
	}
	
	public void setCancelText(String text) {
		mCancelText.setText(text);
	}
	
	public void setConfimText(String text) {
		mConfimText.setText(text);
	}
	
	public void setOnConfirmListener(View.OnClickListener listener) {
		mConfimText.setOnClickListener(listener);
	}
	
	/**
	 * Takes a View.OnClickListener, so it attaches a click handler to the cancel text and does not
	 * set Dialog's own cancel callback.
	 */
	public void setOnCancelListener(View.OnClickListener listener) {
		mCancelText.setOnClickListener(listener);
	}
}
