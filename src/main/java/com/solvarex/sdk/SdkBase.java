/*
 * Base implementation of TQSDKInterface that channel adapters such as Sdksp extend and override.
 * It keeps the application object, logs under the "TQSDK" tag, URL-encodes login tokens, and turns
 * the game's string maps into PayParms and RoleExtraInfo records, returning null when a required
 * key is missing. Every request handler answers through TQUnityContext.CallNotify, passing back
 * the caller's map and pfnNotify handle. By default most handlers first write "strErr" into that
 * map and report TQSDKError.NotImplement, and the lifecycle hooks do nothing.
 */
package com.solvarex.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.solvarex.play.TQApplication;
import com.solvarex.play.TQSDKError;
import com.solvarex.play.TQSDKInterface;
import com.solvarex.play.TQUnityContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class SdkBase implements TQSDKInterface {
	/**
	 * Operation names carried in a role report's strOper; Sdksp compares strOper against the
	 * create, enter and level-up names to choose what to send.
	 */
	public static String ROLE_REPORT_CREATE = "eRoleCreate";
	public static String ROLE_REPORT_LEVEL_UP = "eRoleLevelup";
	public static String ROLE_REPORT_ENTER = "eRoleEnterServer";
	public static String ROLE_REPORT_VIP_CHANGE = "eRoleVIPChange";
	public static String CALL_CMD_UNDER_AGE_CHECK = "eUnderAgeCheck";
	public static String CALL_CMD_REAL_NAME_REGIST = "eRealNameRegist";

	/**
	 * Every field is a String, including the numeric-looking n-prefixed ones, so no number parsing
	 * happens here; ParsePayParms fills the fields from map keys spelled exactly like the field
	 * names.
	 */
	class PayParms {
		public String strAccount = null;
		public String nProductID = null;
		public String strOrderID = null;
		public String strUserParm = null;
		public String strProductName = null;
		public String strProductDesc = null;
		public String nBuyAmount = null;
		public String strCallbackUrl = null;
		public String nPrice = null;
		public String nServerID = null;
		public String strServerName = null;
		public String nRoleID = null;
		public String strRoleName = null;
		public String nRoleLevel = null;
		public String nVipLevel = null;
		public String nMoneyNum = null;
		public String strPaySign = null;
	};

	/**
	 * Role snapshot filled by ParseRoleExtraInfo from map keys spelled exactly like the field
	 * names; values stay as the raw strings the game sent.
	 */
	class RoleExtraInfo {
		public String strOper = null;
		public String nServerID = null;
		public String strServerName = null;
		public String nRoleID = null;
		public String strRoleName = null;
		public String nRoleLevel = null;
		public String nMoneyNum = null;
		public String nMoneyTB = null;
		public String nMoneyBind = null;
		public String nRoleCTime = null;
		public String nRoleLastEnterTime = null;
		public String nRoleOnlineTime = null;
		public String nRoleLevelIMTime = null;
		public String nProfID = null;
		public String strProfession = null;
		public String strSex = null;
		public String nPower = null;
		public String nVipLevel = null;
		public String nPartyID = null;
		public String strPartyName = null;
	};


	/**
	 * Stored so getApplication can return it without going through the TQUnityContext singleton.
	 */
	public boolean initApp(TQApplication app){
		_app = app;
		return true;
	}
	
	public void writeInfo(String strInfo){
		Log.i("TQSDK", strInfo);
	}
	
	public void writeError(String strInfo){
		Log.e("TQSDK", strInfo);
	}
	
	/**
	 * Prefers the object given to initApp; before initApp has run, it asks the TQUnityContext
	 * singleton for its application instead.
	 */
	public TQApplication getApplication(){
		if( _app != null)
			return _app;	
		TQUnityContext ut = TQUnityContext.getInstance();
		return( ut.getTQApplication() );
	}
	
	public TQUnityContext getActivity(){
		TQUnityContext ut = TQUnityContext.getInstance();
		return ut;
	}
	
	/**
	 * Form-style URL encoding in UTF-8: "a b{" becomes "a+b%7B". UTF-8 is a charset every Java
	 * platform must support, so the catch branch that leaves null is not reached for this charset
	 * name.
	 */
	public static String EncodeString( String strIn ){
		String strOut = null;
		try {
			strOut = URLEncoder.encode(strIn,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return strOut;
	}

	
	/**
	 * Builds the JSON text by string formatting and then URL-encodes it. With appid "31109" and
	 * token "t" the text is {"appid":"31109","token":"t"}, sent as
	 * %7B%22appid%22%3A%2231109%22%2C%22token%22%3A%22t%22%7D. With appid null only the token
	 * member is written.
	 */
	public String EncodeJsonLoginParm(String strAppID,String strToken){
		String strIn = null;
		if( strAppID != null && strToken != null ){
			strIn = String.format("{\"appid\":\"%s\",\"token\":\"%s\"}", strAppID,strToken);
		}else if(strToken != null){
			strIn = String.format("{\"token\":\"%s\"}", strToken);
		}
		return EncodeString(strIn);
	}

	/**
	 * Copies 16 keys into a new PayParms and returns null when any of the 15 required ones is
	 * absent. Only strCallbackUrl may be missing. Only null is checked, so an empty string such as
	 * nPrice "" still passes.
	 */
	public PayParms ParsePayParms( HashMap<String, String> data){
		PayParms pPayParms = new PayParms();
		pPayParms.strAccount = data.get("strAccount");
		pPayParms.nProductID = data.get("nProductID");
		pPayParms.strOrderID = data.get("strOrderID");
		pPayParms.strUserParm = data.get("strUserParm");
		pPayParms.strProductName = data.get("strProductName");
		pPayParms.strProductDesc = data.get("strProductDesc");
		pPayParms.nBuyAmount = data.get("nBuyAmount");
		pPayParms.strCallbackUrl = data.get("strCallbackUrl");
		pPayParms.nPrice = data.get("nPrice");
		pPayParms.nServerID = data.get("nServerID");
		pPayParms.strServerName = data.get("strServerName");
		pPayParms.nRoleID = data.get("nRoleID");
		pPayParms.strRoleName = data.get("strRoleName");
		pPayParms.nRoleLevel = data.get("nRoleLevel");
		pPayParms.nVipLevel = data.get("nVipLevel");
		pPayParms.nMoneyNum = data.get("nMoneyNum");
	    	
	    if( pPayParms.strAccount == null
	     	|| pPayParms.strOrderID == null
	     	|| pPayParms.strUserParm == null
	     	|| pPayParms.strProductName == null
	     	|| pPayParms.strProductDesc == null
	     	|| pPayParms.nBuyAmount == null
	     	|| pPayParms.nProductID == null                
	     	|| pPayParms.nPrice == null 
	     	|| pPayParms.nServerID== null 
	     	|| pPayParms.strServerName== null 
	     	|| pPayParms.nRoleID== null 
	     	|| pPayParms.strRoleName== null 
	     	|| pPayParms.nRoleLevel== null 
	     	|| pPayParms.nVipLevel== null 
	     	|| pPayParms.nMoneyNum== null 
	     	){
	    		pPayParms = null;
	    	}
	    	
			return pPayParms;
	    }

	/**
	 * Reads 20 keys, fills defaults for two time fields, then returns null if any of eight
	 * required keys is absent. Optional fields such as strSex, nVipLevel or strPartyName may stay
	 * null for the caller to handle.
	 */
	public RoleExtraInfo ParseRoleExtraInfo(HashMap<String, String> data){
	    	RoleExtraInfo p = new RoleExtraInfo();
	    	p.strOper = data.get("strOper");
	        p.nServerID = data.get("nServerID");
	    	p.strServerName = data.get("strServerName");
	    	p.nRoleID = data.get("nRoleID");
	    	p.strRoleName = data.get("strRoleName");
	    	p.nRoleLevel = data.get("nRoleLevel");
	    	p.nMoneyNum = data.get("nMoneyNum");
	    	p.nMoneyTB = data.get("nMoneyTB");
	    	p.nMoneyBind = data.get("nMoneyBind");
	    	p.nRoleCTime = data.get("nRoleCTime");
	    	p.nRoleLastEnterTime = data.get("nRoleLastEnterTime");
	    	p.nRoleOnlineTime = data.get("nRoleOnlineTime");
	    	p.nRoleLevelIMTime = data.get("nRoleLevelIMTime");
	    	p.nProfID = data.get("nProfID");
	    	p.strProfession = data.get("strProfession");
	    	p.strSex = data.get("strSex");
	    	p.nPower = data.get("nPower");
	    	p.nVipLevel = data.get("nVipLevel");
	    	p.nPartyID = data.get("nPartyID");
	    	p.strPartyName = data.get("strPartyName");
	    	
	    	// The defaults are applied before the required-key check, so a missing creation time
	    	// or level time never makes the report fail; they arrive as "0".
	    	if( p.nRoleCTime == null ){
	    		p.nRoleCTime = "0";
	    	}
	    	
	    	if( p.nRoleLevelIMTime == null ){
	    		p.nRoleLevelIMTime = "0";
	    	}
	    	
	    	// Only null is rejected; empty strings pass. Callers rely on strOper being non-null
	    	// after this check when they call equals on it.
	    	if( p.strOper == null
	    	||  p.nServerID == null
	    	||  p.strServerName == null
	    	||  p.nRoleID == null
	    	||  p.strRoleName == null
	    	||  p.nRoleLevel == null
	    	||  p.nMoneyNum == null
	    	||  p.nProfID == null
	    	){
	    		p = null;
	    	}
	    	return p;
	    }
	
	/**
	 * Activity lifecycle hooks are empty here; a subclass overrides only the ones its channel SDK
	 * needs.
	 */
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

	public void onDestroy() {

	}

	public void onRestart() {

	}

	public void onConfigurationChanged(final Configuration configuration) {

	}

	public void onBackPressed() {

	}
	
	/**
	 * Default handler pattern shared by the request methods below: it puts "strErr" into the
	 * caller's own map, so the caller sees the map changed, then hands that same map back with
	 * NotImplement.
	 */
	public void actRegist( HashMap<String, String> data,final int pfnNotify){
		data.put("strErr", "not implement yet");
		TQUnityContext.getInstance().CallNotify(TQSDKError.NotImplement, data, pfnNotify);
	}

	public void onCreate(final Bundle savedInstanceState) {

	}

	/**
	 * Null means no channel; subclasses return their channel name.
	 */
	public String getSdkName() {
		return null;
	}

	public boolean hasExitWindow() {
		return false;
	}

	public boolean hasSwitchLogin() {
		return false;
	}

	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
	}

	public void login(HashMap<String, String> data,final int pfnNotify) {
		data.put("strErr", "not implement yet");
		TQUnityContext.getInstance().CallNotify(TQSDKError.NotImplement, data, pfnNotify);
	}

	public void logout(HashMap<String, String> data, final int pfnNotify) {
		data.put("strErr", "not implement yet");
		TQUnityContext.getInstance().CallNotify(TQSDKError.NotImplement, data, pfnNotify);
	}

	/**
	 * Unlike the other defaults, exit reports Succeed and leaves the map untouched.
	 */
	public void exit(HashMap<String, String> data, final int pfnNotify) {
		TQUnityContext.getInstance().CallNotify(TQSDKError.Succeed, data, pfnNotify);
	}

	public void switchLogin(HashMap<String, String> data, final int pfnNotify) {
		data.put("strErr", "not implement yet");
		TQUnityContext.getInstance().CallNotify(TQSDKError.NotImplement, data, pfnNotify);
	}

	public void payProduct(HashMap<String, String> data,final int pfnNotify) {
		data.put("strErr", "not implement yet");
		TQUnityContext.getInstance().CallNotify(TQSDKError.NotImplement, data, pfnNotify);
	}

	public void reportRoleInfo(HashMap<String, String> data,final int pfnNotify) {
		data.put("strErr", "not implement yet");
		TQUnityContext.getInstance().CallNotify(TQSDKError.NotImplement, data, pfnNotify);
	}



	public void showAccountCenter(HashMap<String, String> data, final int pfnNotify) {
		data.put("strErr", "not implement yet");
		TQUnityContext.getInstance().CallNotify(TQSDKError.NotImplement, data, pfnNotify);
	}

	public void submitExtraData(HashMap<String, String> data,final int pfnNotify) {
		data.put("strErr", "not implement yet");
		TQUnityContext.getInstance().CallNotify(TQSDKError.NotImplement, data, pfnNotify);
	}

	/**
	 * Generic command entry point; the base answers with code 0 and the map unchanged, whatever
	 * command it holds.
	 */
	public void call(HashMap<String, String> data,final int pfnNotify) {
		TQUnityContext.getInstance().CallNotify( 0, data, pfnNotify);
	}

	/**
	 * Null until initApp runs; getApplication checks it first.
	 */
	private TQApplication _app = null;
	
}
