package com.briledex.speedbooster.ui.feature.junk.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Header for a set of junk entries, whose children sit in subItemsArray. A group starts
 * unselected.
 */
public class JunkGroup implements Serializable {

	/**
	 * Changing this stops older serialized groups from being read back.
	 */
	private static final long serialVersionUID = 1L;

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
	public boolean selected = false;

	/**
	 * 是否为系统缓存
	 */
	public boolean systemCache = false;

	public List<JunkChild> subItemsArray = new ArrayList<>();

	public List<JunkChild> subDummyArray = new ArrayList<>();
}
