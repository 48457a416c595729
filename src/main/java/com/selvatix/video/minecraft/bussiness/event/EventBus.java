/*
 * Static wrapper over greenrobot's default bus, so every caller shares one instance; register
 * needs a subscriber that has @Subscribe methods.
 */
package com.selvatix.video.minecraft.bussiness.event;

public class EventBus {

	public static void register(Object subscriber) {
		org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
	}

	public static void unregister(Object subscriber) {
		org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
	}

	public static void post(Object event) {
		org.greenrobot.eventbus.EventBus.getDefault().post(event);
	}
}
