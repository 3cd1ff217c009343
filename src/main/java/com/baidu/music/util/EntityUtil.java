package com.baidu.music.util;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class EntityUtil {

    /**
     * The body as text in its charset (UTF-8 when none is given), unzipped when the server sent it gzip-encoded.
     */
    public static String toString(HttpEntity entity) throws IOException {
        if (entity == null) {
            return "";
        }
        Header enc = entity.getContentEncoding();
        if (enc == null || !"gzip".equalsIgnoreCase(enc.getValue())) {
            return EntityUtils.toString(entity, "UTF-8");
        }
        InputStream in = new GZIPInputStream(entity.getContent());
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            String charset = EntityUtils.getContentCharSet(entity);
            return out.toString(charset != null ? charset : "UTF-8");
        } finally {
            in.close();
        }
    }
}
