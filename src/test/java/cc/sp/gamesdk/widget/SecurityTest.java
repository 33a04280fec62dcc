package cc.sp.gamesdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;

import cc.sp.gamesdk.GameTestBase;
import cc.sp.gamesdk.account.PersonalActivity;
import cc.sp.gamesdk.text.dialog.CS_QuestionDialog;
import cc.sp.gamesdk.util.Constant;
import cc.sp.gamesdk.util.ResourceUtil;
import cc.sp.server.SpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SecurityTest extends GameTestBase {

	private static final String[] ROWS = {"mobile", "question", "email"};

	/** Logs in, then opens the security center from the account center. */
	private SpServer.User loginAs(String user) {
		startGame(true);
		login(user, "pw");
		return server.users.get(user);
	}

	private CSSecurity security() {
		Activity center = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		center.findViewById(ResourceUtil.getId(center, "txt_account_security")).performClick();
		answer();
		return shown(CSSecurity.class);
	}

	/** Opens a row of a fresh security center; returns the dialog it shows. */
	private Dialog row(String name) {
		click(security(), "cs_ly_security_" + name);
		return dialog();
	}

	@Test
	public void securityCenterShowsUserInfo() {
		SpServer.User user = loginAs("kate");
		CSSecurity s = security();
		assertEquals("密保手机(未绑定)", text(s, "tv_security_mobile"));
		assertEquals("密保问题(未设置)", text(s, "tv_security_question"));
		assertEquals("密保邮箱(未绑定)", text(s, "tv_security_email"));
		Class<?>[] bind = {BindPhoneDialog.class, BindQuestionDialog.class, BindEmailDialog.class};
		for (int i = 0; i < 3; i++) assertEquals(bind[i], row(ROWS[i]).getClass());

		user.phone = "13800138000";
		user.question = "我的初恋日期？";
		user.email = "kate@sp.cc";
		s = security();
		assertEquals("密保手机(已绑定)", text(s, "tv_security_mobile"));
		String[] details = {"您绑定的手机：13800138000", "您设置的密保：我的初恋日期？", "您绑定的邮箱：kate@sp.cc"};
		for (int i = 0; i < 3; i++) assertEquals(details[i], text(row(ROWS[i]), "tv_bind_number"));
	}

	@Test
	public void bindPhone() {
		SpServer.User user = loginAs("leo");
		Dialog d = row("mobile");
		click(d, "cs_server");
		assertEquals(Constant.KEFU_URL, nextActivity().getStringExtra("url"));
		type(d, "et_bindphone_phonenumber", "1391234");
		click(d, "btn_bindphone_validatecode");
		assertEquals("手机号码格式不正确", toast());
		assertNull(user.pendingCode);
		type(d, "et_bindphone_phonenumber", "13912345678");
		click(d, "btn_bindphone_validatecode");
		answer();
		await(() -> text(d, "btn_bindphone_validatecode").endsWith("S"));
		assertFalse(view(d, "btn_bindphone_validatecode").isEnabled());
		type(d, "et_bindphone_validate", "0");
		click(d, "btn_bindphone_bind");
		answer();
		assertEquals("验证码错误", toast());
		type(d, "et_bindphone_validate", user.pendingCode);
		click(d, "btn_bindphone_bind");
		answer();
		assertEquals("恭喜绑定手机成功", text(shown(CSSafetyResult.class), "txt_safety_message"));
		assertEquals("密保手机(已绑定)", text(security(), "tv_security_mobile"));
	}

	@Test
	public void securityQuestion() {
		SpServer.User user = loginAs("mia");
		Dialog d = row("question");
		type(d, "et_bind_answer", "球");
		click(d, "btn_bindquestion_bind");
		assertEquals("请选择一个问题", toast());
		click(d, "img_bind_questionoptions");
		click(shown(CS_QuestionDialog.class), "lly_question3");
		assertFalse(shown(CS_QuestionDialog.class).isShowing());
		assertEquals("我最喜欢的物品的名称？", text(d, "txt_bind_question"));
		type(d, "et_bind_answer", "");
		ShadowToast.reset();
		click(d, "btn_bindquestion_bind");
		assertEquals("请选择一个问题", toast());
		assertEquals("", user.question);
		type(d, "et_bind_answer", "球");
		click(d, "btn_bindquestion_bind");
		answer();
		assertEquals("恭喜设置密保成功", text(shown(CSSafetyResult.class), "txt_safety_message"));
		assertEquals("我最喜欢的物品的名称？|球", user.question + "|" + user.answer);
	}

	@Test
	public void bindEmail() {
		SpServer.User user = loginAs("ned");
		Dialog d = row("email");
		type(d, "et_bindemail_email", "ned@sp.cc");
		click(d, "btn_bindemail_bind");
		answer();
		assertEquals("恭喜绑定邮箱成功", text(shown(CSSafetyResult.class), "txt_safety_message"));
		assertEquals("密保邮箱(已绑定)", text(security(), "tv_security_email"));
	}
}
