/*
 * Reports a millisecond value, clamped and bucketed, as an analytics label in the requested unit.
 */
package com.selvatix.video.minecraft.utils;

import com.selvatix.video.minecraft.bussiness.report.EventReporter;

import java.util.concurrent.TimeUnit;

public class TimingReporter {

	public static void report(ReportCategory category, String name, int min, int max, int step, int value,
			TimeUnit unit) {
		// E.g. min 0, max 5000, step 100 and value 1234 give 1200 ms, sent as 1 in SECONDS.
		int millis = Math.max(min, Math.min(max, value)) / step * step;
		EventReporter.getInstance().report(category + "_" + name,
				String.valueOf(unit.convert(millis, TimeUnit.MILLISECONDS)));
	}
}
