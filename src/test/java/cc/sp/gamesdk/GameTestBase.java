/*
 * Shared setup for game-level tests: one SpServer per test class, a game activity built by
 * Robolectric, and helpers that find, type into and click dialog views by resource name. Because
 * network answers reach the main looper, await idles that looper in a loop until a condition
 * holds. login drives the real login dialog and returns the map the game filled in.
 */
package cc.sp.gamesdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.sp.gamesdk.http.progress.DefaultHttpProgress;
import cc.sp.gamesdk.util.ResourceUtil;
import cc.sp.server.SpServer;

import com.solvarex.play.TQUnityContext;

import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The host's part in tests: the platform stand-in, the game activity, and what a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected static SpServer server;
	protected ActivityController<TQUnityContext> controller;
	protected TQUnityContext game;

	@BeforeClass
	public static void startServer() throws Exception {
		// Started with no file directory; tests of the class share this one server.
		server = new SpServer(null).start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@After
	public void closeGame() {
		// Tests that never start a game leave controller null.
		if (controller != null) controller.destroy();
	}

	protected TQUnityContext startGame(boolean granted) {
		// Without granting, READ_PHONE_STATE stays denied for this run.
		if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		controller = Robolectric.buildActivity(TQUnityContext.class).setup();
		return game = controller.get();
	}

	/** Idles the main thread until done holds; background requests answer through it. */
	protected static void await(BooleanSupplier done) {
		// At most 500 rounds of 10 ms, about five seconds; each round first runs queued
		// main-thread work, so callbacks from background requests get delivered.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
		fail("timed out");
	}

	protected static void idle() {
		await(() -> true);
	}

	/** Waits for the request whose progress dialog shows. */
	protected static void answer() {
		// Done once the latest dialog is not a showing progress dialog; if the request already
		// finished, this returns after one round.
		await(() -> !(dialog() instanceof DefaultHttpProgress && dialog().isShowing()));
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The last shown dialog of this type. */
	protected static <T extends Dialog> T shown(Class<T> type) {
		List<Dialog> all = ShadowDialog.getShownDialogs();
		// Walks newest first, so the most recently shown match wins.
		for (int i = all.size() - 1; i >= 0; i--) {
			if (type.isInstance(all.get(i))) return type.cast(all.get(i));
		}
		return null;
	}

	protected static <T extends View> T view(Dialog d, String id) {
		return d.findViewById(ResourceUtil.getId(d.getContext(), id));
	}

	protected static String text(Dialog d, String id) {
		return ((TextView) view(d, id)).getText().toString();
	}

	protected static void click(Dialog d, String id) {
		view(d, id).performClick();
	}

	protected static void type(Dialog d, String id, String text) {
		((TextView) view(d, id)).setText(text);
	}

	/** The last line the game received (CallNotify or EvtNotify). */
	protected static String lastNotify() {
		// Scans the TQSDK log tag newest first for a line that contains Notify.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TQSDK");
		for (int i = logs.size() - 1; i >= 0; i--) {
			if (logs.get(i).msg.contains("Notify")) return logs.get(i).msg;
		}
		return null;
	}

	protected static Intent nextActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The game's login, typed into the dialog as a user would; returns the map the game gets back. */
	protected HashMap<String, String> login(String user, String password) {
		HashMap<String, String> data = new HashMap<String, String>();
		// The SDK fills this map when the login answer arrives; the test reads it after answer().
		game.getSdk().login(data, 1);
		Dialog d = dialog();
		type(d, "et_login_account", user);
		type(d, "et_login_password", password);
		click(d, "btn_login");
		// Waits until the login request's progress dialog is gone.
		answer();
		return data;
	}
}
