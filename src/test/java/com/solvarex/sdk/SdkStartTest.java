package com.solvarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import cc.sp.gamesdk.GameTestBase;
import cc.sp.gamesdk.sdk.SPGameSDK;

import com.solvarex.play.TQSDKInterface;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SdkStartTest extends GameTestBase {

	@Test
	public void startWithPermissionInitialisesTheSdk() {
		startGame(true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
		assertEquals("1", SPGameSDK.defaultSDK().getGameParams().getGameId());
		assertEquals("dhwl", SPGameSDK.defaultSDK().getGameParams().getGame_alias());
		SPGameSDK.defaultSDK().notifyLogout();
		assertEquals("EvtNotify onLogout", lastNotify());
	}

	@Test
	public void permissionAskedThenDeniedThenGranted() {
		startGame(false);
		assertEquals(107, shadowOf(game).getLastRequestedPermission().requestCode);
		shadowOf(game).getNextStartedActivity(); // the system's permission prompt
		assertEquals("正在请求权限......", ShadowToast.getTextOfLatestToast());
		assertFalse(game.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		String[] perms = {Manifest.permission.READ_PHONE_STATE};

		game.onRequestPermissionsResult(107, perms, new int[]{PackageManager.PERMISSION_DENIED});
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent settings = shadowOf(game).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:cc.sp.gamesdk", settings.getDataString());

		shadowOf(game.getApplication()).grantPermissions(perms);
		game.onRequestPermissionsResult(107, perms, new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
		assertEquals("dhwl", SPGameSDK.defaultSDK().getGameParams().getGame_alias());
	}

	@Test
	public void callsThatAnswerAtOnce() {
		TQSDKInterface sdk = startGame(true).getSdk();
		HashMap<String, String> data = new HashMap<String, String>();
		sdk.logout(data, 5);
		assertEquals("CallNotify code=0 pfnNotify=5 data={}", lastNotify());
		sdk.switchLogin(data, 5);
		assertEquals("CallNotify code=0 pfnNotify=5 data={}", lastNotify());
		sdk.exit(data, 6);
		assertEquals("CallNotify code=0 pfnNotify=6 data={}", lastNotify());
		data.put("cmd", "eUnderAgeCheck");
		sdk.call(data, 7);
		assertEquals("CallNotify code=0 pfnNotify=7 data={cmd=eUnderAgeCheck}", lastNotify());
		sdk.showAccountCenter(new HashMap<String, String>(), 8);
		assertEquals("CallNotify code=1 pfnNotify=8 data={strErr=not implement yet}", lastNotify());
		sdk.submitExtraData(new HashMap<String, String>(), 9);
		assertEquals("CallNotify code=1 pfnNotify=9 data={strErr=not implement yet}", lastNotify());
		assertEquals("sp", sdk.getSdkName());
	}

	@Test
	public void encodeJsonLoginParm() {
		SdkBase base = new SdkBase();
		assertEquals("%7B%22appid%22%3A%22a%22%2C%22token%22%3A%22t%22%7D", base.EncodeJsonLoginParm("a", "t"));
		assertEquals("%7B%22token%22%3A%22t%22%7D", base.EncodeJsonLoginParm(null, "t"));
	}
}
