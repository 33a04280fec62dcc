package cc.sp.gamesdk.util;

/**
 * 平台接口地址,全部建在系统属性 sp.server 给出的一个根地址上
 */
public class Constant {

	/** 平台根地址,默认本机 8090 端口 */
	public static final String BASE_URL = System.getProperty("sp.server", "http://localhost:8090/");

	/** 登录 */
	public static final String LOGIN_URL = BASE_URL + "user/login";
	/** 用户信息,以会话cookie识别用户 */
	public static final String USER_INFO = BASE_URL + "user/info";
	/** 帐号安全:绑定手机、密保、邮箱 */
	public static final String USER_SECURITY = BASE_URL + "user/security";
	/** 进入游戏服务器的数据上报 */
	public static final String ENTER_DATA_URL = BASE_URL + "game/enter";
	/** 支付页面 */
	public static final String PAY_URL = BASE_URL + "pay";
	/** 客服 */
	public static final String KEFU_URL = BASE_URL + "kefu";
	/** 礼包卡,已带查询起始的'?',调用者以'&'追加参数 */
	public static final String GAME_CARD_URL = BASE_URL + "card?from=sdk";
	/** 社区 */
	public static final String MOBILE_MAIN_URL = BASE_URL + "bbs";
}
