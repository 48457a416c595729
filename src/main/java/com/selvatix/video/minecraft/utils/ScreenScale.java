/*
 * Shared mutable scale factor; it is 0 until something assigns it.
 */
package com.selvatix.video.minecraft.utils;

public class ScreenScale {
	public static float scale;
}
