/*
 * Static helpers that read and write typed values in one private SharedPreferences file, looked up
 * on every call through the application context. Each put method opens an editor, writes one key,
 * and commits synchronously, returning whether the commit succeeded. Each one-argument getter
 * delegates to the two-argument form with a fixed default: null for strings, -1 for int, long and
 * float, and false for boolean. MyApplication's context must already be available before any call.
 */
package com.fennonix.dst.city.owner.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennonix.dst.city.owner.app.MyApplication;

public class PreferencesUtils {

	/**
	 * Public and not final. Changing it redirects every later read and write to a different file.
	 */
	public static String PREFERENCE_NAME = "fennonixDriver";//preference 名字

	/**
	 * 保存到私有的 SharedPreferences 文件（MODE_PRIVATE），只能被应用本身访问
	 */
	public static boolean putString(String key, String value) {
		SharedPreferences settings = MyApplication.getmContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes to disk on the calling thread before returning, and returns false if the
		// write failed.
		return editor.commit();
	}

	public static String getString(String key) {
		return getString(key, null);
	}

	public static String getString(String key, String defaultValue) {
		SharedPreferences settings = MyApplication.getmContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// SharedPreferences throws ClassCastException if the key holds a value of another type.
		return settings.getString(key, defaultValue);
	}

	public static boolean putInt(String key, int value) {
		SharedPreferences settings = MyApplication.getmContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	public static int getInt(String key) {
		// -1 is also a storable value, so this default cannot mark an absent key on its own.
		return getInt(key, -1);
	}

	public static int getInt(String key, int defaultValue) {
		SharedPreferences settings = MyApplication.getmContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getInt(key, defaultValue);
	}

	public static boolean putLong(String key, long value) {
		SharedPreferences settings = MyApplication.getmContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	public static long getLong(String key) {
		return getLong(key, -1);
	}

	public static long getLong(String key, long defaultValue) {
		SharedPreferences settings = MyApplication.getmContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getLong(key, defaultValue);
	}

	public static boolean putFloat(String key, float value) {
		SharedPreferences settings = MyApplication.getmContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(key, value);
		return editor.commit();
	}

	public static float getFloat(String key) {
		return getFloat(key, -1);
	}

	public static float getFloat(String key, float defaultValue) {
		SharedPreferences settings = MyApplication.getmContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getFloat(key, defaultValue);
	}

	public static boolean putBoolean(String key, boolean value) {
		SharedPreferences settings = MyApplication.getmContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		// Same synchronous commit as the other put methods.
		return editor.commit();
	}

	public static boolean getBoolean(String key) {
		// An absent key and a stored false both read as false.
		return getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		SharedPreferences settings = MyApplication.getmContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return settings.getBoolean(key, defaultValue);
	}

}
