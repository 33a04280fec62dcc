/*
 * Shared helpers for toasts, phone number checks, external directories and the saved account list.
 * Every account call reads the list fresh from shared preferences, changes it and writes it back
 * as JSON, so no copy is kept in memory. Before setContext runs, reads see an empty list.
 */
package cc.sp.gamesdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cc.sp.gamesdk.entity.Account;
import cc.sp.gamesdk.http.work.FastJsonParserArray;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 通用工具。保存的帐号以JSON数组存放,最近登录的在最前;所需的Context由SPGameSDK.init交给setContext
 */
public class CommonUtil {

	private static final String KEY_ACCOUNTS = "accounts";
	private static Context sContext;

	public static void setContext(Context context) {
		// The application context is kept so that an activity passed in is not held.
		sContext = context.getApplicationContext();
	}

	public static void showMessage(Context context, String msg) {
		ToastUtils.toastShort(context, msg);
	}

	public static boolean isPhoneNumber(String phoneNumber) {
		// Accepts 11 digits that start with 1 and have a second digit from 3 to 9.
		return phoneNumber != null && phoneNumber.matches("1[3-9]\\d{9}");
	}

	/**
	 * 在外部存储下建立目录,无法建立时返回null
	 */
	public static File createDir(String dirName) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		// An existing directory is returned as it is; otherwise mkdirs must succeed.
		return dir.isDirectory() || dir.mkdirs() ? dir : null;
	}

	/**
	 * 保存为最近登录的帐号,同名帐号只留一个
	 */
	public static void saveLoginAccount(Account account) {
		List<Account> accounts = getAccounts();
		// Dropping the old entry first keeps one entry per name and moves a repeat login to the
		// front.
		removeAccount(accounts, account.getUserName());
		accounts.add(0, account);
		SharedPreferenceUtil.savePreference(sContext, KEY_ACCOUNTS, JSON.toJSONString(accounts));
	}

	public static Account getLastLoginAccount() {
		List<Account> accounts = getAccounts();
		return accounts.isEmpty() ? null : accounts.get(0);
	}

	/**
	 * 保存了密码的帐号
	 */
	public static List<Account> getEffectiveAccount() {
		List<Account> accounts = getAccounts();
		// Works on a fresh copy, so filtering never changes what is stored.
		for (Iterator<Account> it = accounts.iterator(); it.hasNext();) {
			if (TextUtils.isEmpty(it.next().getPassword())) {
				it.remove();
			}
		}
		return accounts;
	}

	/**
	 * 删除帐号,返回被删除的帐号,没有时返回null
	 */
	public static Account deleteLoginAccount(String userName) {
		List<Account> accounts = getAccounts();
		Account removed = removeAccount(accounts, userName);
		SharedPreferenceUtil.savePreference(sContext, KEY_ACCOUNTS, JSON.toJSONString(accounts));
		return removed;
	}

	private static Account removeAccount(List<Account> accounts, String userName) {
		for (Iterator<Account> it = accounts.iterator(); it.hasNext();) {
			Account account = it.next();
			// Removes the first match only; saveLoginAccount keeps names unique.
			if (account.getUserName().equals(userName)) {
				it.remove();
				return account;
			}
		}
		return null;
	}

	private static List<Account> getAccounts() {
		List<Account> accounts = null;
		if (sContext != null) {
			try {
				accounts = new FastJsonParserArray<Account>(Account.class)
						.parse(SharedPreferenceUtil.getPreference(sContext, KEY_ACCOUNTS, ""));
			} catch (Exception e) {
				LogUtil.e("CommonUtil", e.getMessage());
			}
		}
		// A missing preference, a failed parse or an unset context all yield an empty mutable
		// list.
		return accounts == null ? new ArrayList<Account>() : accounts;
	}
}
