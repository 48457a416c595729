/*
 * Robolectric tests that run the app's download, notification, install and video-progress paths
 * against a local HTTP server. The server sends 20000 zero bytes in two halves. For paths
 * containing "slow" it waits between the halves for a release permit (up to 10 s), so a test can
 * inspect a download midway. Paths containing "missing" get a 404.
 */
package com.selvatix.video.minecraft;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.*;
import android.os.Looper;
import android.widget.*;

import com.kudguxi.bdgaaft.R;
import com.selvatix.video.minecraft.beans.KyxDaData;
import com.selvatix.video.minecraft.bussiness.download.DownloadManager;
import com.selvatix.video.minecraft.bussiness.event.*;
import com.selvatix.video.minecraft.utils.PushManager;
import com.sun.net.httpserver.HttpServer;
import com.youku.service.download.DownloadInfo;

import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MinecraftMobileApplicationTest {

	final MinecraftMobileApplication app = (MinecraftMobileApplication) RuntimeEnvironment.getApplication();
	final DownloadManager downloads = DownloadManager.getInstance(app);
	final Semaphore release = new Semaphore(0);
	HttpServer server;
	Object finished;

	@Before
	public void serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			var body = exchange.getResponseBody();
			// Length 0 sends a chunked body of unknown size; the 404 body is never read, because
			// fetch rejects any status other than 200.
			exchange.sendResponseHeaders(path.contains("missing") ? 404 : 200, 0);
			body.write(new byte[10000]);
			body.flush();
			try {
				// A zero timeout returns at once, so paths that are not slow send both halves
				// without pausing.
				release.tryAcquire(path.contains("slow") ? 10 : 0, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			body.write(new byte[10000]);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		// Spare permits unblock any handler still waiting so the server can stop; the empty online
		// parameter resets per-test state.
		release.release(9);
		server.stop(0);
		online("");
	}

	KyxDaData item(String name) {
		KyxDaData item = new KyxDaData();
		// The id is the name's hash, so items built from the same name share an id.
		item.setId(name.hashCode());
		item.setToast(true);
		item.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/" + name);
		// A size of 20000 matches the two 10000-byte halves the server sends.
		item.setAction("{\"packageName\":\"com.example." + name + "\",\"size\":20000}");
		return item;
	}

	/**
	 * Polls up to 500 times at 10 ms (about 5 s), running queued main-looper work on each pass so
	 * posted callbacks and toasts happen; fails if the condition never holds.
	 */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	boolean toasted(int text) {
		return ShadowToast.showedToast(app.getString(text));
	}

	/**
	 * EventReporter output reaches the log through the MobclickAgent stub, so analytics events are
	 * checked here.
	 */
	boolean logged(String text) {
		return ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(log -> log.msg.contains(text));
	}

	ShadowNotificationManager notifications() {
		return shadowOf(app.getSystemService(NotificationManager.class));
	}

	File file(String name) {
		return new File(app.getExternalFilesDir(null), "download/" + name);
	}

	/**
	 * Writes the AdDownloadNotiVisable online parameter, which the stub's getConfigParams reads;
	 * tests that expect a notification set "1".
	 */
	void online(String notificationVisible) {
		app.getSharedPreferences("online_config", 0).edit().putString("AdDownloadNotiVisable", notificationVisible).commit();
	}

	void assertInstalls(String name) {
		// Consumes the next started activity and checks that it is the package installer for the
		// downloaded file.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Uri.fromFile(file(name)), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		shadowOf(app).clearNextStartedActivities();
	}

	@Test
	public void starts() {
		assertEquals("/kyxminecraft/downloads/video/", MinecraftMobileApplication.playerConfig.configDownloadPath());
		assertTrue(logged("Performance_APP_CREATE_TIME 0"));
	}

	@Test
	public void downloadShowsProgressThenInstallsAndIsNotFetchedAgain() throws Exception {
		online("1");
		KyxDaData item = item("slow.apk");
		downloads.download(item);
		waitUntil(() -> notifications().size() == 1);
		assertTrue(toasted(R.string.file_downloading));
		ProgressBar bar = notifications().getNotification(0).contentView.apply(app, null)
				.findViewById(R.id.content_view_progress);
		assertTrue(bar.getProgress() > 0);
		release.release();
		waitUntil(() -> toasted(R.string.file_download_finish));
		assertEquals(1004, item.getStatus());
		assertEquals(20000, file("slow.apk").length());
		assertInstalls("slow.apk");
		assertEquals(0, notifications().size());
		// A fresh item with the same name finds the existing file, so nothing is fetched and the
		// installer opens again.
		downloads.download(item("slow.apk"));
		assertTrue(toasted(R.string.file_is_downloaded));
		assertInstalls("slow.apk");
	}

	@Test
	public void failedDownloadLeavesNoFile() throws Exception {
		downloads.download(item("missing.apk"));
		waitUntil(() -> toasted(R.string.file_download_error));
		// file("") is the download folder itself; it is empty because the .part file is deleted on
		// error.
		assertEquals(0, file("").list().length);
	}

	@Test
	public void cancelButtonStopsDownload() throws Exception {
		online("1");
		downloads.download(item("slow-cancel.apk"));
		waitUntil(() -> notifications().size() == 1);
		// The cancel lands while the worker is blocked reading; releasing the server afterwards
		// lets that read return, then the loop sees the flag and deletes the partial file.
		app.sendBroadcast(new Intent("cancel_down_ad_btn"));
		idle();
		release.release();
		waitUntil(() -> notifications().size() == 0);
		assertEquals(0, file("").list().length);
	}

	void assertQuietDownload(KyxDaData item) throws Exception {
		downloads.download(item);
		// Waiting until bytes have arrived proves the transfer is underway before checking that no
		// notification was posted.
		waitUntil(() -> item.getCurrentSize() > 0 && toasted(R.string.file_downloading));
		idle();
		assertEquals(0, notifications().size());
		release.release();
		waitUntil(() -> shadowOf(app).getNextStartedActivity() != null);
	}

	@Test
	public void noNotificationWithoutOnlineParameterOrWhenTurnedOff() throws Exception {
		// Covers three quiet cases: no online parameter, an action without packageName, and push
		// turned off in settings.
		assertQuietDownload(item("slow-quiet.apk"));
		online("1");
		KyxDaData broken = item("slow-broken.apk");
		broken.setAction("{}");
		assertQuietDownload(broken);
		app.getSharedPreferences("settings", 0).edit().putBoolean("push_enabled", false).commit();
		PushManager.init(app);
		assertQuietDownload(item("slow-off.apk"));
	}

	@Test
	public void installedPackageMarksItsDownloads() {
		KyxDaData game = item("game"), other = item("other"), broken = item("broken");
		broken.setAction("not json");
		// The items go straight into the shared list without downloading, so only the package
		// broadcast can change their status.
		downloads.getDownloads().addAll(Arrays.asList(game, other, broken));
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		idle();
		assertEquals(10006, game.getStatus());
		assertEquals(0, other.getStatus() + broken.getStatus());
		assertTrue(logged("download_status_10006"));
	}

	@Test
	public void downloadsWaitForNetwork() throws Exception {
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// On the first pass there is no active network, so the download fails at once as offline;
		// the second pass restores the original network and the download completes.
		for (NetworkInfo state : new NetworkInfo[] {null, network}) {
			shadowOf(connectivity).setActiveNetworkInfo(state);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			idle();
			downloads.download(item("net.apk"));
		}
		assertTrue(toasted(R.string.file_download_error));
		waitUntil(() -> toasted(R.string.file_download_finish));
	}

	void change(String id, int progress) {
		DownloadInfo info = new DownloadInfo();
		info.videoid = info.title = id;
		info.progress = progress;
		app.onChanged(info);
	}

	@Test
	public void downloadScreenShowsVideoProgress() {
		ListActivity screen = (ListActivity) Robolectric
				.buildActivity(MinecraftMobileApplication.playerConfig.getCachingActivityClass()).setup().get();
		// Updating "a" after "b" keeps "a" in the first row.
		change("a", 10);
		change("b", 0);
		change("a", 50);
		ListAdapter rows = screen.getListAdapter();
		assertEquals(2, rows.getCount());
		assertEquals("a  50%", rows.getItem(0));
		assertEquals("b  0%", rows.getItem(1));
	}

	/**
	 * The default thread mode delivers on the posting thread, so finished is already set when
	 * onFinish returns.
	 */
	@Subscribe
	public void onFinished(DownloadFinishedEvent event) {
		finished = event;
	}

	@Test
	public void videoFinishIsPostedAndReported() {
		EventBus.register(this);
		app.onFinish();
		EventBus.unregister(this);
		assertNotNull(finished);
		assertTrue(logged("download_finish"));
	}
}
