/*
 * Singleton that forwards named events to MobclickAgent.onEvent with the application's static
 * context; the one-argument form sends an empty label.
 */
package com.selvatix.video.minecraft.bussiness.report;

import com.selvatix.video.minecraft.MinecraftMobileApplication;
import com.umeng.analytics.MobclickAgent;

public class EventReporter {

	private static final EventReporter instance = new EventReporter();

	public static EventReporter getInstance() {
		return instance;
	}

	public void report(String event) {
		report(event, "");
	}

	public void report(String event, String label) {
		MobclickAgent.onEvent(MinecraftMobileApplication.context, event, label);
	}
}
