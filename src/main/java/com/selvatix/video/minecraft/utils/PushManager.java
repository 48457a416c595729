/*
 * Stores the negation of the preference settings/push_enabled (default true) in
 * notificationsSuppressed; call it again after the preference changes.
 */
package com.selvatix.video.minecraft.utils;

import android.content.Context;

import com.selvatix.video.minecraft.MinecraftMobileApplication;

public class PushManager {

	public static void init(Context context) {
		MinecraftMobileApplication.notificationsSuppressed = !context
				.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("push_enabled", true);
	}
}
