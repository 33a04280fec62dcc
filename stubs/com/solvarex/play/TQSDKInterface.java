package com.solvarex.play;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Stand-in for the TQ game framework's SDK interface: the calls the host makes on the SDK it
 * loads. Each platform call answers through TQUnityContext.CallNotify.
 */
public interface TQSDKInterface {
	boolean initApp(TQApplication app);
	void onCreate(Bundle savedInstanceState);
	void onStart();
	void onPause();
	void onResume();
	void onNewIntent(Intent intent);
	void onStop();
	void onDestroy();
	void onRestart();
	void onActivityResult(int requestCode, int responseCode, Intent extras);
	void onConfigurationChanged(Configuration configuration);
	void onBackPressed();
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	String getSdkName();
	boolean hasExitWindow();
	boolean hasSwitchLogin();
	void login(HashMap<String, String> data, int pfnNotify);
	void logout(HashMap<String, String> data, int pfnNotify);
	void exit(HashMap<String, String> data, int pfnNotify);
	void switchLogin(HashMap<String, String> data, int pfnNotify);
	void payProduct(HashMap<String, String> data, int pfnNotify);
	void reportRoleInfo(HashMap<String, String> data, int pfnNotify);
	void showAccountCenter(HashMap<String, String> data, int pfnNotify);
	void submitExtraData(HashMap<String, String> data, int pfnNotify);
	void call(HashMap<String, String> data, int pfnNotify);
}
