/*
 * Activity that shows the cs_dialog_login_success layout, registers itself with AppManager's
 * activity collection, and looks up a MarqueeTextView and a LinearLayout by resource name into
 * fields. It also inflates an options menu.
 */
package cc.sp.gamesdk.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.LinearLayout;

import cc.sp.gamesdk.R;
import cc.sp.gamesdk.util.AppManager;
import cc.sp.gamesdk.util.MarqueeTextView;
import cc.sp.gamesdk.util.ResourceUtil;

public class MarqueeActivity extends Activity {

	  private MarqueeTextView test;
	  private LinearLayout layout;
	  boolean flag;
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(ResourceUtil.getLayoutId(this, "cs_dialog_login_success"));
		    //把当前的Activity加入到集合中
		    AppManager.getInstance().add(this);
		    test=(MarqueeTextView) this.findViewById(ResourceUtil.getId(this, "test"));
		    layout=(LinearLayout) this.findViewById(ResourceUtil.getId(this, "my_layout"));
	  }

	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
		    // Inflate the menu; this adds items to the action bar if it is present.
		    getMenuInflater().inflate(R.menu.main, menu);
	
		    // Returning true lets the inflated R.menu.main be shown.
		    return true;
	  }

}
