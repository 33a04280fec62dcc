/*
 * Robolectric tests for the download service and several widgets. The download test serves random
 * files from a temporary directory. It checks a failed download, a double start, a part-split
 * download, a retry and a stop. The other tests check ButtonProgress drawing through the shadow
 * canvas, PayErrorDialog clicks and its refusal to close, MarqueeActivity setup, and whether the
 * SDK's socket factory completes a TLS handshake with a peer using a given key file.
 */
package cc.sp.gamesdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.os.Environment;
import android.text.TextUtils;
import android.view.*;
import android.widget.TextView;
import cc.sp.gamesdk.download.DownloadProgressListener;
import cc.sp.gamesdk.download.service.DownloadService;
import cc.sp.gamesdk.http.work.SSLCustomSocketFactory;
import cc.sp.gamesdk.util.*;
import cc.sp.gamesdk.widget.*;
import cc.sp.server.SpServer;
import java.io.*;
import java.lang.reflect.Field;
import java.net.*;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndWidgetsTest {
	@Test
	public void downloadsInPartsStopsAndGoesOn() throws Exception {
		File files = Files.createTempDirectory("files").toFile();
		SpServer server = new SpServer(files).start();
		try {
			// 30000 random bytes, so a correct download can only match by copying every byte.
			byte[] data = new byte[30000];
			new Random().nextBytes(data);
			Files.write(new File(files, "a.bin").toPath(), data);
			Files.write(new File(files, "b.bin").toPath(), data);
			DownloadService service = ((DownloadService.DownloadBinder) Robolectric.setupService(DownloadService.class)
					.onBind(new Intent())).getService();
			String url = Constant.BASE_URL + "files/";
			CountDownLatch failed = new CountDownLatch(1);
			// A file that is not on the server must end in onDownloadFailed.
			service.download(url + "none.bin", new DownloadProgressListener() {
				public void onDownloadSize(int size, int done) {}
				public void onDownloadFailed(Exception e) { failed.countDown(); }
			}, null);
			// started counts down once per real start; a count left at 1 proves the second call
			// for the same URL did not start a new download.
			CountDownLatch started = new CountDownLatch(2), finished = new CountDownLatch(1);
			Set<Thread> parts = new HashSet<>();
			// Records each thread that reports progress; finished counts down only when the full
			// size is reported done.
			DownloadProgressListener progress = (size, done) -> {
				parts.add(Thread.currentThread());
				if (size == data.length && done == size) finished.countDown();
			};
			service.download(url + "a.bin", progress, started::countDown);
			service.download(url + "a.bin", progress, started::countDown);//连点两次只起一个下载器
			assertTrue(failed.await(10, TimeUnit.SECONDS));
			// parts.size() == 3 requires three distinct threads to have reported progress for the
			// file.
			assertTrue(finished.await(10, TimeUnit.SECONDS) && started.getCount() == 1 && parts.size() == 3);
			// Downloaded files are written to the CSSDK2.0 folder under external storage.
			File dir = new File(Environment.getExternalStorageDirectory(), "CSSDK2.0");
			assertArrayEquals(data, Files.readAllBytes(new File(dir, "a.bin").toPath()));
			// The failed download leaves no file behind.
			assertFalse(new File(dir, "none.bin").exists());

			Files.write(new File(files, "none.bin").toPath(), data);//失败后可重新下载
			CountDownLatch retried = new CountDownLatch(1);
			service.download(url + "none.bin", (size, done) -> {
				if (done == data.length) retried.countDown();
			}, null);
			assertTrue(retried.await(10, TimeUnit.SECONDS));

			int[] reports = {0};
			service.download(url + "b.bin", (size, done) -> {
				// Stops b.bin on its first progress report, so the saved file must end incomplete.
				if (reports[0]++ == 0) service.stopDownload(url + "b.bin");
			}, null);
			// Gives any part threads still running time to finish writing before the file is
			// compared.
			Thread.sleep(1000);
			assertFalse(Arrays.equals(data, Files.readAllBytes(new File(dir, "b.bin").toPath())));
		} finally {
			server.stop();
		}
	}

	@Test
	public void buttonProgressPaints() {
		ButtonProgress button = new ButtonProgress(RuntimeEnvironment.getApplication());
		button.layout(0, 0, 200, 40);
		// Fields, as assertPainted formats them: background colour and right edge, progress colour
		// and right edge, then the first drawn text.
		assertPainted(button, "ffffcc00 200 ffffcc00 0 下载");
		button.setProgress(30);
		button.showPercentage();
		// 30 percent of a 200 px bar is the 60 px progress rect; the background turns grey and the
		// text shows the percentage.
		assertPainted(button, "ffc7c7c7 200 ffffcc00 60 30%");
		button.setText("安装");
		button.setProgressColor(Color.RED);
		// After reset the progress is 0 and the drawn progress colour is the default again, not
		// red; the text set before reset stays.
		button.reset();
		assertPainted(button, "ffffcc00 200 ffffcc00 0 安装");
	}

	/** 底色 底宽 进度色 进度宽 文字 */
	private static void assertPainted(View view, String expected) {
		// A real 200x40 bitmap canvas; the shadow records each draw call in order.
		Canvas real = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
		view.draw(real);
		ShadowCanvas c = shadowOf(real);
		// %x prints colours as ARGB hex and %.0f prints the float right edges as whole numbers.
		assertEquals(expected, String.format("%x %.0f %x %.0f %s", c.getDrawnRect(0).paint.getColor(), c.getDrawnRect(0).right,
				c.getDrawnRect(1).paint.getColor(), c.getDrawnRect(1).right, c.getDrawnTextEvent(0).text));
	}

	@Test
	public void payErrorDialogStaysOpen() {
		PayErrorDialog dialog = new PayErrorDialog(Robolectric.buildActivity(Activity.class).setup().get());
		dialog.setTipText("支付失败");
		dialog.setCancelText("放弃");
		dialog.setConfimText("重试");
		List<String> clicks = new ArrayList<>();
		// The cast selects the View.OnClickListener overload over Dialog's own
		// setOnCancelListener.
		dialog.setOnCancelListener((View.OnClickListener) v -> clicks.add("cancel " + ((TextView) v).getText()));
		dialog.setOnConfirmListener(v -> clicks.add("sure " + ((TextView) v).getText()));
		dialog.show();
		dialog.findViewById(R.id.cancel).performClick();
		dialog.findViewById(R.id.sure).performClick();
		assertEquals("[cancel 放弃, sure 重试]", clicks.toString());
		assertEquals("支付失败", ((TextView) dialog.findViewById(R.id.tip_text)).getText().toString());
		assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// Neither back nor a touch outside may close the dialog.
		dialog.onBackPressed();
		dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void marqueeActivityStarts() throws Exception {
		MarqueeActivity activity = Robolectric.buildActivity(MarqueeActivity.class).setup().get();
		MarqueeTextView text = activity.findViewById(R.id.test);
		assertTrue(text.isFocused() && text.getEllipsize() == TextUtils.TruncateAt.MARQUEE);
		assertEquals(R.id.my_layout, ((View) text.getParent()).getId());
		// Reads AppManager's private activity stack by reflection to check that the started
		// activity was added to it.
		Field stack = AppManager.class.getDeclaredField("mActivityStack");
		stack.setAccessible(true);
		assertTrue(((List<?>) stack.get(AppManager.getInstance())).contains(activity));
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

	@Test
	public void certificateTrustsStubsKey() throws Exception {
		// The stubs key is expected to pass the factory's trust check, and the other key to fail
		// it.
		assertTrue(handshake("stubs/cert/sp_server.p12"));
		assertFalse(handshake("src/test/resources/other_peer.p12"));
	}

	/** 以keyFile的密钥在本机运行TLS对端,返回cert_sp建的套接字能否与之握手 */
	private static boolean handshake(String keyFile) throws Exception {
		// Opens both key files with the same password.
		char[] password = "KEYSTORE_PASSWORD".toCharArray();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(KeyStore.getInstance(new File(keyFile), password), password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		// Port 0 lets the system pick a free port.
		try (ServerSocket peer = context.getServerSocketFactory().createServerSocket(0)) {
			// The peer writes one byte after accept; reading that byte back proves the handshake
			// finished.
			new Thread(() -> {
				try (Socket s = peer.accept()) {
					s.getOutputStream().write(1);
				} catch (IOException ignored) {
				}
			}).start();
			int port = peer.getLocalPort();
			// Layers TLS over a plain TCP socket, with autoClose true so closing the TLS socket
			// closes the plain one; the handshake runs on the first read.
			try (Socket s = SSLCustomSocketFactory.getSocketFactory(RuntimeEnvironment.getApplication())
					.createSocket(new Socket("localhost", port), "localhost", port, true)) {
				return s.getInputStream().read() == 1;
			} catch (IOException e) {
				return false;
			}
		}
	}
}
