/*
 * Subclasses supply four hooks that run once, in a fixed order, when the dialog is first created.
 * Their views therefore exist only after show has triggered onCreate, not right after
 * construction.
 */
package cc.sp.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 对话框基类:onCreate中依次调用loadLayout、findViewById、setListener、processLogic;
 * 所属Activity取自Context链,从对话框中打开的对话框也能找到它
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

	public BaseDialog(Context context, boolean cancelable) {
		super(context);
		setCancelable(cancelable);
		// Walks the ContextWrapper chain through getBaseContext and stops at the first Activity;
		// if the chain holds none, no owner activity is set.
		for (Context c = context; c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
			if (c instanceof Activity) {
				setOwnerActivity((Activity) c);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before loadLayout calls setContentView, because the
		// window rejects feature requests once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadLayout();
		// Runs after loadLayout so that the views it looks up exist; setListener in turn relies on
		// the fields this hook fills.
		findViewById();
		setListener();
		processLogic();
	}

	protected abstract void loadLayout();

	protected abstract void findViewById();

	protected abstract void setListener();

	protected abstract void processLogic();
}
