/*
 * Shows a short toast using the application context, posted through runOnMainThread so worker
 * threads may call it.
 */
package com.selvatix.video.minecraft.utils;

import android.widget.Toast;

import com.selvatix.video.minecraft.MinecraftMobileApplication;

public class ToastUtil {

	public static void show(final String text) {
		MinecraftMobileApplication.runOnMainThread(
				() -> Toast.makeText(MinecraftMobileApplication.context, text, Toast.LENGTH_SHORT).show());
	}
}
