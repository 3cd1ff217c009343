/*
 * A lazily created singleton that holds a fixed camera filter catalogue, built in the constructor
 * as three parallel lists: titles, filter rule strings and drawable icon ids. Every lookup goes
 * through a title, whose index in the title list picks the matching rule or icon. The preset,
 * display and effect name lists are built on the first request and then kept. getNextItem and
 * getPreviousItem step through any of these lists and wrap around at the ends. Each instance also
 * owns a weighted LruCache of weakly held bitmaps.
 */
package com.lorvelix.model;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.lorvelix.campus.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Camera处理
 */
public class CameraFilterManager {
    private static final String TAG = CameraFilterManager.class.getSimpleName();
    /**
     * Created only inside the synchronized block of getInstance.
     */
    private static CameraFilterManager instance = null;
    /**
     * Entry i of titles, descriptions and icons describes the same filter, so each filter must be
     * added to all three lists in the same order. If one add is missed, every lookup after that
     * point returns another filter's data.
     */
    private ArrayList<String> filterTitles = new ArrayList<String>();
    private ArrayList<String> filterDescriptions = new ArrayList<String>();
    private ArrayList<Integer> filterIcons = new ArrayList<Integer>();
    /**
     * Each starts null and is built on the first call of its getter. After that the same list
     * object is returned every time, so a caller that edits a returned list changes what every
     * later caller sees.
     */
    private ArrayList<String> filterNames;
    private ArrayList<String> presetNames;
    private ArrayList<String> displayNames;
    private ArrayList<String> effectNames;
    /**
     * The budget is 1024*1024 = 1,048,576 weight units. FilterBitmapCache weighs a live bitmap by
     * its byte count, so one 512x512 ARGB_8888 bitmap (512*512*4 = 1,048,576 bytes) fills the
     * budget alone, and the next put evicts it. A cleared reference weighs only 5.
     */
    LruCache<String, WeakReference<Bitmap>> bitmapCache = new FilterBitmapCache(this, 1024*1024);

