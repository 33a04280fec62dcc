/*
 * Base reply bean with status and msg, which the other response beans extend and JHttpClient
 * parses into.
 */
package cc.sp.gamesdk.http.response;

/**
 * 平台响应,status为"0"表示成功
 */
public class Response {

	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
