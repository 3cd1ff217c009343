/*
 * Reads config.json from a paster directory and maps it onto PasterConfig with Gson.
 */
package com.lorvelix.filter;

import com.lorvelix.entity.PasterConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class PasterConfigLoader {

    /**
     * dir is joined directly to "config.json", so it must end with a separator. The file is read
     * byte by byte into memory and decoded as UTF-8. On success the directory is stored in the
     * config. A missing file or any read or parse error returns null.
     */
    public static PasterConfig loadPasterConfig(String dir) {
        File configFile = new File(dir + "config.json");
        if (configFile.exists()) {
            try (FileInputStream fis = new FileInputStream(configFile)) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                int i;
                while ((i = fis.read()) > -1) {
                    baos.write(i);
                }
                String jsonStr = new String(baos.toByteArray(), "utf-8");
                Log.i("Paster", jsonStr);
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();

                PasterConfig pasterConfig = gson.fromJson(jsonStr, PasterConfig.class);
                if (pasterConfig != null) {
                    pasterConfig.dir = dir;
                }
                return pasterConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
