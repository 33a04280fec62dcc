package cc.sp.gamesdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import cc.sp.gamesdk.GameTestBase;
import cc.sp.gamesdk.util.ACache;
import cc.sp.gamesdk.util.CommonUtil;
import cc.sp.gamesdk.util.ResourceUtil;
import cc.sp.gamesdk.util.SharedPreferenceUtil;
import cc.sp.server.SpServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvarex.sdk.SdkConfig;

import java.net.URLDecoder;
import java.util.HashMap;

import org.junit.Test;

public class LoginTest extends GameTestBase {

	@Test
	public void loginFromTheGame() throws Exception {
		startGame(true);
		HashMap<String, String> data = login("alice", "pw1");
		assertTrue(lastNotify().startsWith("CallNotify code=0 pfnNotify=1"));
		assertEquals("alice", data.get("strLoginUID"));
		JSONObject token = JSON.parseObject(URLDecoder.decode(data.get("strLoginToken"), "utf-8"));
		String session = ACache.get(game).getAsString("sessionId");
		assertEquals(32, session.length());
		assertEquals(session, token.getString("session_id"));
		assertEquals(SdkConfig.game_id, token.getString("appid"));
		assertEquals(SharedPreferenceUtil.getPreference(game, "token", ""), token.getString("token"));
		assertEquals(SharedPreferenceUtil.getPreference(game, "timestamp", ""), token.getString("timestamp"));
		assertEquals(session, JSON.parseObject(SharedPreferenceUtil.getPreference(game, "loginInfo", "")).getString("session_id"));
		assertEquals("pw1", server.users.get("alice").password);
		ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
		assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof ImageView);
		assertEquals("alice", CommonUtil.getLastLoginAccount().getUserName());
		login("bob", "pw2");
		assertEquals("bob", CommonUtil.getLastLoginAccount().getUserName());
	}

	@Test
	public void loginMistakesAndClose() {
		SpServer.User carol = new SpServer.User();
		carol.password = "right";
		server.users.put("carol", carol);
		startGame(true);
		game.getSdk().login(new HashMap<String, String>(), 1);
		Dialog d = dialog();
		type(d, "et_login_account", "carol");
		click(d, "btn_login");
		assertEquals("请输入帐号和密码", toast());
		assertSame(d, dialog());
		type(d, "et_login_password", "wrong");
		click(d, "btn_login");
		answer();
		assertEquals("密码错误", toast());
		assertTrue(d.isShowing());
		assertNull(lastNotify());
		click(d, "img_login_close");
		assertFalse(d.isShowing());
		assertEquals("CallNotify code=2 pfnNotify=1 data={}", lastNotify());
	}

	@Test
	public void savedAccountsArePickedAndDeleted() {
		startGame(true);
		login("dave", "p1");
		login("erin", "p2");
		game.getSdk().login(new HashMap<String, String>(), 1);
		Dialog d = dialog();
		click(d, "img_login_more");
		ListView list = (ListView) popup().getContentView();
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("dave", text(d, "et_login_account"));
		assertEquals("p1", text(d, "et_login_password"));
		assertFalse(popup().isShowing());

		click(d, "img_login_more");
		list = (ListView) popup().getContentView();
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(ResourceUtil.getId(game, "img_multiaccount_delete")).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, CommonUtil.getEffectiveAccount().size());
		assertEquals("dave", text(d, "et_login_account"));
	}
}
