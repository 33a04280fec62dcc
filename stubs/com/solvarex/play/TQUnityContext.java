package com.solvarex.play;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.solvarex.sdk.Sdksp;

import java.util.HashMap;

/**
 * Stand-in for the TQ game framework's game activity. It loads Sdksp as its TQSDKInterface,
 * forwards the lifecycle calls the SDK needs, and logs what the game receives under the tag
 * TQSDK, one line per answer or event.
 */
public class TQUnityContext extends Activity {

	private static TQUnityContext sInstance;
	private TQSDKInterface mSdk;

	public static TQUnityContext getInstance() {
		return sInstance;
	}

	public TQApplication getTQApplication() {
		return (TQApplication) getApplication();
	}

	/** The SDK the game makes its calls through. */
	public TQSDKInterface getSdk() {
		return mSdk;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
		mSdk = new Sdksp();
		mSdk.initApp(getTQApplication());
		mSdk.onCreate(savedInstanceState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		mSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() {
		mSdk.onDestroy();
		super.onDestroy();
	}

	/** What the game receives as the answer to a call. */
	public void CallNotify(int code, HashMap<String, String> data, int pfnNotify) {
		Log.i("TQSDK", "CallNotify code=" + code + " pfnNotify=" + pfnNotify + " data=" + data);
	}

	/** An event the game receives. */
	public void EvtNotify(String event) {
		Log.i("TQSDK", "EvtNotify " + event);
	}
}
