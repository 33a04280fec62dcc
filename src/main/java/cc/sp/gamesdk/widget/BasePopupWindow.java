/*
 * Base popup that fixes the width at construction, wraps the height and closes on an outside
 * touch. Subclasses build their content in four hooks, which run in order inside this constructor,
 * and the direction is stored first so the hooks can read it.
 */
package cc.sp.gamesdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出窗基类:构造时依次调用loadViewLayout、findViewById、setListener、processLogic;点击外部关闭
 */
public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * Context used to inflate content; it is set before the hooks run.
	 */
	protected Context mContext;
	/**
	 * Side chosen by the subclass; the two-argument constructor passes 0.
	 */
	protected int mDirection;

	public BasePopupWindow(Context context, int width) {
		this(context, 0, width);
	}

	public BasePopupWindow(Context context, int direction, int width) {
		super(context);
		mContext = context;
		mDirection = direction;
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A non-null background, focusable and outside touchable together let a touch outside the
		// popup close it.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The hooks run before any subclass constructor body, so fields a subclass sets in its own
		// constructor are still unset when the hooks read them.
		loadViewLayout();
		findViewById();
		setListener();
		processLogic();
	}

	public void setContentView(int layoutResID) {
		// Inflates with no parent, so the layout root's layout_ attributes are ignored; the
		// popup's size comes from setWidth and setHeight instead.
		setContentView(LayoutInflater.from(mContext).inflate(layoutResID, null));
	}

	public View findViewById(int id) {
		// Searches only the content view, so loadViewLayout must have set content before this is
		// called.
		return getContentView().findViewById(id);
	}

	public abstract void loadViewLayout();

	public abstract void findViewById();

	public abstract void setListener();

	public abstract void processLogic();
}
