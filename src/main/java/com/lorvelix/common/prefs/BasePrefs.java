/*
 * Stores simple values and serialized objects in Android SharedPreferences, where the subclass's
 * getPrefsName picks the preferences file for each key. Each setter opens that file, edits one key
 * and commits synchronously. Each getter reads the key from the file getPrefsName names for it, so
 * a key must always map to the same name for reads to see writes. Objects are stored as Base64
 * text of their Java serialization.
 */
package com.lorvelix.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.utils.Base64Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

public abstract class BasePrefs {

	private Context context;

	/**
	 * Package-private, so subclasses must live in this package, and QDApplication.getContext()
	 * must already return a context when one is created.
	 */
	BasePrefs() {
		context = QDApplication.getContext();
	}

	public void setInt(String key, int value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(key), Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		// commit writes before returning, on the calling thread; its boolean result is ignored.
		editor.commit();
	}

	public void setLong(String key, long value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(key), Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public void setBoolean(String key, boolean value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(key), Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void setString(String key, String value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(key), Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * A non-Serializable object throws NotSerializableException, an IOException. That exception is
	 * caught, and nothing is stored.
	 */
	public void setObject(String key,Object object) {
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(key), Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			String productBase64 = Base64Utils.encode(baos.toByteArray());
			editor.putString(key, productBase64);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the stored object only when it is an instance of claz. A missing key is read as the
	 * empty string. A caught deserialization failure or a type mismatch gives null, while other
	 * runtime exceptions still propagate.
	 */
	public Object getObject(String key,Class<?> claz) {
		Object object = null;
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(key), Context.MODE_PRIVATE);
			String productBase64 = sharedPreferences.getString(key, "");

			byte[] base64_proData = Base64Utils.decode(productBase64);
			ByteArrayInputStream bios = new ByteArrayInputStream(base64_proData);
			ObjectInputStream ois = new ObjectInputStream(bios);
			object = ois.readObject();
			// isAssignableFrom also accepts subclasses, so a stored ArrayList passes when claz is
			// List.class.
			if(null != object && claz.isAssignableFrom(object.getClass())) {
				return object;
			}
		} catch(StreamCorruptedException e) {
			e.printStackTrace();
		} catch(OptionalDataException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Gives 0 when the key is absent.
	 */
	public int getInt(String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(key), Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, 0);
	}

	public int getInt(String key, int deftValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(key), Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, deftValue);
	}

	public long getLong(String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(key), Context.MODE_PRIVATE);
		return sharedPreferences.getLong(key, 0);
	}

	public long getLong(String key,long defaultvalue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(key), Context.MODE_PRIVATE);
		return sharedPreferences.getLong(key, defaultvalue);
	}

	/**
	 * Gives false when the key is absent.
	 */
	public boolean getBoolean(String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(key), Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(key), Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, defaultValue);
	}

	/**
	 * Gives null when the key is absent.
	 */
	public String getString(String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(key), Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, null);
	}


	public String getString(String key, String defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName(key), Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, defaultValue);
	}



	// The same getters and setters under the names that some callers use.
	public int getIntValue(String key, int defaultValue) { return getInt(key, defaultValue); }
	public void put(String key, int value) { setInt(key, value); }
	public void putIntValue(String key, int value) { setInt(key, value); }

	/**
	 * Called on every get and set, so it must return the same file name for the same key.
	 */
	protected abstract String getPrefsName(String key);
}