    private CameraFilterManager() {
        // Entry 0 is the unfiltered original. Its rule is the empty string, and it heads the
        // title, preset and display lists.
        filterTitles.add("原片");
        filterDescriptions.add("");
        filterIcons.add(R.drawable.camera_filter_origin);

        filterTitles.add("新世纪");
        filterDescriptions.add("@adjust lut HB2-NextGen.JPG");
        filterIcons.add(R.drawable.camera_filter_next_gen);

        filterTitles.add("奈良");
        filterDescriptions.add("@adjust lut F2-Mellow.JPG");
        filterIcons.add(R.drawable.camera_filter_mellow);

        filterTitles.add("静谧");
        filterDescriptions.add("@adjust lut A6-Analog.JPG");
        filterIcons.add(R.drawable.camera_filter_analog);

        filterTitles.add("高阶灰");
        filterDescriptions.add("@adjust lut B1-classic-BW.JPG");
        filterIcons.add(R.drawable.camera_filter_classic_bw);

        filterTitles.add("怀旧");
        filterDescriptions.add("@adjust lut M5-Fade.JPG");
        filterIcons.add(R.drawable.camera_filter_fade);

        filterTitles.add("流年");
        filterDescriptions.add("@curve B(0, 38)(255, 255)RGB(0, 47)(47, 48)(94, 84)(137, 158)(255, 255) ");
        filterIcons.add(R.drawable.camera_filter_film);

        filterTitles.add("森系");
        filterDescriptions.add("@adjust lut forest.png");
        filterIcons.add(R.drawable.camera_filter_forest);

        filterTitles.add("甜美");
        filterDescriptions.add("@adjust lut sweet.png");
        filterIcons.add(R.drawable.camera_filter_sweet);

        filterTitles.add("舞者");
        filterDescriptions.add("@dynamic mf 10 0");
        filterIcons.add(R.drawable.camera_filter_dance);

        filterTitles.add("叠影");
        filterDescriptions.add("@dynamic mf 2 5");
        filterIcons.add(R.drawable.camera_filter_immortal);

        filterTitles.add("拿铁");
        filterDescriptions.add("@adjust lut new_age.png");
        filterIcons.add(R.drawable.camera_filter_new_age);

        filterTitles.add("青春");
        filterDescriptions.add("@adjust lut hip-hop.png");
        filterIcons.add(R.drawable.camera_filter_hip_hop);

        filterTitles.add("时光");
        filterDescriptions.add("@vignette 0.4 0.59 @curve RGB(0, 40)(66, 68)(149, 188)(255, 255)  @adjust brightness -0.03 @adjust contrast 0.96");
        filterIcons.add(R.drawable.camera_filter_pro);

        filterTitles.add("黎明");
        filterDescriptions.add("@adjust lut dawn.png");
        filterIcons.add(R.drawable.camera_filter_dawn);

        filterTitles.add("忧郁");
        filterDescriptions.add("@adjust lut blues.png");
        filterIcons.add(R.drawable.camera_filter_blues);

        filterTitles.add("回忆");
        filterDescriptions.add("@adjust lut pop.png");
        filterIcons.add(R.drawable.camera_filter_pop);

        filterTitles.add("灰阶");
        filterDescriptions.add("@adjust lut soul.png");
        filterIcons.add(R.drawable.camera_filter_soul);

        filterTitles.add("黑白");
        filterDescriptions.add("@adjust hsl 0 -1 0 @adjust contrast 1.12 @adjust hsl 0 0 0.11 @curve RGB(0, 24)(66, 39)(159, 176)(255, 232)");
        filterIcons.add(R.drawable.camera_filter_b_w);

        filterTitles.add("樱花");
        filterDescriptions.add("@adjust hsl 0 0.13 0 @curve R(0, 0)(54, 64)(190, 220)(255, 255)G(0, 0)(61, 80)(171, 221)(255, 255)B(0, 0)(45, 60)(188, 233)(212, 225)(255, 255)RGB(0, 0)(60, 41)(178, 162)(255, 236) @curve R(0, 0)(160, 186)(255, 255)G(0, 0)(101, 112)(255, 255)B(0, 0)(162, 182)(255, 255)RGB(0, 0)(41, 60)(174, 165)(255, 255)");
        filterIcons.add(R.drawable.camera_filter_apple_mint);

        filterTitles.add("玫瑰");
        filterDescriptions.add("@curve RGB(0, 40)(66, 68)(163, 159)(255, 255) @curve R(0, 41)(71, 102)(157, 219)(224, 238)(255, 229)G(4, 0)(100, 108)(185, 183)(226, 255)B(0, 24)(116, 134)(213, 223)(255, 205)RGB(2, 7)(61, 57)(104, 120)(179, 194)(255, 240)");
        filterIcons.add(R.drawable.camera_filter_1977);

        filterTitles.add("冷调");
        filterDescriptions.add("@curve R(12, 0)(83, 64)(157, 137)(255, 211)G(12, 2)(60, 61)(140, 132)(255, 239)B(0, 0)(58, 75)(178, 171)(231, 252)RGB(0, 0)(52, 37)(140, 193)(255, 255) @curve RGB(0, 0)(122, 156)(255, 255)");
        filterIcons.add(R.drawable.camera_filter_sherbet);

        filterTitles.add("优雅");
        filterDescriptions.add("@adjust lut sexy_tint.png");
        filterIcons.add(R.drawable.camera_filter_sexy_tint);

        filterTitles.add("薄暮");
        filterDescriptions.add("@curve B(2, 47)(124, 126)(255, 255)RGB(0, 0)(40, 20)(72, 55)(104, 96)(162, 173)(204, 226)(255, 255) @adjust hsl 0 0.08 0.1");
        filterIcons.add(R.drawable.camera_filter_lo_fi);

        filterTitles.add("布拉格");
        filterDescriptions.add("@adjust saturation 0.85 @curve B(0, 0)(22, 28)(47, 57)(209, 184)(255, 211)RGB(0, 36)(72, 62)(177, 178)(255, 224) @vigblend multiply 26 0 86 120 80 0.33 0.6 0.5 0.5 3 @curve B(20, 0)(32, 38)(72, 86)(255, 255)RGB(24, 0)(180, 191)(230, 255) @curve B(0, 74)(54, 79)(119, 127)(212, 219)(255, 217) ");
        filterIcons.add(R.drawable.camera_filter_x_pro_t);

        filterTitles.add("鲜亮");
        filterDescriptions.add("@adjust contrast 1.58 @adjust brightness 0.22 @curve R(0, 37)(128, 126)(202, 255)B(0, 31)(127, 130)(255, 198)RGB(0, 0)(130, 171)(255, 255)  @vignette 0.46 0.6");
        filterIcons.add(R.drawable.camera_filter_holga);

        filterTitles.add("梦幻");
        filterDescriptions.add("@vigblend softlight 241 232 206 120 100 0.13 0.63 0.5 0.5 2 @pixblend overlay 38 50 142 60 100 @vigblend multiply 10 57 86 100 100 0.2 0.58 0.5 0.5 3 @pixblend multiply 241 222 94 40 100 @adjust contrast 1.24 @adjust brightness 0.11 @vignette 0.6 1 @adjust contrast 1.12 @pixblend multiply 10 85 136 20 100 @adjust shadowhighlight -67 8 @adjust saturation 0.97 @style edge 0.03 0.35 @adjust hsl 0 0.11 0 ");
        filterIcons.add(R.drawable.camera_filter_luna);

        filterTitles.add("漫画");
        filterDescriptions.add("@adjust brightness 0.18 @adjust contrast 1.44 @adjust hsl 0 -0.4 0 @adjust contrast 1.4 @style edge 0.07 0 @style sketch 0.7 @krblend colorburn sketch.jpg 70");
        filterIcons.add(R.drawable.camera_filter_sketch);

        filterTitles.add("重彩");
        filterDescriptions.add("@adjust brightness 0.28 @adjust contrast 1.04@adjust whitebalance 0.18 1 @adjust level 0.18 0.92 1.01 @krblend softlight oil_painting.jpg 100");
        filterIcons.add(R.drawable.camera_filter_retro);

        filterTitles.add("轮廓");
        filterDescriptions.add("@adjust saturation 0@adjust brightness 0.42 @adjust contrast 2 @style edge 0.94 2.1 @adjust level 0.2 0.59 2.58 @curve RGB(0, 255)(255, 0)");
        filterIcons.add(R.drawable.camera_filter_linear);

        filterTitles.add("水波");
        filterDescriptions.add("#unpack @dynamic wave 0 20 0.007 0.6");
        filterIcons.add(R.drawable.camera_filter_water);
    }

