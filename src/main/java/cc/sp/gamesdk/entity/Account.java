/*
 * A saved login made of a name, a password and a type. CommonUtil writes lists of these as JSON
 * through the getters, and the no-arg constructor and setters suit bean-style parsing back.
 */
package cc.sp.gamesdk.entity;

/**
 * 保存的帐号
 */
public class Account {

	private String userName;
	private String password;
	private String type;

	public Account() {
	}

	public Account(String userName, String password, String type) {
		this.userName = userName;
		this.password = password;
		this.type = type;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
