/*
 * Adapter that maps the game's SDK interface onto SPGameSDK. onCreate asks for READ_PHONE_STATE
 * under request code 107. Once the permission is held, it initialises the SDK and installs logout
 * listeners, either right away or from onRequestPermissionsResult after a grant. login stores the
 * user name in Muid and returns a URL-encoded JSON token. reportRoleInfo later sends Muid with the
 * enter-server report, so a login should come first. payProduct builds the order from PayParms and
 * the SDK's last logged-in account, and all results go back through TQUnityContext.CallNotify with
 * 0 on success.
 */
package com.solvarex.sdk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cc.sp.gamesdk.entity.Account;
import cc.sp.gamesdk.entity.Entrydata;
import cc.sp.gamesdk.entity.PayInfo;
import cc.sp.gamesdk.http.response.LoginResponse;
import cc.sp.gamesdk.sdk.JSCallback;
import cc.sp.gamesdk.sdk.SPGameSDK;
import cc.sp.gamesdk.sdk.StatisticsManager;
import cc.sp.gamesdk.ui.AccountManagerFragment;
import cc.sp.gamesdk.util.PermissionUtils;
import cc.sp.gamesdk.util.SDKManagerUtils;
import cc.sp.gamesdk.widget.FloatMenuManager;

import com.alibaba.fastjson.JSONObject;
import com.solvarex.play.TQApplication;
import com.solvarex.play.TQSDKError;
import com.solvarex.play.TQSDKInterface;
import com.solvarex.play.TQUnityContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class Sdksp extends SdkBase implements TQSDKInterface {

    private static final int MY_PERMISSION_REQUEST_CODE = 15;

    boolean m_bInitSucceed = false;
    private AlertDialog dialog;

    /**
     * User name from the latest successful login; null until then. reportRoleInfo passes it to
     * Entrydata on an enter-server report.
     */
    String Muid ;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes must equal those given to the permission request; onCreate passes 107. A
        // denial opens a dialog that leads to system settings. A grant of 107 runs the same
        // initialisation as onCreate.
        switch (requestCode) {
            // For code 102 a grant changes nothing; only a denial shows the settings prompt.
            case 102: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    openAppDetails("无法自动登陆,若要自动登陆请在设置中开启读写权限");
                }
                break;
            }
            case 107: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCreate(null);
                } else {
                    openAppDetails("无法初始化SDK,请在设置里启用读取手机权限");
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows a one-button dialog whose button opens the system app-details settings page for this
     * package. There the user can grant the permission by hand.
     */
    private void openAppDetails(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(msg);

        builder.setPositiveButton("去设置",

                new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent();

                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                        intent.addCategory(Intent.CATEGORY_DEFAULT);

                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));

                        // NEW_TASK is set together with NO_HISTORY and EXCLUDE_FROM_RECENTS, so
                        // the settings page leaves no history entry and does not appear in the
                        // recents list after the user returns.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                        getActivity().startActivity(intent);

                    }

                });

        builder.show();

    }

    /**
     * No channel work at application start; SDK setup waits for onCreate because it needs the
     * activity and the permission.
     */
    @Override
    public boolean initApp(TQApplication app) {
        super.initApp(app);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        // When the permission is missing, only the request and a toast happen. SDK init runs once
        // the permission is held: here, or from the result handler when it is granted.
        if (!PermissionUtils.cheackPermissionAndRequest(getActivity(), Manifest.permission.READ_PHONE_STATE, 107)) {
            Toast.makeText(getActivity(), "正在请求权限......", Toast.LENGTH_LONG).show();
        } else {
            // Forces landscape before the SDK is initialised, and only when the activity is not
            // already landscape.
            if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if (!PermissionUtils.cheackPermissionAndRequest(getActivity(), Manifest.permission.READ_PHONE_STATE, 107)) {
                Toast.makeText(getActivity(), "正在请求权限...", Toast.LENGTH_LONG).show();
            } else {


                SPGameSDK.defaultSDK().init(getActivity(), "1", false);
                StatisticsManager.getInstance().setReferer(getActivity(), "");

                // 监听登出动作
                SPGameSDK.defaultSDK().setLogoutListener(new AccountManagerFragment.AccountManagerListener() {
                    @Override
                    public void onLogoutListener() {
                        Log.d("TQSDK", "LogoutListener");
                    }
                });

                SPGameSDK.defaultSDK().setOnLogoutListener(new SPGameSDK.LogoutListener() {
                    @Override
                    public void onLogout() {
                        Log.d("TQSDK", "setOnLogoutListener");
                        TQUnityContext.getInstance().EvtNotify("onLogout");
                    }
                });
            }
        }


    }

    public String getSdkName() {
        return "sp";
    }


    public boolean hasExitWindow() {
        return false;
    }

    public boolean hasSwitchLogin() {
        return false;
    }


    public void login(HashMap<String, String> data, final int pfnNotify) {

        // The result reaches the game only through this callback; onStartLogin passes nothing on.
        SPGameSDK.defaultSDK().login(getActivity(), false, new JSCallback<LoginResponse>() {
            @Override
            public void onStartLogin(int code, String message) {

            }

            @Override
            public void onSuccess(int code, LoginResponse response) {

                // The floating menu appears on each successful login and is hidden again in
                // onDestroy.
                FloatMenuManager floatMenuManager = FloatMenuManager.getInstance();
                floatMenuManager.showFloatMenu(getActivity(), 0, 0);


                String userName = response.getUsername();
                String sessionId = response.getSessionId();
                // The timestamp is turned into text by string concatenation so it can go into the
                // JSON as a string value.
                String timestamp = response.getTimestamp() + "";
                String appid = SdkConfig.game_id;
                String token = response.getToken();
                String strOut = "";

                Muid = userName;

                // Token sent to the game: a JSON object with session_id, appid
                // (SdkConfig.game_id), timestamp and token, URL-encoded in UTF-8. If encoding
                // throws, strOut stays "" and an empty token is still returned.
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("session_id", sessionId);
                    jo.put("appid", appid);
                    jo.put("timestamp", timestamp);
                    jo.put("token", token);
                    strOut = URLEncoder.encode(jo.toString(), "utf-8");
                } catch ( UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Log.d("TQSDK", "userName" + userName);
                Log.d("TQSDK", "timestamp" + timestamp);
                Log.d("TQSDK", "appid" + appid);

                // The game reads the login result from these two keys in the map it passed in,
                // reported with code 0.
                data.put("strLoginToken", strOut);
                data.put("strLoginUID", userName);
                TQUnityContext.getInstance().CallNotify(0, data, pfnNotify);
            }

            @Override
            public void onFailure() {
                // On failure the map goes back unchanged, with no strErr, under LoginFailed.
                TQUnityContext.getInstance().CallNotify(TQSDKError.LoginFailed, data, pfnNotify);
            }
        });

    }


    /**
     * No SPGameSDK call is made: it raises the "onLogout" event and then reports success, in that
     * order.
     */
    public void logout(HashMap<String, String> data, final int pfnNotify) {

         Log.d("TQSDK", "~~~logout111=");
         TQUnityContext.getInstance().EvtNotify("onLogout");
         TQUnityContext.getInstance().CallNotify(0, data, pfnNotify);
    }


    /**
     * Reports success without any SDK action; hasSwitchLogin returns false for this channel.
     */
    public void switchLogin(HashMap<String, String> data, final int pfnNotify) {
        TQUnityContext.getInstance().CallNotify(0, data, pfnNotify);
    }


    /**
     * Results: ErrorParm when ParsePayParms rejects the map, RechargeFailed when the SDK has no
     * last account or its user name is empty, otherwise code 0. Code 0 is sent right after the
     * order is handed to pay and does not depend on how payment ends.
     */
    public void payProduct(HashMap<String, String> data, final int pfnNotify) {

        PayParms pMyParms = ParsePayParms(data);
        if (pMyParms != null) {

            Account acc = SPGameSDK.defaultSDK().getLastLoginAccount();
            if (acc != null && !TextUtils.isEmpty(acc.getUserName())) {

                Log.d("TQSDK", "~~~pay =" + SPGameSDK.defaultSDK().getGameParams().getGame_alias() + "~~" + acc.getUserName() + "~~~~~~" + SDKManagerUtils.getAppName(getActivity()));
                // nPrice is passed through as the raw string. The order id gets a prefix:
                // strOrderID "A1" becomes "<SdkConfig.game_id>|A1".
                PayInfo payInfo = new PayInfo(SPGameSDK.defaultSDK().getGameParams().getGame_alias(), acc.getUserName(), pMyParms.nPrice, SdkConfig.game_id + "|" + pMyParms.strOrderID, SDKManagerUtils.getAppName(getActivity()));
                SPGameSDK.defaultSDK().pay(getActivity(), payInfo);
                TQUnityContext.getInstance().CallNotify(0, data, pfnNotify);
            } else {
                TQUnityContext.getInstance().CallNotify(TQSDKError.RechargeFailed, data, pfnNotify);
            }

        } else {
            TQUnityContext.getInstance().CallNotify(TQSDKError.ErrorParm, data, pfnNotify);
        }
    }


    public void reportRoleInfo(HashMap<String, String> data, final int pfnNotify) {
        RoleExtraInfo pRoleInfo = ParseRoleExtraInfo(data);
        if (pRoleInfo == null) {
            TQUnityContext.getInstance().CallNotify(TQSDKError.ErrorParm, data, pfnNotify);
        } else {

            // Missing optional values get the default "无" for text and "0" for the party id.
            if (pRoleInfo.strSex == null) {
                pRoleInfo.strSex = "无";
            }
            if (pRoleInfo.nPartyID == null) {
                pRoleInfo.nPartyID = "0";
            }
            if (pRoleInfo.strPartyName == null) {
                pRoleInfo.strPartyName = "无";
            }

            // Only the enter-server report reaches the SDK: it sets the server ID and sends
            // Entrydata built from Muid. Create, level-up and any other strOper value just report
            // success.
            if (pRoleInfo.strOper.equals(ROLE_REPORT_CREATE)) {
            } else if (pRoleInfo.strOper.equals(ROLE_REPORT_ENTER)) {
                SPGameSDK.defaultSDK().SdkSetServerID(getActivity(), pRoleInfo.nServerID);
                SPGameSDK.defaultSDK().enterdata(getActivity(), new Entrydata(Muid));
            } else if (pRoleInfo.strOper.equals(ROLE_REPORT_LEVEL_UP)) {
            }

            TQUnityContext.getInstance().CallNotify(0, data, pfnNotify);
        }
    }


    /**
     * Falls through to SdkBase, so the game gets NotImplement with strErr set.
     */
    public void showAccountCenter(HashMap<String, String> data, final int pfnNotify) {
        super.showAccountCenter(data, pfnNotify);

    }


    /**
     * Same as showAccountCenter: the base answer is NotImplement.
     */
    public void submitExtraData(HashMap<String, String> data, final int pfnNotify) {
        super.submitExtraData(data, pfnNotify);

    }


    public void onActivityResult(final int requestCode, final int responseCode, final Intent extras) {
    }

    public void onStart() {


    }


    public void onPause() {


    }


    public void onResume() {
    }


    public void onNewIntent(final Intent intent) {


    }


    public void onStop() {
    }


    /**
     * Hides the floating menu that a successful login showed.
     */
    public void onDestroy() {
        FloatMenuManager floatMenuManager = FloatMenuManager.getInstance();
        floatMenuManager.hideFloatMenu();
    }


    public void onRestart() {
    }


}
