/*
 * Game-level tests for payment, role reports and the JavaScript bridge against the test server.
 * Each test starts the game, logs in through the real dialog and checks the notify code the game
 * receives. Where relevant it also checks the URL handed to CommonWebView, or the server-entry
 * records kept by the server.
 */
package cc.sp.gamesdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import cc.sp.gamesdk.GameTestBase;
import cc.sp.gamesdk.util.ACache;
import cc.sp.gamesdk.util.Constant;
import cc.sp.gamesdk.util.ResourceUtil;
import cc.sp.gamesdk.util.SharedPreferenceUtil;
import cc.sp.gamesdk.widget.CommonWebView;

import com.solvarex.sdk.SdkConfig;
import com.tencent.smtt.sdk.WebView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class PayAndWebTest extends GameTestBase {

	/**
	 * Each space-separated key maps to "1", and pairs are applied afterwards so they can override;
	 * e.g. map("a b", "a", "2") gives {a=2, b=1}.
	 */
	private static HashMap<String, String> map(String keys, String... pairs) {
		HashMap<String, String> m = new HashMap<String, String>();
		for (String k : keys.split(" ")) m.put(k, "1");
		for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
		return m;
	}

	private static HashMap<String, String> pay() {
		// All pay fields are "1" except the order id A1 and the price 6.
		return map("strAccount nProductID strUserParm strProductName strProductDesc nBuyAmount nServerID strServerName nRoleID strRoleName nRoleLevel nVipLevel nMoneyNum",
				"strOrderID", "A1", "nPrice", "6");
	}

	private static ShadowWebView web(Intent intent) {
		Activity page = Robolectric.buildActivity(CommonWebView.class, intent).setup().get();
		ViewGroup frame = page.findViewById(ResourceUtil.getId(page, "fl_webview"));
		// The SDK's WebView wraps a platform android.webkit.WebView, which is the view
		// ShadowWebView can inspect.
		return shadowOf((android.webkit.WebView) ((WebView) frame.getChildAt(0)).getView());
	}

	@Test
	public void payOpensTheUnpaidOrderPage() throws Exception {
		startGame(true);
		game.getSdk().payProduct(pay(), 2);
		// Paying before login reports code 3.
		assertEquals("CallNotify code=3", lastNotify().substring(0, 17));
		login("frank", "pw");
		HashMap<String, String> missing = pay();
		missing.remove("nPrice");
		game.getSdk().payProduct(missing, 2);
		// After login, an order without nPrice reports code 4.
		assertEquals("CallNotify code=4", lastNotify().substring(0, 17));
		game.getSdk().payProduct(pay(), 2);
		assertEquals("CallNotify code=0", lastNotify().substring(0, 17));
		Intent intent = nextActivity();
		String url = intent.getStringExtra("url");
		// extra joins the game id and order id with an encoded bar (%7C), matching the "|A1" the
		// page shows below.
		assertEquals(Constant.PAY_URL + "?game_alias=dhwl&username=frank&price=6&extra=" + SdkConfig.game_id + "%7CA1&app_name=SP%E6%B8%B8%E6%88%8F", url);
		assertEquals(url, web(intent).getLastLoadedUrl());
		// Fetches the same URL from the test server; the page must show the user, the order extra
		// and the unpaid status.
		try (InputStream in = new URL(url).openStream()) {
			String html = new String(in.readAllBytes(), "utf-8");
			assertTrue(html.contains("frank") && html.contains(SdkConfig.game_id + "|A1") && html.contains("未支付"));
		}
	}

	@Test
	public void roleReportSendsOnlyTheServerEntry() {
		startGame(true);
		login("gina", "pw");
		// Counts the server's entry records so the check can prove only one is added.
		int before = server.entered.size();
		String role = "nServerID strServerName nRoleID strRoleName nRoleLevel nMoneyNum nProfID";
		// Create and level-up reports are answered with code 0 but add no entry.
		game.getSdk().reportRoleInfo(map(role, "strOper", "eRoleCreate"), 3);
		assertEquals("CallNotify code=0", lastNotify().substring(0, 17));
		game.getSdk().reportRoleInfo(map(role, "strOper", "eRoleLevelup"), 3);
		assertEquals("CallNotify code=0", lastNotify().substring(0, 17));
		// An enter-server report without nProfID reports code 4.
		game.getSdk().reportRoleInfo(map(role.replace(" nProfID", ""), "strOper", "eRoleEnterServer"), 3);
		assertEquals("CallNotify code=4", lastNotify().substring(0, 17));
		game.getSdk().reportRoleInfo(map(role, "strOper", "eRoleEnterServer", "nServerID", "7"), 3);
		assertEquals("CallNotify code=0", lastNotify().substring(0, 17));
		// Entries are recorded as user, game id and server id joined by commas.
		await(() -> server.entered.contains("gina,1,7"));
		assertEquals(before + 1, server.entered.size());
	}

	@Test
	public void javaScriptBridge() {
		startGame(true);
		CommonWebView.startCommonWebView(game, "kefu", Constant.KEFU_URL, "SPApi");
		ShadowWebView web = web(nextActivity());
		JSInterface js = (JSInterface) web.getJavascriptInterface("SPApi");
		// Paying through the bridge before login shows the login toast and opens no page.
		js.pay("p", "6", "x");
		assertEquals("您还没登陆,请登陆后支付", toast());
		assertNull(nextActivity());

		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// "cb" is the page function that the login result is delivered to.
		js.login("cb");
		type(dialog(), "et_login_account", "hank");
		type(dialog(), "et_login_password", "pw");
		click(dialog(), "btn_login");
		answer();
		// The result arrives as a JavaScript call with the response object as its argument.
		assertTrue(web.getLastLoadedUrl().startsWith("javascript:cb({"));
		assertEquals("hank", js.getUserName());
		assertEquals(ACache.get(game).getAsString("sessionId"), js.getSessionID());
		assertEquals(SharedPreferenceUtil.getPreference(game, "token", ""), js.getToken());
		assertEquals(SharedPreferenceUtil.getPreference(game, "timestamp", ""), js.getTimestamp());
		assertTrue(js.getLoginInfo().contains(js.getSessionID()));
		assertEquals("1", js.getGameId());
		// Setting the server id through the bridge records an enter-server entry for the logged-in
		// user.
		js.setServerId("9");
		await(() -> server.entered.contains("hank,1,9"));
		js.pay("p", "6", "x");
		assertTrue(nextActivity().getStringExtra("url").startsWith(Constant.PAY_URL + "?game_alias=dhwl&username=hank&price=6&extra=x"));
		// SiPuPay opens the same pay URL with its own price and extra.
		js.SiPuPay("p", "7", "y");
		assertTrue(nextActivity().getStringExtra("url").contains("&price=7&extra=y"));
	}
}
