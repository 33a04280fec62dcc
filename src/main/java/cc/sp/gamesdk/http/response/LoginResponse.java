/*
 * Login reply bean that adds the user name, session id, token and timestamp to status and msg.
 */
package cc.sp.gamesdk.http.response;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 登录响应
 */
public class LoginResponse extends Response {

	private String username;
	/**
	 * Maps the JSON key session_id onto sessionId; the other fields match their JSON keys by name.
	 */
	@JSONField(name = "session_id")
	private String sessionId;
	private String token;
	private String timestamp;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
