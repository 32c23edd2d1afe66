/*
 * A mutable holder for one installed app. setApplicationInfo copies the package name, uid and
 * enabled flag from the platform record and keeps the package manager; callers assign the other
 * fields directly.
 */
package com.briledex.speedbooster.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One installed app as the app tables and the app lists hold it.
 */
public class AppInfo {

    public String appName;

    public String packageName;

    public int uId;

    /**
     * Game state: App.GAME_OFF or App.GAME_ON.
     */
    public int state;

    /**
     * Pre-installed app type: App.TYPE_ENABLE or App.TYPE_DISABLE.
     */
    public int type;

    public boolean enable;

    /**
     * Code and data size in bytes; -1 until it is measured.
     */
    public long size = -1;

    public Drawable icon;

    public boolean check;

    public boolean select;

    /**
     * The package manager that looks up this app's package info, e.g. its install time.
     */
    public PackageManager pm;

    /**
     * Leaves appName, icon, size, state, type and the check and select flags untouched, so callers
     * must fill those separately.
     */
    public void setApplicationInfo(ApplicationInfo info, PackageManager packageManager) {
        pm = packageManager;
        packageName = info.packageName;
        uId = info.uid;
        enable = info.enabled;
    }
}
