package com.briledex.speedbooster.ui.feature.junk.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * One junk entry listed under a group. It starts selected, unlike JunkGroup.
 */
public class JunkChild implements Serializable {

	/**
	 * 文件绝对路径
	 */
	public String absolutePath = null;

	/**
	 * 包名
	 */
	public String packageName = null;

	/**
	 * 清除大小（byte）
	 */
	public long cacheableSize = 0;

	/**
	 * 软件名字
	 */
	public String appName = null;

	/**
	 * 分组类型
	 */
	public String groupName = null;

	/**
	 * 易读格式
	 */
	public String sizeStr = null;

	/**
	 * 图标; a Drawable cannot be serialized, so it is left out.
	 */
	public transient Drawable icon = null;

	/**
	 * 是否选中
	 */
	public boolean selected = true;

	/**
	 * 文件类型
	 */
	public String mimeType = null;
}
