/*
 * Keeps one draggable icon over the activity's decor view and opens a NewFloatMenuItem when it is
 * tapped. The touch listener moves the icon and turns a touch that never passed the slop distance
 * into a click. The click listener picks the menu side from the icon's position.
 */
package cc.sp.gamesdk.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import cc.sp.gamesdk.util.ResourceUtil;

/**
 * 游戏上方可拖动的悬浮图标,点击时在离较近屏幕边缘远的一侧打开NewFloatMenuItem
 */
public class FloatMenuManager {

	/**
	 * Single instance, created on first use; getInstance is synchronized so two threads cannot
	 * create two instances.
	 */
	private static FloatMenuManager sInstance;
	private View mFloatView;

	public static synchronized FloatMenuManager getInstance() {
		if (sInstance == null) {
			sInstance = new FloatMenuManager();
		}
		return sInstance;
	}

	/**
	 * 显示悬浮图标,已显示时不再重复
	 */
	public void showFloatMenu(final Activity activity, int x, int y) {
		// A second call while the icon is shown is ignored, even for another activity;
		// hideFloatMenu must run before the icon can move to a new activity.
		if (mFloatView != null) {
			return;
		}
		final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		// Inflating against decorView without attaching gives the icon layout params for a child
		// of that view; the next line attaches it.
		mFloatView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "cs_floatmenu_icon"), decorView, false);
		decorView.addView(mFloatView);
		mFloatView.setX(x);
		mFloatView.setY(y);
		// The platform's distance a finger may drift before a touch counts as a drag.
		final int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		mFloatView.setOnTouchListener(new View.OnTouchListener() {
			private float mDownX, mDownY, mViewX, mViewY;
			private boolean mMoved;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Raw screen coordinates stay steady while the view moves under the
						// finger, unlike view-relative ones.
						mDownX = event.getRawX();
						mDownY = event.getRawY();
						mViewX = v.getX();
						mViewY = v.getY();
						mMoved = false;
						break;
					case MotionEvent.ACTION_MOVE:
						float dx = event.getRawX() - mDownX;
						float dy = event.getRawY() - mDownY;
						// Once the slop is passed, the gesture stays a drag even if the finger
						// comes back.
						mMoved = mMoved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
						// The offset is added to the start position, not the last one, so small
						// errors do not pile up during the drag.
						v.setX(mViewX + dx);
						v.setY(mViewY + dy);
						break;
					case MotionEvent.ACTION_UP:
						if (!mMoved) {
							// The listener consumes every event, so the click listener fires only
							// through this performClick.
							v.performClick();
						}
						break;
				}
				return true;
			}
		});
		mFloatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int screenWidth = decorView.getWidth();
				// Compares the icon's centre with the screen's middle; e.g. a 1080 px screen and
				// an icon at x 100, 120 px wide: 160 < 540, so nearLeft is true and the menu opens
				// to the right.
				boolean nearLeft = v.getX() + v.getWidth() / 2 < screenWidth / 2;
				NewFloatMenuItem menu = new NewFloatMenuItem(activity, nearLeft ? NewFloatMenuItem.RIGHT : NewFloatMenuItem.LEFT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				if (nearLeft) {
					// Places the menu's left edge at the icon's right edge, with their tops
					// aligned.
					menu.showAtLocation(decorView, Gravity.TOP | Gravity.LEFT, (int) (v.getX() + v.getWidth()), (int) v.getY());
				} else {
					// With Gravity.RIGHT the x offset counts from the right edge, so screenWidth -
					// x puts the menu's right side at the icon's left edge.
					menu.showAtLocation(decorView, Gravity.TOP | Gravity.RIGHT, (int) (screenWidth - v.getX()), (int) v.getY());
				}
			}
		});
	}

	/**
	 * 移除悬浮图标,没有显示时什么也不做
	 */
	public void hideFloatMenu() {
		if (mFloatView != null && mFloatView.getParent() != null) {
			((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
		}
		// Cleared even when the icon was already detached, so the next showFloatMenu adds a new
		// icon.
		mFloatView = null;
	}
}
