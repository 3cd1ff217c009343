/*
 * Reads bundled asset files: a bitmap, CSV text as whole lines or as comma-split rows, and a
 * province/city XML list parsed by CityXmlHandler. Each method opens the asset through the
 * context's AssetManager and closes it in finally. On read errors it prints the stack trace and
 * returns what it had gathered so far: a null bitmap, or a partial or empty list.
 */
package com.lorvelix.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvelix.entity.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AssetUtils {

    public static Bitmap loadAssetBitmap(Context context, String path) {
        Bitmap bitmap = null;
        AssetManager assets = context.getAssets();
        InputStream open = null;
        try {
            // Returns null if the asset cannot be opened or BitmapFactory cannot decode the
            // stream.
            open = assets.open(path);
            bitmap = BitmapFactory.decodeStream(open);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 读取csv文件每行数据
     */
    public static String[] readCsvLines(Context context, String fileName) {
        String[] ret = null;
        // Names that are null, empty or not ending in ".csv" give null, while an unreadable file
        // gives an empty array, so callers see two different results.
        if(fileName == null || "".equals(fileName))
            return null;
        if(!fileName.endsWith(".csv"))
            return null;
        AssetManager assets = context.getAssets();
        BufferedReader open = null;
        List<String> retList = new ArrayList<>();
        try {
            open = new BufferedReader(new InputStreamReader(assets.open(fileName)));
            String line = null;
            while((line = open.readLine()) != null) {
                // Any line containing '#' anywhere is dropped, not only lines starting with it;
                // for example "a,b#c" is skipped.
                if(!line.contains("#"))
                    retList.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e) {
                }
            }
        }
        // The array is sized to the kept lines, so an empty file or a failure before the first
        // line yields an empty array.
        ret = new String[retList.size()];
        retList.toArray(ret);
        return ret;
    }

    public static List<String[]> readCsvRows(Context context, String fileName) {
        if(fileName == null || "".equals(fileName))
            return null;
        if(!fileName.endsWith(".csv"))
            return null;
        AssetManager assets = context.getAssets();
        BufferedReader open = null;
        List<String[]> ret = new ArrayList<>();
        try {
            open = new BufferedReader(new InputStreamReader(assets.open(fileName)));
            String line = null;
            while((line = open.readLine()) != null) {
                // A row needs at least one comma. String.split drops trailing empty fields, so
                // "a,b,," becomes ["a","b"].
                if(!line.contains("#") && line.contains(",")) {
                    ret.add(line.split(","));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(open != null) {
                try {
                    open.close();
                } catch (IOException e) {
                }
            }
        }
        return ret;
    }

    /**
     * 解析省市数据
     */
    public static List<City> loadCities(Context context, String name, String state) {
        // With state null, returns one City with hasSub set for each parsed entry that has a
        // "state" key. With a state name, returns that state's cities with hasSub false, taken
        // from the first matching entry only.
        List<City> cities = new ArrayList<City>();
        // Create a SAX parser via the factory
        SAXParserFactory spf = SAXParserFactory.newInstance();
        try {
            SAXParser sp = spf.newSAXParser();
            CityXmlHandler handler = new CityXmlHandler();
            InputStream in = context.getAssets().open(name);
            try {
                sp.parse(in, handler);
            } finally {
                in.close();
            }
            // Each map from the handler is read for a "state" string and a "cities" list of
            // strings; the casts are unchecked.
            ArrayList<HashMap<String, Object>> parseResult = (ArrayList<HashMap<String, Object>>) handler.getPages();
            for (int i = 0; i < parseResult.size(); i++) {
                HashMap<String, Object> hashMap = parseResult.get(i);
                if (state == null) {
                    if (hashMap.containsKey("state")) {
                        City city = new City();
                        city.name = (String) hashMap.get("state");
                        city.hasSub = true;
                        cities.add(city);
                    }
                } else {
                    // An entry with no "state" key never matches, because equals on null is false.
                    if (state.equals(hashMap.get("state"))) {
                        ArrayList<String> cityList = (ArrayList<String>) hashMap.get("cities");
                        for (int j = 0; j < cityList.size(); j++) {
                            City city = new City();
                            city.name = cityList.get(j);
                            city.hasSub = false;
                            cities.add(city);
                        }
                        // Later entries with the same state name are ignored.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parser and IO errors are only printed, so the list may be empty or partial.
        return cities;
    }
}
