/*
 * Keeps the app's settings in one private SharedPreferences file. init must run first, because the
 * plain getters, setters and delete use the static preferences it sets. putObject and getObject
 * instead open the file themselves through the context they are given. Every write goes through
 * commit, so it is on storage when the call returns.
 */
package com.jalvetix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's settings (login name and password, data versions, route table, TMC logo ...) in one SharedPreferences
 * file. Absent keys read as null or 0. Objects are stored Java-serialized, in Base64.
 */
public class Preference {

	private static final String NAME = "sme";

	/**
	 * Null until init runs; any get, put or delete before then throws NullPointerException.
	 */
	private static SharedPreferences preferences;

	public static void init(Context context) {
		// Holds the application context's preferences rather than going through the passed
		// context, so the static field keeps no reference to a screen.
		preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String get(String key) {
		return preferences.getString(key, null);
	}

	public static void put(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public static int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public static void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public static long getLong(String key) {
		return preferences.getLong(key, 0);
	}

	public static void putLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public static void delete(String key) {
		preferences.edit().remove(key).commit();
	}

	/**
	 * Stores the object's Java serialization as NO_WRAP Base64 text under key. If the object
	 * cannot be serialized, the exception is logged and nothing is written.
	 */
	public static void putObject(Context context, Object object, String key) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
					.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
		} catch (Exception e) {
			Logger.e("putObject " + key + ": " + e);
		}
	}

	/**
	 * Reverses putObject. An absent key gives null, and a value that fails to decode or
	 * deserialize is logged and also gives null, so callers cannot tell the two cases apart.
	 */
	public static Object getObject(Context context, String key) {
		String value = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
		if (value == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
			return in.readObject();
		} catch (Exception e) {
			Logger.e("getObject " + key + ": " + e);
			return null;
		}
	}
}
