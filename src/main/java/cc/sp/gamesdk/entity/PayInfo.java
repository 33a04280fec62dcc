/*
 * Immutable payment request. SPGameSDK.pay sends its five fields, in constructor order, as the
 * game_alias, username, price, extra and app_name query parameters of the pay page.
 */
package cc.sp.gamesdk.entity;

/**
 * 支付信息
 */
public class PayInfo {

	private String gameAlias;
	private String userName;
	private String price;
	private String extra;
	private String appName;

	public PayInfo(String gameAlias, String userName, String price, String extra, String appName) {
		this.gameAlias = gameAlias;
		this.userName = userName;
		this.price = price;
		this.extra = extra;
		this.appName = appName;
	}

	public String getGameAlias() {
		return gameAlias;
	}

	public String getUserName() {
		return userName;
	}

	public String getPrice() {
		return price;
	}

	public String getExtra() {
		return extra;
	}

	public String getAppName() {
		return appName;
	}
}
