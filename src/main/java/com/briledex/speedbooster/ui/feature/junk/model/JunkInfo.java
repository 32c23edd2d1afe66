/*
 * Plain holder for one app's junk entry: path, package, size in bytes, label, readable size and
 * icon.
 */
package com.briledex.speedbooster.ui.feature.junk.model;

import android.graphics.drawable.Drawable;

public class JunkInfo {
	
	public String absolutePath = null;
	
	//包名
	public String packageName = null;
	
	//清除大小（byte）
	public long cacheableSize = 0;

	//软件名字
	public String appName = null;
	
	//易读格式
	public String sizeStr = null;

	//图标
	public Drawable icon = null;
}
