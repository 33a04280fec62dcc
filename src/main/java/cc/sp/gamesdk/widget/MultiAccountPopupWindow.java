/*
 * Popup that lists the saved accounts returned by CommonUtil.getEffectiveAccount and reports one
 * chosen account to the registered OnItemClickListener. Tapping a row passes that row's account to
 * the listener and closes the popup. Tapping delete removes the account from storage and from the
 * adapter, then passes the last-login account to the listener, or the deleted one when no
 * last-login account is left, and closes. The listener is optional: with none set, the popup still
 * closes.
 */
package cc.sp.gamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.sp.gamesdk.adapter.MultiAccountAdapter;
import cc.sp.gamesdk.entity.Account;
import cc.sp.gamesdk.util.CommonUtil;
import cc.sp.gamesdk.util.ResourceUtil;

import java.util.List;

public class MultiAccountPopupWindow extends BasePopupWindow {
	private ListView mLvMultiAccount;
	private MultiAccountAdapter mAdapter;
	private OnItemClickListener mItemClickListener;

	public void setOnItemClickListener(OnItemClickListener l) {
		mItemClickListener = l;
	}

	public MultiAccountPopupWindow(Context context, int width) {
		super(context, width);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void loadViewLayout() {
		setContentView(ResourceUtil.getLayoutId(mContext, "cs_popup_miltiaccount"));
	}

	@Override
	public void findViewById() {
		mLvMultiAccount = (ListView) findViewById(ResourceUtil.getId(mContext, "cs_lv_miltiaccount"));
	}

	@Override
	public void setListener() {
		mLvMultiAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The account is read from the adapter, so after a delete the position points into
				// the updated list.
				Account account = (Account) parent.getAdapter().getItem(position);
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(account);
				}
				MultiAccountPopupWindow.this.dismiss();
			}
		});
	}

	@Override
	public void processLogic() {
		List<Account> havePasswordAccount = CommonUtil.getEffectiveAccount();
		// With no saved accounts, no adapter is attached and the list shows nothing.
		if (havePasswordAccount.size() > 0) {
			mAdapter = new MultiAccountAdapter(mContext, havePasswordAccount);
			mAdapter.setOnClickDeleteAccountListener(new MultiAccountAdapter.OnClickDeleteAccountListener() {

				@Override
				public void onClickDeleteAccount(String userName, int position) {
					// deleteLoginAccount returns the removed account, which is kept as a fallback
					// for the listener call below.
					Account account = CommonUtil.deleteLoginAccount(userName);
					// Removal goes by the tapped position in the adapter, not by userName, and
					// notifyDataSetChanged then redraws the list.
					mAdapter.remove((Account) mAdapter.getItem(position));
					mAdapter.notifyDataSetChanged();
					if (mItemClickListener != null) {
						Account lastLoginAccount = CommonUtil.getLastLoginAccount();
						if (lastLoginAccount == null) {
							lastLoginAccount = account;
						}
						mItemClickListener.onItemClick(lastLoginAccount);
					}
					MultiAccountPopupWindow.this.dismiss();
				}
			});
			mLvMultiAccount.setAdapter(mAdapter);
		}
	}

	public interface OnItemClickListener {
		public void onItemClick(Account account);
	}
}
