/*
 * Sets the application's static debugEnabled flag from whether the installed app is marked
 * debuggable.
 */
package com.selvatix.video.minecraft.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.selvatix.video.minecraft.MinecraftMobileApplication;

public class StartupInitializer {

	public static void init(Context context) {
		MinecraftMobileApplication.debugEnabled = (context.getApplicationInfo().flags
				& ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