    /**
     * Locks the class on every call, not only the first. The first call runs the constructor,
     * which builds the whole catalogue and the bitmap cache.
     */
    public static CameraFilterManager getInstance() {
        synchronized (CameraFilterManager.class) {
            if (instance == null) {
                instance = new CameraFilterManager();
            }
            return instance;
        }

    }

    //图标描述
    public String getFilterDescription(String name) {
        // A null name returns the empty string before the lookup, and so does an unknown title.
        // The original at index 0 also maps to the empty string, so this result cannot tell "no
        // filter" apart from "not found".
        if (name == null)
            return "";

        int i = filterTitles.indexOf(name);
        if (i >= 0)
            return filterDescriptions.get(i);
        else
            return "";
    }

    //图标链接
    public int getFilterIcon(String name) {
        // Same title lookup as getFilterDescription, but with no null guard. ArrayList.indexOf
        // accepts null and returns -1 for it here, so both a null and an unknown title yield 0
        // instead of a drawable id.
        int i = filterTitles.indexOf(name);
        if (i >= 0)
            return filterIcons.get(i);
        else
            return 0;
    }

    /**
     * Finds the first equal item and returns the one after it, wrapping from last to first. For
     * [原片, 新世纪, 奈良] and 奈良, i becomes 3, which equals the size, so 原片 comes back. An item that is
     * not in the list gives null, so an empty list never reaches get(0).
     */
    public String getNextItem(ArrayList<String> items, String item) {
        int i = items.indexOf(item);
        if (i < 0)
            return null;
        i++;
        if (i < items.size())
            return items.get(i);
        else
            return items.get(0);
    }

