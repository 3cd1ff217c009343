/*
 * Compresses a whole byte array in one shot with a default-level java.util.zip.Deflater, producing
 * zlib-wrapped output.
 */
package com.lorvelix.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public class DeflateUtils {

    public static byte[] compress(byte[] data){
        Deflater compresser = new Deflater();
        compresser.reset();
        compresser.setInput(data);
        // finish() must be called before the loop, so deflate keeps draining output into buf until
        // finished() becomes true.
        compresser.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024];
            while (!compresser.finished()) {
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            // data is replaced only on success; if anything throws, the uncompressed input is
            // returned unchanged.
            data = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        compresser.end();
        return data;
    }

}
