package cc.sp.gamesdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.sp.gamesdk.GameTestBase;
import cc.sp.gamesdk.account.PersonalActivity;
import cc.sp.gamesdk.util.ACache;
import cc.sp.gamesdk.util.Constant;
import cc.sp.gamesdk.util.ResourceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class FloatMenuTest extends GameTestBase {

	private static void touch(View v, int action, float x) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
	}

	/** Drags the icon by dx, then taps it; returns the menu it opens. */
	private static NewFloatMenuItem dragAndTap(View icon, float dx) {
		touch(icon, MotionEvent.ACTION_DOWN, 10);
		touch(icon, MotionEvent.ACTION_MOVE, 10 + dx);
		touch(icon, MotionEvent.ACTION_UP, 10 + dx);
		touch(icon, MotionEvent.ACTION_DOWN, 10);
		touch(icon, MotionEvent.ACTION_UP, 10);
		return (NewFloatMenuItem) popup();
	}

	private Intent choose(View icon, String entry) {
		NewFloatMenuItem menu = dragAndTap(icon, 0);
		menu.getContentView().findViewById(ResourceUtil.getId(game, entry)).performClick();
		assertFalse(menu.isShowing());
		return nextActivity();
	}

	private View icon() {
		ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
		return decor.getChildAt(decor.getChildCount() - 1);
	}

	@Test
	public void floatMenuOpensAwayFromTheNearerEdge() {
		startGame(true);
		login("ivy", "pw");
		ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
		int children = decor.getChildCount();
		FloatMenuManager.getInstance().showFloatMenu(game, 0, 0);
		assertEquals(children, decor.getChildCount());
		View icon = icon();
		assertEquals(NewFloatMenuItem.LEFT, dragAndTap(icon, decor.getWidth()).mDirection);
		assertEquals(NewFloatMenuItem.RIGHT, dragAndTap(icon, -decor.getWidth()).mDirection);

		assertEquals(PersonalActivity.class.getName(), choose(icon, "txt_floatmenu_account").getComponent().getClassName());
		Intent card = choose(icon, "txt_floatmenu_service");
		assertEquals(Constant.GAME_CARD_URL + "&session_id=" + ACache.get(game).getAsString("sessionId") + "&gid=1", card.getStringExtra("url"));
		assertEquals("copyCard", card.getStringExtra("jsName"));
		Intent bbs = choose(icon, "txt_floatmenu_game");
		assertEquals(Constant.MOBILE_MAIN_URL, bbs.getStringExtra("url"));
		assertNull(bbs.getStringExtra("jsName"));
		Intent kefu = choose(icon, "txt_floatmenu_hide");
		assertEquals(Constant.KEFU_URL, kefu.getStringExtra("url"));
		assertEquals("SPApi", kefu.getStringExtra("jsName"));

		controller.destroy();
		controller = null;
		assertEquals(children - 1, decor.getChildCount());
		FloatMenuManager.getInstance().hideFloatMenu();
	}

	@Test
	public void accountCenterAndLogout() {
		startGame(true);
		login("jack", "pw");
		View icon = icon();
		Activity center = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		assertEquals("jack", ((TextView) center.findViewById(ResourceUtil.getId(center, "txt_account_name"))).getText().toString());
		center.findViewById(ResourceUtil.getId(center, "txt_account_security")).performClick();
		answer();
		assertTrue(shown(CSSecurity.class).isShowing());
		center.findViewById(ResourceUtil.getId(center, "btn_account_logout")).performClick();
		assertEquals("EvtNotify onLogout", lastNotify());
		assertEquals("LogoutListener", ShadowLog.getLogsForTag("TQSDK").get(ShadowLog.getLogsForTag("TQSDK").size() - 3).msg);
		assertNull(icon.getParent());
		assertTrue(center.isFinishing());
	}
}
