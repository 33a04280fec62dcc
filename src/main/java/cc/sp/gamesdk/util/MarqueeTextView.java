/*
 * TextView only runs a marquee while it believes it has focus, so answering true here keeps it
 * scrolling while real input focus stays elsewhere.
 */
package cc.sp.gamesdk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字:总是视为获得焦点,使ellipsize为marquee的单行文字一直滚动
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
