/*
 * Feeds saved accounts to a list view, one row per account with its user name and a delete icon.
 * The adapter keeps the caller's list itself, not a copy, so remove changes that list. A tap on a
 * row's delete icon goes to the registered OnClickDeleteAccountListener with the account name and
 * row position.
 */
package cc.sp.gamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.sp.gamesdk.entity.Account;
import cc.sp.gamesdk.util.ResourceUtil;

import java.util.List;

/**
 * 保存的帐号列表,每行帐号名和删除按钮
 */
public class MultiAccountAdapter extends BaseAdapter {

	private Context mContext;
	private List<Account> mAccounts;
	private OnClickDeleteAccountListener mDeleteListener;

	public MultiAccountAdapter(Context context, List<Account> accounts) {
		mContext = context;
		mAccounts = accounts;
	}

	public void setOnClickDeleteAccountListener(OnClickDeleteAccountListener l) {
		mDeleteListener = l;
	}

	public void remove(Account account) {
		// Only edits the list; the view is not refreshed until notifyDataSetChanged is called.
		mAccounts.remove(account);
	}

	@Override
	public int getCount() {
		return mAccounts.size();
	}

	@Override
	public Object getItem(int position) {
		return mAccounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when an account is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; a recycled row gets its text
		// and click listener overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "cs_item_multiaccount"), parent, false);
		}
		final Account account = mAccounts.get(position);
		((TextView) convertView.findViewById(ResourceUtil.getId(mContext, "txt_multiaccount_name"))).setText(account.getUserName());
		convertView.findViewById(ResourceUtil.getId(mContext, "img_multiaccount_delete")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDeleteListener != null) {
					mDeleteListener.onClickDeleteAccount(account.getUserName(), position);
				}
			}
		});
		return convertView;
	}

	public interface OnClickDeleteAccountListener {
		void onClickDeleteAccount(String userName, int position);
	}
}
