/*
 * Wires the app together at startup: it sets the static context, builds the video player
 * configuration, computes the screen scale, starts crash reporting and the download, network and
 * push services, registers package, connectivity and cancel-button receivers, and attaches
 * AppDownloadCallback to DownloadManager. It owns the shared download notification that
 * AppDownloadCallback fills and cancels. It forwards the player's download events to EventBus and
 * probes the platform's default notification text style once at launch.
 */
package com.selvatix.video.minecraft;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.kudguxi.bdgaaft.R;
import com.selvatix.video.minecraft.beans.KyxDaData;
import com.selvatix.video.minecraft.beans.KyxDaDetail;
import com.selvatix.video.minecraft.bussiness.dir.DownloadDirManager;
import com.selvatix.video.minecraft.bussiness.download.DownloadCallback;
import com.selvatix.video.minecraft.bussiness.download.DownloadDetailHelper;
import com.selvatix.video.minecraft.bussiness.download.DownloadManager;
import com.selvatix.video.minecraft.bussiness.event.DownloadChangedEvent;
import com.selvatix.video.minecraft.bussiness.event.DownloadFinishedEvent;
import com.selvatix.video.minecraft.bussiness.event.EventBus;
import com.selvatix.video.minecraft.bussiness.network.NetworkManager;
import com.selvatix.video.minecraft.bussiness.report.EventReporter;
import com.selvatix.video.minecraft.bussiness.task.TaskScheduler;
import com.selvatix.video.minecraft.utils.PushManager;
import com.selvatix.video.minecraft.utils.ReportCategory;
import com.selvatix.video.minecraft.utils.ScreenScale;
import com.selvatix.video.minecraft.utils.StartupInitializer;
import com.selvatix.video.minecraft.utils.TimingReporter;
import com.tencent.bugly.crashreport.CrashReport;
import com.youku.player.YoukuPlayerBaseConfiguration;
import com.youku.service.download.DownloadInfo;
import com.youku.service.download.OnChangeListener;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MinecraftMobileApplication extends Application implements OnChangeListener {

	static {
		// Runs once when the class loads, before onCreate.
		System.loadLibrary("pl_droidsonroids_gif");
	}

	public static YoukuPlayerBaseConfiguration playerConfig;
	public static Context context;
	public static NotificationManager notificationManager = null;
	/**
	 * AppDownloadCallback reads this before each progress refresh; while it is true, the
	 * notification is not updated.
	 */
	public static boolean notificationsSuppressed = false;
	public static boolean debugEnabled;

	/**
	 * 主线程Handler
	 */
	private static Handler mainHandler = new Handler();
	/**
	 * 在主线程中执行
	 */
	public static void runOnMainThread(Runnable runnable) {
		
		// A call already on the UI thread runs synchronously. From any other thread the runnable
		// is queued, so the caller cannot assume it has finished on return.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			runnable.run();
		}else{
			mainHandler.post(runnable);
		}
	}

	private void initPlayerConfig() {
		// Any failure, even an Error, is swallowed so startup continues. playerConfig then stays
		// null, or is set without a change listener if only the second call throws.
		try{
			playerConfig = new PlayerConfiguration(this, this);
			playerConfig.setOnChangeListener(this);
		}catch(Throwable ex){
		}
	}

	private BroadcastReceiver packageReceiver = new PackageReceiver(this);

	private void markInstalledDownloads(String pkgName,
			List<KyxDaData> apps) {
		if (apps.size() > 0) {
			for (KyxDaData downApp : apps) {
				KyxDaDetail detail = DownloadDetailHelper.parseDetail(downApp
						.getAction());
				if (detail == null) {
					continue;
				}
				if (pkgName.contains(detail.getPackageName())) {
					DownloadDetailHelper.notifyStatus(getApplicationContext(), downApp.getId(),
							downApp.getTitle(), 10006, 1);
				}
			}
		}
	}

	/**
	 * AppDownloadCallback calls this lazily, then fills contentView and posts the notification
	 * under id 0.
	 */
	final void createDownloadNotification() {
		Intent intent = new Intent("selvatix");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1001,
				intent, 1);

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		downloadNotification = new Notification();
		downloadNotification.icon = R.drawable.ic_launcher;
		downloadNotification.tickerText = getString(R.string.downing_start);
		downloadNotification.contentView = new RemoteViews(getPackageName(),
				R.layout.content_view);
		downloadNotification.contentIntent = pendingIntent;
		downloadNotification.contentView.setImageViewResource(
				R.id.content_view_img, R.drawable.ic_launcher);

		// The cancel button broadcasts cancel_down_ad_btn, the action registerCancelReceiver
		// listens for, so the two strings must stay in step.
		Intent cancelDownIntent = new Intent("cancel_down_ad_btn");
		PendingIntent cancelDownPendingIntent = PendingIntent.getBroadcast(this,
				3, cancelDownIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		downloadNotification.contentView.setOnClickPendingIntent(
				R.id.cancelDownBtn, cancelDownPendingIntent);

	}

	/**
	 * Stays null until createDownloadNotification runs.
	 */
	Notification downloadNotification = null;

	/**
	 * Built during construction with this, but it receives events only after initSdks adds it to
	 * DownloadManager.
	 */
	private DownloadCallback<KyxDaData> downloadCallback = new AppDownloadCallback(
			this);

	private void registerPackageReceiver() {
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter matches
		// none of them.
		intentFilter.addDataScheme("package");
		getApplicationContext().registerReceiver(packageReceiver,
				intentFilter);
	}

	private void registerConnectivityReceiver() {
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(new ConnectivityReceiver(this), filter);
	}

	private void registerCancelReceiver() {
		IntentFilter filter = new IntentFilter("cancel_down_ad_btn");
		registerReceiver(new CancelDownloadReceiver(this), filter);
	}

	private void initSdks() {
        CrashReport.initCrashReport(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

		DownloadDirManager.getInstance().init(getApplicationContext());
		NetworkManager.getInstance().init(getApplicationContext());
		PushManager.init(getApplicationContext());

		registerPackageReceiver();
		registerConnectivityReceiver();
		registerCancelReceiver();

		DownloadManager.getInstance(getApplicationContext()).addCallback(downloadCallback);

		StartupInitializer.init(this.getApplicationContext());
		TaskScheduler.getInstance().start();
	}

	private void initScale() {
		int ori = this.getResources().getConfiguration().orientation;
		// Scale is relative to a 720-pixel edge: width in portrait, height otherwise. For example,
		// a 1080-pixel edge gives 1.5.
		if (ori == Configuration.ORIENTATION_PORTRAIT) {
			ScreenScale.scale = this.getResources().getDisplayMetrics().widthPixels
					/ 720f;
		} else {
			ScreenScale.scale = this.getResources().getDisplayMetrics().heightPixels
					/ 720f;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		long startupTime = System.currentTimeMillis();
		// Set before the init steps so the static context is already available while they run.
		context = this.getApplicationContext();

		initPlayerConfig();
		initScale();
		initSdks();
		detectTextStyle();

		long endTime = System.currentTimeMillis();
		// The timed span starts after super.onCreate and covers only the four init steps.
		TimingReporter.report(ReportCategory.Performance, "APP_CREATE_TIME",
				0, 10000, 1000, (int) (endTime - startupTime),
				TimeUnit.SECONDS);
	}

	private void removeMatchingItems(List<KyxDaData> apps,
			String packageName) {
		Iterator<KyxDaData> it = apps.iterator();
		while (it.hasNext()) {
			KyxDaData item = it.next();
			KyxDaDetail detail = DownloadDetailHelper.parseDetail(item
					.getAction());
			if (detail == null) {
				continue;
			}
			if (packageName.contains(detail.getPackageName())) {
				it.remove();
			}
		}
	}

	/**
	 * Matching is by substring: a pkgName of com.foo.bar matches a detail package com.foo.bar and
	 * also com.foo, and each match posts status 10006 with value 1. Entries with no detail or no
	 * package name are skipped, and an empty list does nothing.
	 */
	final void markInstalledDownloadsChecked(String pkgName,
			List<KyxDaData> apps) {
		if (apps.size() > 0) {
			for (KyxDaData downApp : apps) {
				KyxDaDetail detail = DownloadDetailHelper.parseDetail(downApp
						.getAction());
				if (detail == null) {
					continue;
				}
				if (detail.getPackageName() == null) {
					continue;
				}
				if (pkgName.contains(detail.getPackageName())) {
					DownloadDetailHelper.notifyStatus(getApplicationContext(), downApp.getId(),
							downApp.getTitle(), 10006, 1);
				}
			}
		}
	}

	/**
	 * Both player callbacks only republish on EventBus; onFinish also reports download_finish.
	 */
	@Override
	public void onChanged(DownloadInfo dataInfo) {
		EventBus.post(new DownloadChangedEvent(dataInfo));
	}

	@Override
	public void onFinish() {
		EventBus.post(new DownloadFinishedEvent());
		
		EventReporter.getInstance().report("download_finish");
	}

	private final String sampleText = "SOME_SAMPLE_TEXT";
	/**
	 * Null means no style was found. detectTextStyle probes only while it is null, and it stays
	 * null if no TextView matches. textSize defaults to 11 in scaled pixels.
	 */
	private Integer textColor = null;
	private float textSize = 11f;

	// 在通知布局中查找显示示例文字的TextView，读取其文字颜色和大小
	private boolean findSampleTextStyle(ViewGroup parent) {
		// Depth-first search that stops at the first TextView whose text equals sampleText,
		// descending into nested groups before later siblings.
		int count = parent.getChildCount();
		for (int i = 0; i < count; ++i) {
			if (parent.getChildAt(i) instanceof TextView) {
				TextView textView = (TextView) parent.getChildAt(i);
				if (sampleText.equals(textView.getText().toString())) {
					textColor = textView.getTextColors().getDefaultColor();
					textSize = textView.getTextSize();

					DisplayMetrics displaymetrics = new DisplayMetrics();
					((WindowManager) getSystemService(Context.WINDOW_SERVICE))
							.getDefaultDisplay().getMetrics(displaymetrics);
					// Converts pixels to scaled pixels, e.g. 33 px at scaledDensity 3.0 becomes
					// 11.
					textSize /= displaymetrics.scaledDensity;

					return true;
				}
			} else if (parent.getChildAt(i) instanceof ViewGroup) {
				if (findSampleTextStyle((ViewGroup) parent.getChildAt(i))) return true;
			}
		}
		return false;
	}

	private void detectTextStyle() {
		if (textColor == null) {
			try {
				// Inflates a throwaway notification titled with sampleText into a detached layout,
				// so its title TextView exposes the platform's colour and size.
				Notification notification = new Notification.Builder(this).setContentTitle(sampleText).build();
				LinearLayout layout = new LinearLayout(this);
				ViewGroup parent = (ViewGroup) notification.contentView
						.apply(this, layout);
				findSampleTextStyle(parent);
				layout.removeAllViews();
			} catch (Exception ex) {
				// Any failure while building or inflating falls back to black, and textSize keeps
				// its default.
				textColor = Color.BLACK;
			}
		}
	}
}
