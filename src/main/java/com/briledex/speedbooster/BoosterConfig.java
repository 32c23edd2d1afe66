/*
 * Holds a content provider authority string and a pro flag set to true.
 */
package com.briledex.speedbooster;

public class BoosterConfig {

	public static final String PRVIDER_AUTHORITY = "com.briledex.speedbooster.provider";

	public static final boolean IS_BOOSTER_PRO = true;
}
