/*
 * Holds build-variant settings as static fields, filled once when the class loads.
 */
package com.selvatix.video.minecraft;

public class ProductFlavor {
	/**
	 * 1 - lol; 2 - 默认; 3 - hearthstone; 4 - coc; 11 - cytus; 13 - vainglory; 14 - tiantiankupao; 15 - fightforfreedom; 16293 - cr
	 */
	public static int flavorId;
	/**
	 * Public and non-final, so other code can change either value after the initializer runs.
	 */
	public static boolean adsEnabled = true;
	
	static{
		// Every test compares two fixed literals, so only the else branch can run: flavorId
		// becomes 2 and adsEnabled keeps its true default.
		if("lol".equals("minecraft")){
			ProductFlavor.flavorId = 1;
			ProductFlavor.adsEnabled = false;
		}else if("coc".equals("minecraft")){
			ProductFlavor.flavorId = 4;
		}else if("hearthstone".equals("minecraft")){
			ProductFlavor.flavorId = 3;
		}else if("cytus".equals("minecraft")){
			ProductFlavor.flavorId = 11;
		}else if("vainglory".equals("minecraft")){
			ProductFlavor.flavorId = 13;
		}else if("tiantiankupao".equals("minecraft")){
			ProductFlavor.flavorId = 14;
			ProductFlavor.adsEnabled = false;
		}else if("fightforfreedom".equals("minecraft")){
			ProductFlavor.flavorId = 15;
			ProductFlavor.adsEnabled = false;
		}else if("cr".equals("minecraft")){
			ProductFlavor.flavorId = 16293;
			ProductFlavor.adsEnabled = false;
		}else{
			ProductFlavor.flavorId = 2;
		}
	}
}