    /**
     * Mirrors getNextItem. For [原片, 新世纪, 奈良] and 原片, i becomes -1, so the last entry 奈良 is
     * returned. A missing item gives null.
     */
    public String getPreviousItem(ArrayList<String> items, String item) {
        int i = items.indexOf(item);
        if (i < 0)
            return null;
        i--;
        if (i >= 0)
            return items.get(i);
        else
            return items.get(items.size() - 1);
    }

    //滤镜名字
    public ArrayList<String> getFilterNames() {
        // Copies every title in catalogue order into a separate list, so edits to the returned
        // list leave filterTitles alone.
        if (filterNames == null) {
            filterNames = new ArrayList<>();
            for (int i = 0; i < filterTitles.size(); i++) {
                filterNames.add(filterTitles.get(i));
            }
            filterNames.remove("Funny");
        }
        return filterNames;
    }

    public ArrayList<String> getPresetNames() {
        // A hand-written subset of titles, not derived from filterTitles. Each string must match a
        // title exactly for the icon and rule lookups to find it. Renaming a title in the
        // constructor needs the same edit here, in getDisplayNames and in getEffectNames.
        if (presetNames == null) {
            presetNames = new ArrayList<String>();
            presetNames.add("原片");
            presetNames.add("流年");
            presetNames.add("森系");
            presetNames.add("甜美");
            presetNames.add("舞者");
            presetNames.add("叠影");
            presetNames.add("拿铁");
            presetNames.add("青春");
            presetNames.add("时光");
            presetNames.add("黎明");
            presetNames.add("忧郁");
            presetNames.add("回忆");
            presetNames.add("灰阶");
            presetNames.add("黑白");
            presetNames.add("樱花");
            presetNames.add("玫瑰");
            presetNames.add("冷调");
            presetNames.add("优雅");
            presetNames.add("薄暮");
            presetNames.add("布拉格");
            presetNames.add("鲜亮");
            presetNames.add("梦幻");
            presetNames.add("漫画");
            presetNames.add("重彩");
            presetNames.add("轮廓");
            presetNames.add("水波");
        }

        return presetNames;
    }

    //滤镜名字(滤镜效果)
    public ArrayList<String> getDisplayNames() {
        // Starts from all 31 titles in catalogue order and removes the six that getEffectNames
        // lists, leaving 25. The two lists therefore share no title, so a new effect must be
        // removed here as well as added there.
        if (displayNames == null) {
            displayNames = new ArrayList<>();
            for (int i = 0; i < filterTitles.size(); i++) {
                displayNames.add(filterTitles.get(i));
            }
            displayNames.remove("Funny");
            displayNames.remove("舞者");
            displayNames.remove("叠影");
            displayNames.remove("水波");

            displayNames.remove("漫画");
            displayNames.remove("重彩");
            displayNames.remove("轮廓");
        }
        return displayNames;
    }

    //滤镜名字(特效)
    public ArrayList<String> getEffectNames() {
        // Listed by hand instead of filtered from filterTitles. Each name must equal a constructor
        // title, or getFilterIcon returns 0 and getFilterDescription returns the empty string for
        // it.
        if (effectNames == null) {
            effectNames = new ArrayList<>();
            effectNames.add("舞者");
            effectNames.add("叠影");

            effectNames.add("水波");

            effectNames.add("漫画");
            effectNames.add("重彩");
            effectNames.add("轮廓");
        }
        return effectNames;
    }
}
