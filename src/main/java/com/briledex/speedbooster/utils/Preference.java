/*
 * Wraps one SharedPreferences file, opened by name and mode in the constructor, with typed setters
 * and getters. Each setter writes one key, commits synchronously and returns 0; getters return the
 * supplied default when the key is absent.
 */
package com.briledex.speedbooster.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Preference 
{
	private SharedPreferences mPref;
	
	public Preference(Activity activity, String prefs, int mode)
	{
		mPref = activity.getSharedPreferences(prefs, mode);
	}
	
	public Preference(Context context, String prefs, int mode)
	{
		mPref = context.getSharedPreferences(prefs, mode);
	}
	
	public void clear()
	{
		SharedPreferences.Editor editor = mPref.edit();
		// Removes every key in this file in one commit.
		editor.clear().commit();
	}
	
	public int setPreferencesString(String key, String data)
	{
		int rt = 0;
	
		SharedPreferences.Editor editor = mPref.edit();
		editor.putString(key, data);
		// commit writes on the calling thread before returning, so setters should not be called
		// where blocking matters.
		editor.commit();
		
		return rt;
	}
	
	public int setPreferencesInt(String key, int data)
	{
		int rt = 0;
	
		SharedPreferences.Editor editor = mPref.edit();
		editor.putInt(key, data);
		editor.commit();
		
		return rt;
	}
	
	public int setPreferencesLong(String key, long data)
	{
		int rt = 0;
	
		SharedPreferences.Editor editor = mPref.edit();
		editor.putLong(key, data);
		editor.commit();
		
		return rt;
	}
	
	public int setPreferencesBoolean(String key, boolean data)
	{
		int rt = 0;
	
		SharedPreferences.Editor editor = mPref.edit();
		editor.putBoolean(key, data);
		editor.commit();
		
		return rt;
	}
	
	public String getPreferencesString(String key, String def)
	{
		// A key stored with another type makes a getter throw ClassCastException rather than
		// return def.
		return mPref.getString(key, def);
	}
	
	public int getPreferencesInt(String key, int def)
	{
		return mPref.getInt(key, def);
	}
	
	public long getPreferencesLong(String key, long def)
	{
		return mPref.getLong(key, def);
	}
	
	public boolean getPreferencesBoolean(String key, boolean def)
	{
		return mPref.getBoolean(key, def);
	}
}
