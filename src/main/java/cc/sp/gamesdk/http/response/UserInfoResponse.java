/*
 * User info reply bean that adds the account's phone binding and recovery fields to status and
 * msg.
 */
package cc.sp.gamesdk.http.response;

/**
 * 用户信息:手机绑定标记(1为已绑定)、手机、密保问题、邮箱
 */
public class UserInfoResponse extends Response {

	/**
	 * Because this is an int, a missing key leaves it at 0, the same as not bound.
	 */
	private int bind_cellphone;
	private String phone;
	private String question;
	private String email;

	public int getBind_cellphone() {
		return bind_cellphone;
	}

	public void setBind_cellphone(int bind_cellphone) {
		this.bind_cellphone = bind_cellphone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
