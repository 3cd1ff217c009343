/*
 * Builds sticker ("paster") views from PasterConfig data: a FrameLayout container per paster,
 * sized and placed against a 750-unit design width scaled to the layout, holding one image or text
 * view per item. Each paster is also recorded as an EffectAction in the pasters list, which
 * PasterBitmapProvider renders for VideoController once setHost has installed it. Items showing
 * time, coordinates, POI, speed or weather are filled by updateItemText and loadPicture and filled
 * again when PasterHandler receives message 4116 after registerListeners. The POI name flows
 * through PoiSelectDialog, with editingView and pendingText shared with EditDismissListener and
 * PasterRemoveRunnable.
 */
package com.lorvelix.ui.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.PasterConfig;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.group.WeatherManager;
import com.lorvelix.permission.PermissionUtil;
import com.lorvelix.ui.dialog.PoiSelectDialog;
import com.lorvelix.ui.view.EditViewLayout;
import com.lorvelix.ui.view.OrientationTextView;
import com.lorvelix.ui.view.VerticalColorSelector;
import com.lorvelix.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class PasterController implements StickerEditor.ItemCallback, VerticalColorSelector.OnColorChangeListener {

    /**
     * Receives message 4116 once registerListeners adds it to the feed dispatcher; PasterParseTask
     * also posts its results through it.
     */
    Handler handler = new PasterHandler(this);
    private Activity activity;
    private ColorPickerPanel callbacks;
    private StickerEditor touchController = new StickerEditor();
    /**
     * One EffectAction per paster or loading image, in the order added; PasterBitmapProvider reads
     * it and onItemClicked removes from it.
     */
    ArrayList<VideoController.EffectAction> pasters = new ArrayList<>();
    EditViewLayout layout;
    /**
     * 编辑TextView的hint
     */
    private TextView hintView;
    /**
     * Fonts loaded from assets, keyed by the name in the item config; weak keys allow entries to
     * be dropped.
     */
    private WeakHashMap<String, Typeface> typefaceCache = new WeakHashMap<>(1);

    public PasterController(Activity context, EditViewLayout layout, ColorPickerPanel callbacks) {
        this.layout = layout;
        this.activity = context;
        // StickerEditor handles touches on the layout and reports clicks back through the
        // ItemCallback methods of this class.
        this.layout.addEditView(touchController);
        this.touchController.setItemCallback(this);

        this.callbacks = callbacks;

        hintView = new TextView(getContext());
        hintView.setText("编辑文字");
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(20);
        hintView.setGravity(Gravity.CENTER);

    }

    /**
     * Compares by identity against each action's anchor and returns null if no action is anchored
     * to v.
     */
    public VideoController.EffectAction findPasterByView(View v) {
        for (int k = 0; k < pasters.size(); ++k) {
            VideoController.EffectAction cursor = pasters.get(k);
            if (cursor.anchor == v) {
                return cursor;
            }
        }
        return null;
    }

    public void clearSelection() {
        this.touchController.onUnSelect();
    }


    private VideoController host;

    /**
     * A null host is ignored and the current one is kept. Each call installs a new
     * PasterBitmapProvider as the host's effect source.
     */
    public void setHost(VideoController host) {
        if (host == null) return;
        this.host = host;
        this.host.setEffectSource(new PasterBitmapProvider(this));
    }

    public void setTouchEnabled(boolean b) {
        layout.setTouchEnable(b);
    }

    /**
     * Starts locating and asks for a fix, then adds the handler so refresh messages reach
     * refreshDynamicItems; unregisterListeners removes only the handler.
     */
    public void registerListeners() {
        LocationEngine.getInstance().startLocating();
        LocationEngine.getInstance().requestLocation();
        HandlerRegistry.getInstance().feedHandler.addHandler(handler);
    }

    public void unregisterListeners() {
        HandlerRegistry.getInstance().feedHandler.removeHandler(handler);
    }

    private Context getContext() {
        return layout.getContext();
    }

    /**
     * The string is passed to PasterParseTask, which parses it as JSON text when the job runs and
     * posts the resulting pasters back through the handler.
     */
    public void loadConfigJson(String file) {
        new PasterParseTask(this, file).start();
    }

    /**
     * The text view whose POI is being picked. showEditDialog sets it, EditDismissListener clears
     * it, and PasterRemoveRunnable uses it to find the paster to drop.
     */
    TextView editingView;
    /**
     * Created on first use and reused afterwards, with a single EditDismissListener attached.
     */
    PoiSelectDialog editDialog;

    /**
     * 显示位置选择对话框
     */
    private void showEditDialog(TextView v) {
        String[] perms = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // If any of the four permissions is missing, this posts PasterRemoveRunnable, which
        // removes the paster of the view currently in editingView if one is set. It then requests
        // the permissions and returns without opening the dialog.
        if (!PermissionUtil.hasPermissions(getContext(), perms)) {
            v.post(new PasterRemoveRunnable(this));
            PermissionUtil.requestPermissions(activity, perms);
            return;
        }

        // Allows only one edit at a time.
        if (editingView != null) return;
        editingView = v;
        if (editDialog == null) {
            editDialog = new PoiSelectDialog(getContext());
            editDialog.setOnDismissListener(new EditDismissListener(this));
        }
        editDialog.show();
    }

    /**
     * The last POI name chosen, or null if the dialog closed without a choice; "poi" items show it
     * instead of opening the dialog.
     */
    String pendingText;

    /**
     * Removes v from the layout if it is a child, then drops its EffectAction through
     * onItemClicked, which runs even when v was not a child.
     */
    final void removePaster(View v) {
        if (layout != null) {
            if (layout.indexOfChild(v) >= 0) {
                layout.removeView(v);
            }
            onItemClicked(v);
        }
    }

    /**
     * Converts decimal degrees to degrees, minutes and seconds, truncating each part. For 30.5125,
     * degrees are 30 and the fraction 0.5125 gives 30 minutes; 60 × 30.5125 = 1830.75, whose
     * fraction 0.75 gives 45 seconds, so the result is 30°30'45". Callers pass absolute values.
     */
    public static String formatCoordinate(double in) {
        int degrees = (int) in;
        double fraction = in % 1.0F;
        int minutes = (int) (fraction * 60.0F);
        // (60 × in) % 1 is the fractional part of the total minutes, which the seconds are taken
        // from.
        fraction = 60.0F * in % 1.0F;
        int seconds = (int) (fraction * 60.0F);
        return degrees + "°" + minutes + "'" + seconds + "\"";
    }

    /**
     * Maps textAlign codes: -2 centres, -3 right-aligns, and any other value left-aligns; the last
     * two are also vertically centred.
     */
    private int convertTextAlign(int align) {
        if (align == -2) {
            return Gravity.CENTER;
        } else if (align == -3) {
            return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
        return Gravity.LEFT | Gravity.CENTER_VERTICAL;
    }

    /**
     * Non-negative sizes are design units, scaled to pixels and rounded: 300 at ratio 1.44 gives
     * (int) 432.5 = 432. WRAP_CONTENT passes through unchanged, and any other negative value
     * becomes FILL_PARENT.
     */
    private int scaleSize(int width, float ratio) {
        if (width >= 0) return (int) (width * ratio + 0.5f);
        if (width == FrameLayout.LayoutParams.FILL_PARENT) {
            width = FrameLayout.LayoutParams.FILL_PARENT;
        } else if (width == FrameLayout.LayoutParams.WRAP_CONTENT) {
            width = FrameLayout.LayoutParams.WRAP_CONTENT;
        } else {
            width = FrameLayout.LayoutParams.FILL_PARENT;
        }
        return width;
    }

    /**
     * Gson target; the field names are the JSON keys.
     */
    public class PasterBundle {
        /**
         * Asset directories, one per paster; index i here selects the matching entries of a, b and
         * d.
         */
        String[] c;
        /**
         * For each paster, the text of each item, by item index.
         */
        ArrayList<String[]> a;
        /**
         * For each paster, the text colour of each item, by item index.
         */
        ArrayList<String[]> b;
        /**
         * For each paster, the values passed to Matrix.setValues, which reads nine of them.
         */
        ArrayList<float[]> d;
    }


    /**
     * Builds one paster: a container sized and placed from config, with one child view per item.
     * It is added to the layout with the given matrix, registered as an EffectAction lasting from
     * startTime to 2000, and selected by a task posted afterwards. Returns null for a null config.
     */
    public VideoController.EffectAction addPaster(PasterConfig config, float[] metrix, int startTime) {
        if (config == null) return null;
        FrameLayout parent = new FrameLayout(getContext());
        // Layout width over the 750-unit design width, so 1080 px gives 1.44. Before the layout is
        // measured its width is 0, so every non-negative size and margin scales to 0.
        float displayDensity = layout.getWidth() / 750f;
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(scaleSize(config.width, displayDensity), scaleSize(config.height, displayDensity));
        parent.setLayoutParams(flp);
        applyMargins(displayDensity, flp, config.top, config.left, config.bottom, config.right);

        if (!TextUtils.isEmpty(config.background) && !TextUtils.isEmpty(config.dir)) {
            // The background bitmap is decoded from the file path dir + background.
            parent.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), config.dir + config.background));
        }

        if (config.data != null) {
            for (int i = 0; i < config.data.size(); ++i) {
                PasterConfig.PasterItem item = config.data.get(i);
                View view = createItemView(config.dir, displayDensity, item);
                // Padding values are raw pixels and are not scaled by displayDensity.
                setPaddings(view, item.paddingTop, item.paddingLeft, item.paddingBottom, item.paddingRight);
                if (view != null) {
                    FrameLayout.LayoutParams params = createItemParams(displayDensity, item);
                    parent.addView(view, params);
                }
            }
        }
        // refreshDynamicItems reads this tag to get the directory for dynamic pictures.
        parent.setTag(config);

        Matrix m = new Matrix();
        // A null matrix leaves the identity transform.
        if (metrix != null) m.setValues(metrix);
        if (host != null && config.isHeader) {
            layout.addView(parent, m, config.operation);
        } else {
            this.layout.addView(parent, m, config.operation);
        }
        VideoController.EffectAction act = new VideoController.EffectAction();
        act.anchor = parent;
        act.startTime = startTime;
        // Default length, which onItemChildClicked may extend.
        act.endTime = 2000;
        this.pasters.add(act);
        // Posted so that selection runs after addView has taken effect.
        layout.post(new PasterSelectRunnable(this, parent));
        return act;
    }

    /**
     * Negative values become 0, and the arguments are passed to setPadding in its left, top,
     * right, bottom order.
     */
    private void setPaddings(View v, int paddingTop, int paddingLeft, int paddingBottom, int paddingRight) {
        if (paddingLeft <= 0) {
            paddingLeft = 0;
        }
        if (paddingTop <= 0) {
            paddingTop = 0;
        }
        if (paddingRight <= 0) {
            paddingRight = 0;
        }
        if (paddingBottom <= 0) {
            paddingBottom = 0;
        }
        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Width and height are scaled like the container's, and margins and gravity come from
     * applyMargins.
     */
    private FrameLayout.LayoutParams createItemParams(
            float displayDensity, PasterConfig.PasterItem item) {
        FrameLayout.LayoutParams params = null;
        if (item.type.equals("pic") || item.type.equals("speed_pic") || item.type.equals("weather_pic") ||
                item.type.equals("weather_pic")) {
            params = new FrameLayout.LayoutParams(scaleSize(item.width, displayDensity),
                    scaleSize(item.height, displayDensity));


        } else {
            //文字，大于等于0的值才会生效
            params = new FrameLayout.LayoutParams(scaleSize(item.width, displayDensity),
                    scaleSize(item.height, displayDensity));

        }
        applyMargins(displayDensity, params, item.top, item.left, item.bottom, item.right);
        return params;
    }

    /**
     * Positive offsets become margins, scaled and rounded; zero or negative offsets give margin 0.
     * A side is anchored when its offset is at least 0, checking top before bottom and left before
     * right; if both sides of an axis are negative, the view is centred on that axis. Example: top
     * −1 and bottom 20 at ratio 1.44 give BOTTOM gravity with bottomMargin (int) 29.3 = 29.
     */
    private void applyMargins(float displayDensity, FrameLayout.LayoutParams params, int top, int left, int bottom, int right) {
        params.topMargin = top > 0 ? (int) (top * displayDensity + 0.5f) : 0;
        params.bottomMargin = bottom > 0 ? (int) (bottom * displayDensity + 0.5f) : 0;
        params.leftMargin = left > 0 ? (int) (left * displayDensity + 0.5f) : 0;
        params.rightMargin = right > 0 ? (int) (right * displayDensity + 0.5f) : 0;

        if (top >= 0) {
            params.gravity = Gravity.TOP;
        } else if (bottom >= 0) {
            params.gravity = Gravity.BOTTOM;
        } else {
            params.gravity = Gravity.CENTER_VERTICAL;
        }

        if (left >= 0) {
            params.gravity |= Gravity.LEFT;
        } else if (right >= 0) {
            params.gravity |= Gravity.RIGHT;
        } else {
            params.gravity |= Gravity.CENTER_HORIZONTAL;
        }
    }

    /**
     * Any type containing "pic" becomes an ImageView filled by loadPicture; every other type
     * becomes an OrientationTextView styled from the item and filled by updateItemText. The item
     * is stored as the view's tag so refreshDynamicItems can find it.
     */
    private View createItemView(String dir, float displayDensity, PasterConfig.PasterItem item) {
        if (item.type.contains("pic")) {
            ImageView img = new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            img.setTag(item);
            loadPicture(dir, item, img);
            return img;
        } else {
            OrientationTextView tv = new OrientationTextView(getContext());
            tv.setText(item.text);

            tv.setHintTextColor(Color.WHITE);
            tv.setGravity(convertTextAlign(item.textAlign));
            // White remains the colour when textColor is empty or fails to parse.
            tv.setTextColor(Color.WHITE);
            if (item.maxWidth > 0) {
                tv.setMaxWidth((int) (item.maxWidth * displayDensity));
            }
            if (item.maxHeight > 0) {
                tv.setMaxHeight((int) (item.maxHeight * displayDensity));
            }
            if (item.lineSpan > 0) {
                tv.setLineSpacing(item.lineSpan * displayDensity, 1f);
            }

            //竖排文字间距
            if (item.textSpan > 0) {
                tv.setTextSpan(item.textSpan * displayDensity);
            }

            //文字排版方向
            if (item.textOrientation == 1) {
                // Only 1 selects orientation 1; any other value gives 0.
                tv.setOriatation(1);
            } else {
                tv.setOriatation(0);
            }

            if (!TextUtils.isEmpty(item.font)) {
                // "bold" and "italic" use the default typeface in that style; any other name is
                // loaded from assets and left unset if loading fails.
                if (item.font.equals("bold")) {
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else if (item.font.equals("italic")) {
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                } else {
                    Typeface face = loadTypeface(item.font);
                    if (face != null) {
                        tv.setTypeface(face);
                    }
                }
            }
            //最大行数
            if (item.maxLines > 0) {
                tv.setMaxLines(item.maxLines);
            }

            // The text size limits are scaled from design units like the other sizes.
            tv.setMaxTextSize(item.textSize * displayDensity);
            tv.setMinTextSize(item.minTextSize * displayDensity);
            tv.setIncludeFontPadding(false);
            if (!TextUtils.isEmpty(item.textColor)) {
                if (!item.textColor.contains("#")) {
                    // The item is changed in place, so later calls see the prefixed value.
                    item.textColor = "#" + item.textColor;
                }
                try {
                    tv.setTextColor(Color.parseColor(item.textColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tv.setTag(item);
            updateItemText(item, tv);
            return tv;
        }
    }

    /**
     * Re-fills the items whose content depends on location, weather or speed in every paster
     * container. Views without an item tag, and layout children that are not groups (such as
     * loading images), are skipped. The layout is redrawn at the end.
     */
    final void refreshDynamicItems() {
        ViewGroup fl;
        PasterConfig cf;
        for (int i = 0; i < layout.getChildCount(); ++i) {
            View g = layout.getChildAt(i);
            if (!(g instanceof ViewGroup)) continue;
            fl = (ViewGroup) g;
            // Containers built by addPaster carry their PasterConfig as the tag; its dir locates
            // the picture files.
            cf = (PasterConfig) fl.getTag();
            for (int k = 0; k < fl.getChildCount(); ++k) {
                View c = fl.getChildAt(k);
                if (c.getTag() == null) continue;
                PasterConfig.PasterItem item = (PasterConfig.PasterItem) c.getTag();
                if (item.type.equals("lat") || item.type.equals("lon") || item.type.equals("poi") || item.type.equals("weather") || item.type.equals("temperature") || item.type.equals("speed")) {
                    updateItemText(item, (TextView) c);
                } else if (item.type.equals("weather_pic") || item.type.equals("speed_pic")) {
                    loadPicture(cf.dir, item, (ImageView) c);
                }
            }
        }
        // postInvalidate requests a redraw and may be called from any thread.
        layout.postInvalidate();
    }

    /**
     * textCase 1 uppercases, 2 lowercases, and any other value keeps the text. The suffix is
     * appended afterwards, so its case is never changed: "mon" with case 1 and suffix "." gives
     * "MON.".
     */
    String applyTextCase(PasterConfig.PasterItem item, String value) {
        if (item.textCase == 1) {
            value = value.toUpperCase();
        } else if (item.textCase == 2) {
            value = value.toLowerCase();
        }
        if (!TextUtils.isEmpty(item.suffix)) {
            value += item.suffix;
        }
        return value;
    }

    /**
     * Sets a text item's content by its type. Unknown types, and items whose data is not available
     * yet, keep their current text; weather and temperature are filled later by callbacks.
     */
    private void updateItemText(PasterConfig.PasterItem item, TextView tv) {
        String text = null;
        if (item.type.equals("text")) {
            // Plain text items show a fixed prompt, and the posted DoubleTapHintRunnable runs 50
            // ms later.
            tv.setText("双击编辑文字");
            if (tv instanceof OrientationTextView) {
                tv.postDelayed(new DoubleTapHintRunnable(this, tv), 50);
            }
        } else if (item.type.equals("time")) {
            // isEnglish 1 formats with Locale.US, otherwise Locale.CHINA, using the item's
            // SimpleDateFormat pattern.
            if (item.isEnglish == 1) {
                text = new SimpleDateFormat(item.format, Locale.US).format(new Date());
            } else {
                text = new SimpleDateFormat(item.format, Locale.CHINA).format(new Date());
            }
            text = applyTextCase(item, text);
            tv.setText(text);
        } else if (item.type.equals("lon")) {
            if (LocationEngine.getInstance().longitude != null) {
                // The sign picks the east or west label and the magnitude goes through
                // formatCoordinate; without a fix the text is left as it is.
                text = LocationEngine.getInstance().longitude >= 0 ? "东经" : "西经";
                text += " " + formatCoordinate(Math.abs(LocationEngine.getInstance().longitude));
                tv.setText(text);
            }
        } else if (item.type.equals("lat")) {
            if (LocationEngine.getInstance().latitude != null) {
                text = LocationEngine.getInstance().latitude >= 0 ? "北纬" : "南纬";
                text += " " + formatCoordinate(Math.abs(LocationEngine.getInstance().latitude));
                tv.setText(text);
            }
        } else if (item.type.equals("poi")) {
            // With no chosen name yet, opens the POI dialog for this view, and EditDismissListener
            // sets the text later.
            if (TextUtils.isEmpty(pendingText)) {
                showEditDialog(tv);
            } else {
                tv.setText(pendingText);
            }
        } else if (item.type.equals("speed")) {
            if (LocationEngine.getInstance().accuracy != null) {
                // The value is truncated to an integer; without a value the item's configured text
                // is shown.
                text = LocationEngine.getInstance().accuracy.intValue() + "";
                text = applyTextCase(item, text);
                tv.setText(text);
            } else {
                tv.setText(item.text);
            }
        } else if (item.type.equals("temperature")) {
            WeatherManager.getInstance().requestWeather(new TemperatureCallBack(this, tv, item));
        } else if (item.type.equals("weather")) {
            WeatherManager.getInstance().requestWeather(new WeatherDesCallBack(this, tv, item));
        } else if (item.type.equals("week")) {
            Calendar cl = Calendar.getInstance();
            int week = cl.get(Calendar.DAY_OF_WEEK);
            String weekStr = null;
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and each value maps to its Chinese
            // day name.
            switch (week) {
                case 1:
                    weekStr = "星期日";
                    break;
                case 2:
                    weekStr = "星期一";
                    break;
                case 3:
                    weekStr = "星期二";
                    break;
                case 4:
                    weekStr = "星期三";
                    break;
                case 5:
                    weekStr = "星期四";
                    break;
                case 6:
                    weekStr = "星期五";
                    break;
                case 7:
                    weekStr = "星期六";
                    break;
            }
            weekStr = applyTextCase(item, weekStr);
            tv.setText(weekStr);
        }
    }

    /**
     * Loads an image item by type from a file URI built as dir plus a file name taken from the
     * item.
     */
    private void loadPicture(String dir, PasterConfig.PasterItem item, ImageView img) {
        if (item.type.equals("pic")) {
            if (!TextUtils.isEmpty(item.pic)) {
                ImageLoader.getInstance().displayImage("file://" + dir + item.pic, img);
            }
        } else if (item.type.equals("speed_pic")) {
            // Picks the entry with the largest key not above the current value: keys 0, 40 and 80
            // with a value of 55 pick 40. Keys below −1 never match, a missing value counts as 0,
            // and if nothing matches no image is loaded.
            int maxKey = -1;
            String value = null;
            double speed = LocationEngine.getInstance().accuracy == null ? 0 : LocationEngine.getInstance().accuracy.floatValue();
            if (item.list != null) {
                for (Map.Entry<Integer, String> e : item.list.entrySet()) {
                    if (e.getKey() <= speed && e.getKey() >= maxKey) {
                        maxKey = e.getKey();
                        value = e.getValue();
                    }
                }
            }
            if (!TextUtils.isEmpty(value)) {
                ImageLoader.getInstance().displayImage("file://" + dir + value, img);
            }
        } else if (item.type.equals("week_pic")) {
            Calendar cl = Calendar.getInstance();
            int week = cl.get(Calendar.DAY_OF_WEEK);
            // Renumbers so that Monday is 1 and Sunday 7: DAY_OF_WEEK 1 (Sunday) gives 7, and 2
            // (Monday) gives 1.
            int index = 7;
            if (week != 1) {
                index = week - 1;
            }
            if (item.list != null && item.list.get(index) != null) {
                ImageLoader.getInstance().displayImage("file://" + dir + item.list.get(index), img);
            }
        } else if (item.type.equals("weather_pic")) {
            // The icon is chosen when weather data arrives, in WeatherPicCallback.
            WeatherManager.getInstance().requestWeather(new WeatherPicCallback(this, item, dir, img));
        }
    }

    /**
     * Shows a centred 138 dp square image from url directly in the layout, not inside a paster
     * container. It is registered on layer 1 from startTime to 2000, and ExitCancelListener
     * receives the image loading events.
     */
    public VideoController.EffectAction addLoadingPaster(String url, int startTime) {
        ImageView view = new ImageView(getContext());
        int size = SystemUtils.dpToPx(getContext(), 138);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        layout.addView(view);
        VideoController.EffectAction effect = new VideoController.EffectAction();
        effect.layer = 1;
        effect.startTime = startTime;
        effect.endTime = 2000;
        effect.anchor = view;
        pasters.add(effect);
        ImageLoader.getInstance().displayImage(url, view, new ExitCancelListener(this));
        return effect;
    }

    @Override
    public void onColorChange(int color) {

    }

    /**
     * Checks the cache first. On a miss, names ending in ".ttf" are uppercased whole and other
     * names get ".TTF" appended, so "kaiti" loads fonts/KAITI.TTF. A failed load returns null and
     * is not cached, so it is tried again on the next call.
     */
    private Typeface loadTypeface(String font) {
        Typeface face = typefaceCache.get(font);
        if (face == null) {
            try {
                if (font.toLowerCase().endsWith(".ttf"))
                    face = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/" + font.toUpperCase());
                else
                    face = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/" + font.toUpperCase() + ".TTF");
                typefaceCache.put(font, face);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return face;
    }

    /**
     * Removes only the first action anchored to delView; removePaster also calls this.
     */
    @Override
    public void onItemClicked(View delView) {
        for (int k = 0; k < pasters.size(); ++k) {
            VideoController.EffectAction eff = pasters.get(k);
            if (eff.anchor == delView) {
                pasters.remove(k);
                break;
            }
        }
    }

    /**
     * Sets the paster's duration to 300 per sticker with a floor of 2000: a count of 10 gives
     * 3000, while 5 gives 1500, which is raised to 2000.
     */
    @Override
    public void onItemChildClicked(View v, int stickerCount) {
        VideoController.EffectAction act = findPasterByView(v);
        if (act != null) {
            act.endTime = stickerCount * 300;
            if (act.endTime < 2000) {
                act.endTime = 2000;
            }
        }
    }
}
