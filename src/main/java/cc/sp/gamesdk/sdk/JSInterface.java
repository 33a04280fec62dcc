/*
 * Exposes login, account data and payment to JavaScript in a game's WebView and forwards these
 * calls to the SPGameSDK singleton. Login takes two steps: login(String) stores the name of the
 * page's callback function, then login() checks storage permissions, reports the start through the
 * JSCallback and launches the SDK login. The account getters cache their values in fields, which
 * are filled from preferences, ACache or the SDK's last account. Both pay methods require a
 * non-empty user name before they build a PayInfo.
 */
package cc.sp.gamesdk.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cc.sp.gamesdk.entity.Account;
import cc.sp.gamesdk.entity.Entrydata;
import cc.sp.gamesdk.entity.PayInfo;
import cc.sp.gamesdk.util.ACache;
import cc.sp.gamesdk.util.PermissionUtils;
import cc.sp.gamesdk.util.SDKManagerUtils;
import cc.sp.gamesdk.util.SharedPreferenceUtil;
import cc.sp.gamesdk.util.ToastUtils;

import com.tencent.smtt.sdk.WebView;

/**
 * 应用与游戏之间交互的API
 */
public class JSInterface {

    private Activity mActivity;
    private WebView mWebView;
    private JSCallback mJSCallback;
    /**
     * Name of the page's callback function. Only login(String) sets it, and login() refuses to
     * proceed without it.
     */
    private String mMethodName;

    /**
     * These start empty so the getters return an empty string rather than null before any value is
     * found. Token and timestamp start null and are read from preferences on the first call.
     */
    private String username="";
    private String sessionId="";
    private String token;
    private String timestamp;

    /**
     * 构造器
     * @param activity 该activity是与之交互的游戏Activity
     * @param mWebView 游戏中的webView
     * @param mJSCallback webView中的进行交互的回调接口实现类
     */
    public JSInterface(Activity activity, WebView mWebView, JSCallback mJSCallback) {
        this.mActivity = activity;
        this.mWebView = mWebView;
        this.mJSCallback = mJSCallback;
    }

    public void login() {
        if (TextUtils.isEmpty(mMethodName)) {
            ToastUtils.toastShort(mActivity,"没有初始化回调函数");
        } else {
            Log.i("ResponseStr", "回调函数名:" + mMethodName);
            String[] permission = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            // If either permission is missing, a request with code 102 is made and this call ends.
            // Login only proceeds on a later call, once both permissions are granted.
            if(!PermissionUtils.cheackMorePermissionAndRequest(mActivity,permission,102)){
                ToastUtils.toastShort(mActivity,"正在请求权限...");
            }else{
                if (mJSCallback != null){
                    mJSCallback.onStartLogin(201,mMethodName);
                }
                SPGameSDK.defaultSDK().login(mActivity, false, mJSCallback);
            }

        }
    }

    /**
     * 登陆
     *
     * @param methodName
     */

    @JavascriptInterface
    public void login(String methodName) {
        mMethodName = methodName;
        login();
    }

    /**
     * 获取用户登陆信息
     */
    @JavascriptInterface
    public String getLoginInfo() {
        return SharedPreferenceUtil.getPreference(mActivity, "loginInfo", "");
    }

    /**
     * 获取用户登陆用户名
     */
    @JavascriptInterface
    public String getUserName() {
        Account account = SPGameSDK.defaultSDK().getLastLoginAccount();
        if (account!=null){
            // With no last-login account, this returns the previous value, which may come from
            // setUsername or an earlier call.
            username = account.getUserName();
        }
        return username;
    }

    /**
     * 获取SessionId
     */
    @JavascriptInterface
    public String getSessionID() {
        if(TextUtils.isEmpty(sessionId)){
            sessionId=ACache.get(mActivity).getAsString("sessionId");
        }
        return sessionId;
    }

    /**
     * 获取Token
     */
    @JavascriptInterface
    public String getToken() {
        // Once the value is non-empty it is never re-read, so later changes to the stored token
        // are not seen here. The same holds for timestamp and sessionId.
        if(TextUtils.isEmpty(token)){
            token = SharedPreferenceUtil.getPreference(mActivity, "token", "");
        }
        return token;
    }

    /**
     * 获取Timestamp
     */
    @JavascriptInterface
    public String getTimestamp() {
        if(TextUtils.isEmpty(timestamp)) {
            timestamp = SharedPreferenceUtil.getPreference(mActivity, "timestamp", "");
        }
        return timestamp;
    }


    public void setUsername(String username){
        this.username=username;
    }

    public void setSessionId(String sessionId){
        this.sessionId = sessionId;
    }

    @JavascriptInterface
    public void setServerId(String serverId){
        // The server id is set before entry data is reported, and the entry data carries the
        // current user name.
        SPGameSDK.defaultSDK().SdkSetServerID(mActivity ,serverId);
        SPGameSDK.defaultSDK().enterdata(mActivity,new Entrydata(getUserName()));

    }

    @JavascriptInterface
    public String getGameId(){
        return SPGameSDK.defaultSDK().getGameParams().getGameId();
    }

    @JavascriptInterface
    public void pay(String productID, String productPrice, String extraInfo) {

        username = getUserName();
        // An empty name blocks payment with a toast, so a login must have completed or setUsername
        // been called first.
        if(TextUtils.isEmpty(username)) {
            ToastUtils.toastShort(mActivity,"您还没登陆,请登陆后支付");
            return;
        }

        PayInfo payInfo = new PayInfo(SPGameSDK.defaultSDK().getGameParams()
                .getGame_alias(), username, productPrice, extraInfo, SDKManagerUtils.getAppName(mActivity));
        SPGameSDK.defaultSDK().pay(mActivity, payInfo);
    }

    @JavascriptInterface
    public void SiPuPay(String productID, String productPrice, String extraInfo) {
        username = getUserName();
        if(TextUtils.isEmpty(username)) {
            ToastUtils.toastShort(mActivity,"您还没登陆,请登陆后支付");
            return;
        }

        PayInfo payInfo = new PayInfo(SPGameSDK.defaultSDK().getGameParams()
                .getGame_alias(), username, productPrice, extraInfo, SDKManagerUtils.getAppName(mActivity));
        SPGameSDK.defaultSDK().pay(mActivity, payInfo);
    }

    public void setJSCallback(JSCallback mJSCallback) {
        this.mJSCallback = mJSCallback;
    }

    /**
     * Goes straight to the SDK login, skipping the callback-name check, the permission check and
     * the onStartLogin report that login() performs.
     */
    public void relogin(){
        SPGameSDK.defaultSDK().login(mActivity, false, mJSCallback);
    }

}
