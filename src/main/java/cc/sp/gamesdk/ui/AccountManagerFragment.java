/*
 * Account center screen that shows the last saved account name and wires two rows. Account
 * security opens the CSSecurity dialog. Logout tells the SDK's listeners, hides the floating menu
 * and closes the hosting activity.
 */
package cc.sp.gamesdk.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.sp.gamesdk.entity.Account;
import cc.sp.gamesdk.sdk.SPGameSDK;
import cc.sp.gamesdk.util.CommonUtil;
import cc.sp.gamesdk.util.ResourceUtil;
import cc.sp.gamesdk.widget.CSSecurity;
import cc.sp.gamesdk.widget.FloatMenuManager;

/**
 * 帐号中心:帐号名、帐号安全入口、登出
 */
public class AccountManagerFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "cs_fragment_account_manager"), container, false);
		Account account = CommonUtil.getLastLoginAccount();
		// With no saved account, the name view keeps its layout text.
		if (account != null) {
			((TextView) view.findViewById(ResourceUtil.getId(getActivity(), "txt_account_name"))).setText(account.getUserName());
		}
		view.findViewById(ResourceUtil.getId(getActivity(), "txt_account_security")).setOnClickListener(this);
		view.findViewById(ResourceUtil.getId(getActivity(), "btn_account_logout")).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by name at runtime, so views are told apart by comparing against
		// ResourceUtil results rather than by a switch.
		if (v.getId() == ResourceUtil.getId(getActivity(), "txt_account_security")) {
			new CSSecurity(getActivity()).show();
		} else if (v.getId() == ResourceUtil.getId(getActivity(), "btn_account_logout")) {
			// Listeners hear of the logout before the floating menu hides and the activity closes.
			SPGameSDK.defaultSDK().notifyLogout();
			FloatMenuManager.getInstance().hideFloatMenu();
			getActivity().finish();
		}
	}

	public interface AccountManagerListener {
		void onLogoutListener();
	}
}
