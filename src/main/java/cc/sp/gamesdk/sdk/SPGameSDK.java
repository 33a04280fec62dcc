/*
 * Entry point the game calls, kept as one lazily created instance. init must run first: it gives
 * CommonUtil its Context, caches the game id and builds mGameParams, which enterdata reads. login
 * opens the login dialog and pay opens the pay page in a web view. enterdata posts the user, the
 * game id and the server id set earlier through SdkSetServerID. notifyLogout passes a logout from
 * the account center to both registered listeners.
 */
package cc.sp.gamesdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import cc.sp.gamesdk.entity.Account;
import cc.sp.gamesdk.entity.Entrydata;
import cc.sp.gamesdk.entity.GameParams;
import cc.sp.gamesdk.entity.PayInfo;
import cc.sp.gamesdk.http.httplibrary.RequestParams;
import cc.sp.gamesdk.http.response.LoginResponse;
import cc.sp.gamesdk.http.response.Response;
import cc.sp.gamesdk.http.work.JHttpClient;
import cc.sp.gamesdk.http.work.ProgressDataCallback;
import cc.sp.gamesdk.ui.AccountManagerFragment;
import cc.sp.gamesdk.util.ACache;
import cc.sp.gamesdk.util.CommonUtil;
import cc.sp.gamesdk.util.Constant;
import cc.sp.gamesdk.util.LogUtil;
import cc.sp.gamesdk.util.ResourceUtil;
import cc.sp.gamesdk.widget.CommonWebView;
import cc.sp.gamesdk.widget.LoginDialog;

import org.apache.http.Header;

/**
 * SDK入口
 */
public class SPGameSDK {

	public static final String TAG = "SPGameSDK";
	private static SPGameSDK sInstance;

	private GameParams mGameParams;
	private String mServerId;
	private AccountManagerFragment.AccountManagerListener mLogoutListener;
	private LogoutListener mOnLogoutListener;

	/**
	 * Synchronized so that two threads calling it first cannot create two instances.
	 */
	public static synchronized SPGameSDK defaultSDK() {
		if (sInstance == null) {
			sInstance = new SPGameSDK();
		}
		return sInstance;
	}

	/**
	 * 初始化:游戏id(同时存入ACache的"gameid"供悬浮菜单使用),清单meta-data中的游戏别名
	 */
	public void init(Context context, String gameId, boolean debug) {
		CommonUtil.setContext(context);
		ACache.get(context).put("gameid", gameId);
		String alias = null;
		try {
			// Reads the meta-data key sp_game_alias from the manifest; if the package cannot be
			// found, the alias stays null.
			alias = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("sp_game_alias");
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(TAG, e.getMessage());
		}
		mGameParams = new GameParams(gameId, alias);
	}

	/**
	 * 显示登录框
	 */
	public void login(Activity activity, boolean auto, JSCallback<LoginResponse> callback) {
		new LoginDialog(activity, callback).show();
	}

	/**
	 * 打开支付页面
	 */
	public void pay(Activity activity, PayInfo payInfo) {
		RequestParams params = new RequestParams();
		params.put("game_alias", payInfo.getGameAlias());
		params.put("username", payInfo.getUserName());
		params.put("price", payInfo.getPrice());
		params.put("extra", payInfo.getExtra());
		params.put("app_name", payInfo.getAppName());
		// params renders through toString, so the URL reads PAY_URL?game_alias=...&username=...,
		// with each value encoded and null values sent empty.
		CommonWebView.startCommonWebView(activity, activity.getString(ResourceUtil.getStringId(activity, "txt_pay")),
				Constant.PAY_URL + "?" + params);
	}

	public Account getLastLoginAccount() {
		return CommonUtil.getLastLoginAccount();
	}

	public GameParams getGameParams() {
		return mGameParams;
	}

	/**
	 * 设置之后enterdata上报的服务器id
	 */
	public void SdkSetServerID(Context context, String serverId) {
		// The id is only remembered and the Context is not used; a later enterdata sends it, or
		// sends an empty serverid if it was never set.
		mServerId = serverId;
	}

	/**
	 * 上报进入服务器:用户、游戏id、服务器id
	 */
	public void enterdata(Context context, Entrydata entrydata) {
		RequestParams params = new RequestParams();
		params.put("user", entrydata.getUser());
		params.put("gameid", mGameParams.getGameId());
		params.put("serverid", mServerId);
		// No progress dialog is shown; failures fall back to the default toast, and success is
		// only logged.
		JHttpClient.post(context, Constant.ENTER_DATA_URL, params, Response.class, new ProgressDataCallback<Response>(null) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, Response data) {
				LogUtil.d(TAG, "enterdata " + data.getStatus() + " " + data.getMsg());
			}
		});
	}

	public void setLogoutListener(AccountManagerFragment.AccountManagerListener listener) {
		mLogoutListener = listener;
	}

	public void setOnLogoutListener(LogoutListener listener) {
		mOnLogoutListener = listener;
	}

	/**
	 * 用户在帐号中心登出时通知两个监听
	 */
	public void notifyLogout() {
		// The AccountManagerListener is told first and then the LogoutListener; either one may be
		// unset.
		if (mLogoutListener != null) {
			mLogoutListener.onLogoutListener();
		}
		if (mOnLogoutListener != null) {
			mOnLogoutListener.onLogout();
		}
	}

	public interface LogoutListener {
		void onLogout();
	}
}
