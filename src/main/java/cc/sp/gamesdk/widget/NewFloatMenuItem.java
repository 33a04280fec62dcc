/*
 * Floating-menu popup with four text entries. It picks a right or left layout from the direction
 * passed to the constructor and wires every entry to onClick. Each entry opens a screen: the
 * personal-account activity, a gift-card web page built from the cached session and game ids, the
 * community page, or the customer-service page. The popup then closes. processLogic does nothing.
 */
package cc.sp.gamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cc.sp.gamesdk.account.PersonalActivity;
import cc.sp.gamesdk.util.ACache;
import cc.sp.gamesdk.util.Constant;
import cc.sp.gamesdk.util.ResourceUtil;

public class NewFloatMenuItem extends BasePopupWindow {

	/**
	 * Direction codes compared against mDirection in loadViewLayout: 101 selects the right-side
	 * layout and 102 the left-side one.
	 */
	public static final int LEFT = 102;
	public static final int RIGHT = 101;

	private TextView mTxtAccount;
	private TextView mTxtService;
	private TextView mTxtGame;
	private TextView mTxtHide;

	/**
	 * Item codes for the menu entries and its layout.
	 */
	public static final int ACCOUNT_MANAGER = 0;
	public static final int GAME_SERVICE = 1;
	public static final int MORE_GAME = 2;
	public static final int HIDE_ICON = 3;
	public static final int FLOAT_MENU_LAYOUT = 4;

	public NewFloatMenuItem(Context context, int direction, int width) {
		super(context, direction, width);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(mContext, "txt_floatmenu_account")) {
			Intent intent = new Intent(mContext, PersonalActivity.class);
			mContext.startActivity(intent);
		} else if (v.getId() == ResourceUtil.getId(mContext, "txt_floatmenu_service")) {
			
			// The session id and game id come from the ACache store under the keys "sessionId" and
			// "gameid".
			ACache mCache = ACache.get(mContext);
			String sessionId = mCache.getAsString("sessionId");
			String gameid = mCache.getAsString("gameid");
			// Appends the query parameters straight onto GAME_CARD_URL: for sessionId "s1" and
			// gameid "9" the URL ends with "&session_id=s1&gid=9".
			String mobileCustomerServiceUrl = Constant.GAME_CARD_URL + "&session_id=" + sessionId +"&gid=" + gameid;
			CommonWebView.startCommonWebView(mContext,mContext.getString(ResourceUtil.getStringId(mContext, "title_package")),mobileCustomerServiceUrl, "copyCard");
		} else if (v.getId() == ResourceUtil.getId(mContext, "txt_floatmenu_game")) {
			CommonWebView.startCommonWebView(mContext,mContext.getString(ResourceUtil.getStringId(mContext, "txt_community")),Constant.MOBILE_MAIN_URL);
		} else if(v.getId() == ResourceUtil.getId(mContext, "txt_floatmenu_hide")){
			CommonWebView.startCommonWebView(mContext,mContext.getString(ResourceUtil.getStringId(mContext, "txt_appeal")),Constant.KEFU_URL, "SPApi");
		}
		// Runs after every click, matched or not, so the menu closes once any entry is tapped.
		dismiss();
	}

	@Override
	public void loadViewLayout() {
		// A direction other than RIGHT or LEFT sets no content view.
		if (mDirection == RIGHT) {
			setContentView(ResourceUtil.getLayoutId(mContext, "cs_floatmenu_right_item"));
		} else if (mDirection == LEFT) {
			setContentView(ResourceUtil.getLayoutId(mContext, "cs_floatmenu_left_item"));
		}
	}

	@Override
	public void findViewById() {
		mTxtAccount = (TextView) findViewById(ResourceUtil.getId(mContext, "txt_floatmenu_account"));
		mTxtService = (TextView) findViewById(ResourceUtil.getId(mContext, "txt_floatmenu_service"));
		mTxtGame = (TextView) findViewById(ResourceUtil.getId(mContext, "txt_floatmenu_game"));
		mTxtHide = (TextView) findViewById(ResourceUtil.getId(mContext, "txt_floatmenu_hide"));
	}

	@Override
	public void setListener() {
		mTxtAccount.setOnClickListener(this);
		mTxtService.setOnClickListener(this);
		mTxtGame.setOnClickListener(this);
		mTxtHide.setOnClickListener(this);
	}

	@Override
	public void processLogic() {

	}
}
