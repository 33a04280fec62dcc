/*
 * Shows the account center screen as an activity with no title bar, whose layout holds the account
 * manager.
 */
package cc.sp.gamesdk.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import cc.sp.gamesdk.util.ResourceUtil;

/**
 * 帐号中心,内容为AccountManagerFragment
 */
public class PersonalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "cs_activity_personal"));
	}
}
