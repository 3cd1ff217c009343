/*
 * Converts any Serializable object to a byte array with Java object serialization and back again,
 * using only in-memory streams.
 */
package com.lorvelix.db;

import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DBHelper {


    /**
     * Throws NotSerializableException, which is an IOException, if obj or anything it references
     * is not Serializable.
     */
    public static byte[] serialize(Object obj) throws IOException {
        SystemClock.elapsedRealtime();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(out);
        os.writeObject(obj);
        return out.toByteArray();
    }

    /**
     * data must hold a stream written by serialize, and the caller casts the returned Object to
     * the expected type.
     */
    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        SystemClock.elapsedRealtime();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ObjectInputStream is = new ObjectInputStream(in);
        return is.readObject();
    }
}
