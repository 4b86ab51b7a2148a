/*
 * Saves arbitrary objects in a private SharedPreferences file by Java-serializing them and storing
 * the bytes as an uppercase hex string, and reads them back by reversing both steps. Every public
 * method is static synchronized, so reads and writes share one class lock. Failures never
 * propagate: getObject returns null and putObject only logs an IOException.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.ysdk.shell.framework.YSDKCore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectStorage {
	private static String prefsName = "OBJECT_STORAGE_SP";

	@Nullable
	private static synchronized SharedPreferences getPrefs() {
		SharedPreferences sp = null;
		try {
			sp = YSDKCore.getInstance().getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		} catch (Throwable e) {
			Logger2.debug("YSDK.ObjectStorageHelper", e.getLocalizedMessage());
		}
		return sp;
	}

	/**
	 * Returns the digit's value already shifted into the high half, so 'F' gives 240. Lowercase
	 * letters and non-hex characters give null.
	 */
	private static Integer hexHighNibble(char h) {
		int c = h;
		if (c >= '0' && c <= '9') return (c - '0') * 16;
		if (c >= 'A' && c <= 'F') return (c - 'A' + 10) * 16;
		return null;
	}

	public static synchronized Object getObject(String key) {
		Object obj = null;
		try {
			SharedPreferences prefs = getPrefs();
			if (prefs != null && prefs.contains(key)) {
				String encoded = prefs.getString(key, "");
				if (!TextUtils.isEmpty(encoded)) {
					byte[] bytes = null;
					// hexToBytes returns null for bad input. The stream constructor then throws,
					// and the catch turns that, like any decoding or class error, into a null
					// result.
					bytes = hexToBytes(encoded);
					ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
					ObjectInputStream oin = new ObjectInputStream(stream);
					obj = oin.readObject();
				}
			}
		} catch (Exception ex) {
			// do nothing
		}
		return obj;
	}

	private static String bytesToHex(byte[] bytes) {
		if (bytes == null) return null;
		if (bytes.length == 0) return "";
		StringBuffer buffer = new StringBuffer(bytes.length);
		for (int j = 0; j < bytes.length; j++) {
			// Masking with 0xFF yields 0 to 255 instead of a negative value. Single digits are
			// zero-padded, so byte 10 becomes "0A".
			String cString = Integer.toHexString(bytes[j] & 0xFF);
			if (cString.length() < 2) buffer.append(0);
			buffer.append(cString.toUpperCase());
		}
		return buffer.toString();
	}

	public static synchronized void putObject(String key, Object obj) {
		try {
			SharedPreferences prefs = getPrefs();
			if (prefs != null) {
				Editor editor = prefs.edit();
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				ObjectOutputStream oOut = new ObjectOutputStream(stream);
				oOut.writeObject(obj);
				String encoded = bytesToHex(stream.toByteArray());
				editor.putString(key, encoded);
				// commit writes synchronously, so the value is on disk when this returns.
				editor.commit();
			}
		} catch (IOException e) {
			Logger2.debug("YSDK.ObjectStorageHelper", e.getLocalizedMessage());
		}
	}

	private static Integer hexLowNibble(char l) {
		char c = l;
		if (c >= '0' && c <= '9') return (c - '0');
		if (c >= 'A' && c <= 'F') return (c - 'A' + 10);
		return null;
	}

	/**
	 * Uppercases and trims first, so lowercase input decodes too. Odd length or any non-hex
	 * character gives null. Each pass consumes two characters, and after the inner j++ j is odd,
	 * so j / 2 indexes the right byte: "0A1F" fills bytes 0 and 1 with 10 and 31.
	 */
	static byte[] hexToBytes(String s) {
		s = s.toUpperCase().trim();
		if (s.length() % 2 != 0) return null;
		byte[] bytes = new byte[s.length() / 2];
		for (int j = 0; j < s.length(); j++) {
			Integer u = hexHighNibble(s.charAt(j));
			if (u == null) return null;
			j++;
			Integer l = hexLowNibble(s.charAt(j));
			if (l == null) return null;
			int c = u + l;
			bytes[j / 2] = (byte)c;
		}
		return bytes;
	}
}
