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
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndWidgetsTest {
	private static File files;
	private static SpServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		files = Files.createTempDirectory("files").toFile();
		server = new SpServer(files).start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void downloadsInThreePartsStopsAndSurvivesMissingFile() throws Exception {
		byte[] data = new byte[30000];
		new Random().nextBytes(data);
		Files.write(new File(files, "a.bin").toPath(), data);
		Files.write(new File(files, "b.bin").toPath(), data);
		DownloadService service = ((DownloadService.DownloadBinder) Robolectric.setupService(DownloadService.class)
				.onBind(new Intent())).getService();
		String url = Constant.BASE_URL + "files/";
		service.download(url + "none.bin", (size, done) -> {}, null);
		CountDownLatch started = new CountDownLatch(1), finished = new CountDownLatch(1);
		Set<Thread> parts = new HashSet<>();
		service.download(url + "a.bin", (size, done) -> {
			parts.add(Thread.currentThread());
			if (size == data.length && done == size) finished.countDown();
		}, started::countDown);
		assertTrue(finished.await(10, TimeUnit.SECONDS) && started.getCount() == 0 && parts.size() == 3);
		File dir = new File(Environment.getExternalStorageDirectory(), "CSSDK2.0");
		assertArrayEquals(data, Files.readAllBytes(new File(dir, "a.bin").toPath()));
		assertFalse(new File(dir, "none.bin").exists());

		int[] last = {0};
		service.download(url + "b.bin", (size, done) -> {
			if (last[0] == 0) service.stopDownload(url + "b.bin");
			last[0] = done;
		}, null);
		Thread.sleep(1000);
		assertTrue(last[0] > 0 && last[0] < data.length);
		assertFalse(Arrays.equals(data, Files.readAllBytes(new File(dir, "b.bin").toPath())));
	}

	@Test
	public void buttonProgressPaintsFillAndLabel() {
		ButtonProgress button = new ButtonProgress(RuntimeEnvironment.getApplication());
		button.layout(0, 0, 200, 40);
		assertPainted(button, 0xFFFFCC00, 0, "下载");
		button.setProgress(30);
		button.showPercentage();
		assertPainted(button, 0xFFC7C7C7, 60, "30%");
		button.setText("安装");
		button.setProgressColor(Color.RED);
		button.reset();
		assertPainted(button, 0xFFFFCC00, 0, "安装");
	}

	/** 灰色或黄色的底,其上宽为 fill 的黄条,及文字 */
	private static void assertPainted(View view, int face, float fill, String text) {
		Canvas real = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
		view.draw(real);
		ShadowCanvas canvas = shadowOf(real);
		assertEquals(face, canvas.getDrawnRect(0).paint.getColor());
		assertEquals(200, canvas.getDrawnRect(0).right, 0.01);
		assertEquals(0xFFFFCC00, canvas.getDrawnRect(1).paint.getColor());
		assertEquals(fill, canvas.getDrawnRect(1).right, 0.01);
		assertEquals(text, canvas.getDrawnTextEvent(0).text);
	}

	@Test
	public void payErrorDialogShowsItsTextsAndStaysOpen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PayErrorDialog dialog = new PayErrorDialog(activity);
		dialog.setTipText("支付失败");
		dialog.setCancelText("放弃");
		dialog.setConfimText("重试");
		List<String> clicks = new ArrayList<>();
		dialog.setOnCancelListener((View.OnClickListener) v -> clicks.add("放弃"));
		dialog.setOnConfirmListener(v -> clicks.add("重试"));
		dialog.show();
		assertEquals("支付失败", ((TextView) dialog.findViewById(R.id.tip_text)).getText().toString());
		for (int id : new int[] {R.id.cancel, R.id.sure}) {
			dialog.findViewById(id).performClick();
			assertEquals(((TextView) dialog.findViewById(id)).getText().toString(), clicks.get(clicks.size() - 1));
		}
		assertTrue(clicks.size() == 2 && dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		dialog.onBackPressed();
		dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void marqueeActivityShowsScrollingTextAndRegisters() throws Exception {
		MarqueeActivity activity = Robolectric.buildActivity(MarqueeActivity.class).setup().get();
		MarqueeTextView text = activity.findViewById(R.id.test);
		assertTrue(text.isFocused() && text.getEllipsize() == TextUtils.TruncateAt.MARQUEE);
		assertEquals(R.id.my_layout, ((View) text.getParent()).getId());
		Field stack = AppManager.class.getDeclaredField("mActivityStack");
		stack.setAccessible(true);
		assertTrue(((List<?>) stack.get(AppManager.getInstance())).contains(activity));
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

	@Test
	public void certificateTrustsOnlyTheStubsKey() throws Exception {
		SSLSocketFactory factory = SSLCustomSocketFactory.getSocketFactory(RuntimeEnvironment.getApplication());
		assertTrue(handshake(factory, "stubs/cert/sp_server.p12"));
		assertFalse(handshake(factory, "src/test/resources/other_peer.p12"));
	}

	/** 以 keyFile 中的密钥在本机运行一个TLS对端,返回 factory 的套接字能否与之握手并读到数据 */
	private static boolean handshake(SSLSocketFactory factory, String keyFile) throws Exception {
		char[] password = "KEYSTORE_PASSWORD".toCharArray();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(KeyStore.getInstance(new File(keyFile), password), password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		try (ServerSocket peer = context.getServerSocketFactory().createServerSocket(0)) {
			new Thread(() -> {
				try (Socket s = peer.accept()) {
					s.getOutputStream().write(1);
				} catch (IOException ignored) {
				}
			}).start();
			int port = peer.getLocalPort();
			try (Socket s = factory.createSocket(new Socket("localhost", port), "localhost", port, true)) {
				return s.getInputStream().read() == 1;
			} catch (IOException e) {
				return false;
			}
		}
	}
}
