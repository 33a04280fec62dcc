/*
 * Carries the user name that enterdata posts as the user parameter.
 */
package cc.sp.gamesdk.entity;

/**
 * 进入游戏服务器时上报的数据
 */
public class Entrydata {

	private String user;

	public Entrydata(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}
}
