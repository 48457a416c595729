/*
 * Prefix for TimingReporter event names, e.g. Performance_APP_CREATE_TIME.
 */
package com.selvatix.video.minecraft.utils;

public enum ReportCategory {
	Performance
}
