package com.lorvelix.ui.controller;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.dispatch.HandlerRegistry;
import com.lorvelix.entity.PasterConfig;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.group.WeatherManager;
import com.lorvelix.permission.PermissionUtil;
import com.lorvelix.ui.dialog.PoiSelectDialog;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.view.EditViewLayout;
import com.lorvelix.ui.view.OrientationTextView;
import com.lorvelix.ui.view.VerticalColorSelector;
import com.lorvelix.utils.SystemUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.platformtools.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Manages the paster views in two layers: the container, and an overlay that exists once an editor
 * is bound. It also runs the in-place text editing panel. Each paster is a ViewGroup tagged with
 * its PasterConfig.
 */
public class StoryPasterController implements VideoController.PlaybackListener, VerticalColorSelector.OnColorChangeListener {

    EditViewLayout container;

    EditViewLayout overlayLayout;

    VideoController editor;

    PoiSelectDialog dialog;

    View editPanel;

    private TextView editingView;

    EditText editText;

    Dialog listDialog;

    Rect bounds;

    boolean keyboardVisible;

    int keyboardHeight;

    private ViewGroup parentGroup;

    Handler handler = new PasterMessageHandler(this);

    public EditCallback listener;

    private ArrayList<ViewGroup> pasters;

    private EditViewLayout.OnClickChildListener childClickListener = new PasterClickListener(this);

    private TextView titleView;

    private ColorPickerPanel host;

    private Activity activity;

    String poiName;

    TextView pendingPoiView;

    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;



    public StoryPasterController(Activity activity, EditViewLayout layout, ColorPickerPanel host) {
        container = layout;
        this.activity = activity;
        parentGroup = (ViewGroup) container.getParent();
        this.host = host;
        editPanel = LayoutInflater.from(layout.getContext()).inflate(R.layout.dialog_camera_add_txt, parentGroup, false);
        editText = (EditText) editPanel.findViewById(R.id.et_content);
        editText.setTextColor(Color.WHITE);
        titleView = new TextView(getContext());
        titleView.setText("\u7f16\u8f91\u6587\u5b57");
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER);
        editPanel.setFocusableInTouchMode(true);
        editPanel.setFocusable(true);
        editPanel.setBackgroundResource(R.color.black_60_transparent);
        editPanel.setOnTouchListener(new OutsideTouchListener(this));
        editPanel.setOnClickListener(new ClickDismissListener(this));
        container.setOnClickChildListener(childClickListener);
    }

    /**
     * Clears the listener from the previous editor first. A null argument only does that: the
     * editor field keeps its old value.
     */
    public void bindEditor(VideoController editor) {
        if (this.editor != null)
            this.editor.setPlayListener((VideoController.PlaybackListener) null);
        if (editor == null)
            return;
        this.editor = editor;
        // The overlay is created once and inserted just above parentGroup in its parent, so it
        // draws above the container. -1 is MATCH_PARENT.
        if (overlayLayout == null) {
            overlayLayout = new EditViewLayout(getContext());
            overlayLayout.setOnClickChildListener(childClickListener);
            ViewGroup parent = (ViewGroup) parentGroup.getParent();
            parent.addView(overlayLayout, parent.indexOfChild(parentGroup) + 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        this.editor.setPlayListener(this);
        this.editor.setEffectSource(new ChildBitmapProvider(this));
    }

    public View getOverlayLayout() {
        return overlayLayout;
    }

    public int getPasterCount() {
        return pasters != null ? pasters.size() : 0;
    }

    public void setTouchEnabled(boolean enabled) {
        container.setTouchEnable(enabled);
        if (overlayLayout != null)
            overlayLayout.setTouchEnable(enabled);
    }

    public boolean isTouchEnabled() {
        return container.isTouchEnable();
    }

    public int getChildCount() {
        return container.getChildCount();
    }

    /**
     * Registering the handler is what lets location and system messages trigger refreshPasters.
     */
    public void attach() {
        keyboardListener = new PasterEditKeyboardListener(this);
        container.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        LocationEngine.getInstance().startLocating();
        LocationEngine.getInstance().requestLocation();
        HandlerRegistry.getInstance().SYSTEM_MESSAGE_HANDLER.addHandler(handler);
    }

    public void detach() {
        container.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
        keyboardListener = null;
        HandlerRegistry.getInstance().SYSTEM_MESSAGE_HANDLER.removeHandler(handler);
    }

    final Context getContext() {
        return container.getContext();
    }

    public boolean isEditing() {
        return editingView != null;
    }

    /**
     * The edited text is copied back before the field is cleared. The paster group hidden by
     * beginEdit is shown again, and clearing editingView ends the editing state.
     */
    final void endEdit() {
        Log.i("UGC", "onEditEnd");
        if (editingView != null) {
            editingView.setText(editText.getText());
            ViewGroup parent = (ViewGroup) editPanel.getParent();
            parent.removeView(editPanel);
            parent.removeView(titleView);
            ((View) editingView.getParent()).setVisibility(View.VISIBLE);
            editText.setText("");
            editingView = null;
            host.hide();
            refreshEditor();
            if (listener != null)
                listener.onEditEnd();
        }
    }

    /**
     * Returns null when there is no editor, no overlay or no overlay child. Only overlay pasters
     * are written, and each one needs its PasterConfig tag.
     */
    public String serializePasters() {
        if (editor == null || overlayLayout == null || overlayLayout.getChildCount() <= 0)
            return null;
        else {

            // The lists are parallel: entry i of each one belongs to overlay child i.
            PasterData data = new PasterData();
            data.texts = new ArrayList<String[]>(overlayLayout.getChildCount());
            data.colors = new ArrayList<String[]>(overlayLayout.getChildCount());
            data.dirs = new String[overlayLayout.getChildCount()];
            data.matrices = new ArrayList<float[]>(overlayLayout.getChildCount());
            for (int i = 0; i < overlayLayout.getChildCount(); i++) {
                ViewGroup paster = (ViewGroup) overlayLayout.getChildAt(i);
                PasterConfig config = (PasterConfig) paster.getTag();
                data.dirs[i] = config.dir;
                // Children that are not TextViews leave null at their index in both arrays.
                String[] textI = new String[paster.getChildCount()];
                String[] colorsI = new String[paster.getChildCount()];
                for (int j = 0; j < paster.getChildCount(); j++) {
                    View view = paster.getChildAt(j);
                    if (view instanceof TextView) {
                        TextView tv = (TextView) view;
                        textI[j] = tv.getText() == null ? null : tv.getText().toString();
                        colorsI[j] = colorToHex(tv.getText() == null ? Color.WHITE : tv.getCurrentTextColor());
                    }
                }
                data.texts.add(textI);
                data.colors.add(colorsI);
                // The nine values come from Matrix.getValues, row by row.
                float[] mat = new float[9];
                overlayLayout.getCurrentMatrix(paster).getValues(mat);
                data.matrices.add(mat);
            }
            return new Gson().toJson(data);
        }
    }

    public void loadFromJson(String json) {
        new PasterConfigParseTask(this, json).start();
    }

    final void refreshEditor() {
        if (editor != null)
            editor.startPlayback(false);
    }

    /**
     * Without all four permissions, no dialog is shown and the permissions are requested.
     * pendingPoiView lets only one view wait on the selector at a time.
     */
    void requestPoiLocation(TextView view) {
        if (!PermissionUtil.hasPermissions(getContext(),
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            view.post(new ParentRemoveRunnable(this));
            PermissionUtil.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else if (pendingPoiView == null) {
            pendingPoiView = view;
            // The dialog is created once and reused.
            if (dialog == null) {
                dialog = new PoiSelectDialog(getContext());
                dialog.setOnDismissListener(new PoiDialogDismissListener(this));
            }
            dialog.show();
        }
    }

    public void finishEdit() {
        endEdit();
        SoftInputUtils.hideKeyboard(editText.getContext(), editText);
    }

    /**
     * Ignored while another view is being edited. The paster group is hidden while the panel
     * covers it.
     */
    public void beginEdit(TextView view) {
        if (!isEditing()) {
            Log.i("UGC", "showEditView");
            editingView = view;
            ((View) editingView.getParent()).setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            editText.setTextColor(view.getTextColors());
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize());
            // With an editor bound the overlay exists, so the panel goes just above it. The title
            // is added after the panel, so it draws on top.
            if (editor != null) {
                ViewGroup parent = (ViewGroup) parentGroup.getParent();
                parent.addView(editPanel, parent.indexOfChild(overlayLayout) + 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                parent.addView(titleView, parent.indexOfChild(overlayLayout) + 2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtils.dpToPx(getContext(), 63.0F)));
            } else {
                parentGroup.addView(editPanel, -1, -1);
                parentGroup.addView(titleView, -1, SystemUtils.dpToPx(getContext(), 63.0F));
            }
            editText.setText(view.getText());
            // Puts the cursor at the end of the text.
            editText.setSelection(editText.getText() == null ? 0 : editText.getText().length());
            editText.requestFocus();
            editText.post(new PanelShowRunnable(this));
            host.show(this);
            if (listener != null)
                listener.onEditStart();
        }
    }

    /**
     * Degrees, minutes and seconds, each truncated. For example, 121.5 gives 121°30'0".
     */
    public static String formatCoordinate(double f){
        return Integer.toString((int)f) + "\u00b0" + Integer.toString((int)((f%1)*60)) + "'" + Integer.toString((int)((((f * 60) % 1) * 60))) + "\"";
    }

    /**
     * -2 centers the text, -3 aligns it right, and any other value aligns it left.
     */
    private int mapGravity(int align) {
        switch (align) {
            case -2:
                return Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            case -3:
                return Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            default:
                return Gravity.CENTER_VERTICAL | Gravity.LEFT;
        }
    }

    /**
     * The reference is cleared only when the dialog was showing.
     */
    final void dismissDialog() {
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
            listDialog = null;
        }
    }

    /**
     * Header pasters may live in the overlay, so both layouts are checked.
     */
    void removePaster(View view) {
        if (container.indexOfChild(view) >= 0)
            container.removeView(view);
        else if (overlayLayout.indexOfChild(view) >= 0)
            overlayLayout.removeView(view);
        if (pasters != null && pasters.contains(view))
            pasters.remove(view);
    }

    // Scales non-negative sizes; WRAP_CONTENT is kept, any other negative value becomes FILL_PARENT.
    private int scaleDimension(int dimen, float factor) {
        int result = FrameLayout.LayoutParams.FILL_PARENT;
        if (dimen >= 0)
            result = (int) (dimen * factor + 0.5f);
        else if (dimen != FrameLayout.LayoutParams.FILL_PARENT && dimen == FrameLayout.LayoutParams.WRAP_CONTENT)
            result = FrameLayout.LayoutParams.WRAP_CONTENT;
        return result;
    }

    public void addPaster(PasterConfig config) {
        addPasterWithMatrix(config, null);
    }

    public void addPasterWithMatrix(PasterConfig config, float[] matValues) {
        if (config == null)
            return;
        FrameLayout group = new FrameLayout(getContext());
        // Config sizes are scaled by the larger of half the density and width/750. For example,
        // width 1080 at density 3 gives max(1.5, 1.44) = 1.5, so 100 becomes 150 px.
        float density = Math.max(getContext().getResources().getDisplayMetrics().density / 2, container.getWidth() / 750f);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                scaleDimension(config.width, density), scaleDimension(config.height, density));
        group.setLayoutParams(lp);

        applyMargins(density, lp, config.top, config.left, config.bottom, config.right);

        // The background is loaded as a file from dir + background.
        if (!TextUtils.isEmpty(config.background) && !TextUtils.isEmpty(config.dir))
            group.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(),
                    config.dir + config.background));

        if (config.data != null)
            for (int i = 0; i < config.data.size(); i++) {
                PasterConfig.PasterItem item = config.data.get(i);
                View view = createItemView(config.dir, density, item);
                setPasterPadding(view, item.paddingTop, item.paddingLeft, item.paddingBottom, item.paddingRight);
                if (view != null)
                    group.addView(view, createItemParams(density, item));
            }

        // serializePasters, refreshPasters and the click listener all read this tag back.
        group.setTag(config);
        // A null matValues leaves the identity matrix.
        Matrix mat = new Matrix();
        if (matValues != null)
            mat.setValues(matValues);
        if (pasters == null) {
            pasters = new ArrayList<ViewGroup>(1);
        }
        // Header pasters go to the overlay only when an editor is bound; otherwise they go to the
        // container.
        if (editor != null && config.isHeader)
            overlayLayout.addView(group, mat, config.operation);
        else
            container.addView(group, mat, config.operation);
        pasters.add(group);
    }

    /**
     * Negative padding is clamped to 0.
     */
    private void setPasterPadding(View view, int paddingTop, int paddingLeft, int paddingBottom, int paddingRight) {
        if (paddingLeft <= 0)
            paddingLeft = 0;
        if (paddingTop <= 0)
            paddingTop = 0;
        if (paddingRight <= 0)
            paddingRight = 0;
        if (paddingBottom <= 0)
            paddingBottom = 0;
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    private FrameLayout.LayoutParams createItemParams(float density, PasterConfig.PasterItem item) {
        FrameLayout.LayoutParams lp;
        if (item.type.equals("pic") || item.type.equals("speed_pic") || item.type.equals("weather_pic") || item.type.equals("weather_pic"))
            lp = new FrameLayout.LayoutParams(scaleDimension(item.width, density), scaleDimension(item.height, density));
        else
            lp = new FrameLayout.LayoutParams(scaleDimension(item.width, density), scaleDimension(item.height, density));
        applyMargins(density, lp, item.top, item.left, item.bottom, item.right);
        return lp;
    }

    /**
     * Top takes precedence over bottom, and left over right. When both values on an axis are
     * negative, the view is centered on that axis. For example, top 20 at density 1.5 gives a 30
     * px top margin.
     */
    private void applyMargins(float density, FrameLayout.LayoutParams lp, int top, int left, int bottom, int right) {
        if (top >= 0) {
            lp.gravity = Gravity.TOP;
            lp.topMargin = (int) (top * density + 0.5f);
        } else if (bottom >= 0) {
            lp.gravity = Gravity.BOTTOM;
            lp.bottomMargin = (int) (bottom * density + 0.5f);
        } else {
            lp.gravity = Gravity.CENTER_VERTICAL;
        }
        if (left >= 0) {
            lp.gravity |= Gravity.LEFT;
            lp.leftMargin = (int) (left * density + 0.5f);
        } else if (right >= 0) {
            lp.gravity |= Gravity.RIGHT;
            lp.rightMargin = (int) (right * density + 0.5f);
        } else {
            lp.gravity |= Gravity.CENTER_HORIZONTAL;
        }
    }

    private View createItemView(String dir, float density, PasterConfig.PasterItem item) {
        View view;
        // Any type containing "pic" becomes an ImageView.
        if (item.type.contains("pic")) {
            ImageView child = new ImageView(getContext());
            view = child;
            child.setScaleType(ImageView.ScaleType.FIT_CENTER);
            child.setTag(item);
            loadItemImage(dir, item, child);
        } else {
            OrientationTextView child = new OrientationTextView(getContext());
            view = child;
            child.setText(item.text);
            child.setHintTextColor(Color.WHITE);
            child.setGravity(mapGravity(item.textAlign));
            child.setTextColor(Color.WHITE);
            if (item.maxWidth > 0)
                child.setMaxWidth((int) (item.maxWidth * density));
            if (item.maxHeight > 0)
                child.setMaxHeight((int) (item.maxHeight * density));
            if (item.lineSpan > 0)
                child.setLineSpacing(item.lineSpan * density, 1.f);
            if (item.textSpan > 0)
                child.setTextSpan(item.textSpan * density);
            if (item.textOrientation == 1)
                child.setOriatation(1);
            else
                child.setOriatation(0);

            if (!TextUtils.isEmpty(item.font)){
                if (item.font.equals("bold"))
                    child.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                else if (item.font.equals("italic"))
                    child.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                else {
                    Typeface typeface = loadFont(item.font);
                    if (typeface != null)
                        child.setTypeface(typeface);
                }
            }

            // Config sizes are halved and applied in sp, so 40 becomes 20 sp.
            child.setTextSize(item.textSize / 2);
            child.setIncludeFontPadding(false);
            if (!TextUtils.isEmpty(item.textColor)) {
                // A value without "#" gets it prepended, and item is changed in place. If parsing
                // fails, the text stays white.
                if (!item.textColor.contains("#")) {
                    item.textColor = "#" + item.textColor;
                }
                try {
                    child.setTextColor(Color.parseColor(item.textColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // refreshPasters finds live items through this tag.
            child.setTag(item);
            updateItemText(item, child);
        }
        return view;
    }

    /**
     * Alpha is dropped. For example, 0xFF12AB05 gives "#12ab05".
     */
    private String colorToHex(int color) {
        int intR = (0xff0000 & color) >> 16;
        int intG = (0xff00 & color) >> 8;
        int intB = (0xff & color);
        return "#" + toHexPair(intR) + toHexPair(intG) + toHexPair(intB);
    }

    private String toHexPair(int c) {
        // Pads to two digits, so 5 becomes "05".
        StringBuilder hex = new StringBuilder(Integer.toHexString(0xff & c));
        while (hex.length() < 2)
            hex.insert(0, "0");
        return hex.toString().toLowerCase();
    }

    /**
     * Only container pasters are refreshed, and only the location, weather and speed items among
     * them. postInvalidate can be called off the UI thread.
     */
    final void refreshPasters() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ViewGroup group = (ViewGroup) container.getChildAt(i);
            PasterConfig config = (PasterConfig) group.getTag();
            for (int j = 0; j < group.getChildCount(); j++) {
                View child = group.getChildAt(j);
                if (child.getTag() == null)
                    continue;
                PasterConfig.PasterItem item = (PasterConfig.PasterItem) child.getTag();
                if (item.type.equals("lat") || item.type.equals("lon") || item.type.equals("poi")
                        || item.type.equals("weather") || item.type.equals("temperature") || item.type.equals("speed"))
                    updateItemText(item, (TextView) child);
                else if (item.type.equals("weather_pic") || item.type.equals("speed_pic"))
                    loadItemImage(config.dir, item, (ImageView) child);
            }
        }
        container.postInvalidate();
    }

    /**
     * textCase 1 upper-cases and 2 lower-cases; other values keep the text as it is. The suffix is
     * added after the case change, so "mon" with case 1 and suffix "." gives "MON.".
     */
    String applyTextCase(PasterConfig.PasterItem item, String input) {
        switch (item.textCase) {
            case 1:
                input = input.toUpperCase();
                break;
            case 2:
                input = input.toLowerCase();
                break;
        }
        if (!TextUtils.isEmpty(item.suffix))
            return input + item.suffix;
        return input;
    }

    private void updateItemText(PasterConfig.PasterItem item, TextView child) {
        if (item.type.equals("text")) {
            if (TextUtils.isEmpty(item.text)) {
                // An empty text item shows the hint, and a delayed update is posted for 200 ms
                // later.
                child.postDelayed(new TextViewUpdateRunnable(this, child), 200);
                child.setHint("\u70b9\u51fb\u7f16\u8f91\u6587\u5b57");
            }
        } else if (item.type.equals("time")) {
            SimpleDateFormat sdf = null;
            // isEnglish == 1 formats with Locale.US; any other value uses Locale.CHINA.
            if(item.isEnglish == 1) {
                sdf = new SimpleDateFormat(item.format, Locale.US);
            }else{
                sdf = new SimpleDateFormat(item.format,Locale.CHINA);
            }
            child.setText(applyTextCase(item, sdf.format(new Date())));
        } else if (item.type.equals("lon")) {
            // Without a fix the text is left unchanged. The sign picks the prefix, and the
            // absolute value is formatted.
            if (LocationEngine.getInstance().longitude == null)
                return;
            if (LocationEngine.getInstance().longitude.doubleValue() >= 0)
                child.setText("\u4e1c\u7ecf" + " " + formatCoordinate(Math.abs(LocationEngine.getInstance().longitude.doubleValue())));
            else
                child.setText("\u897f\u7ecf" + " " + formatCoordinate(Math.abs(LocationEngine.getInstance().longitude.doubleValue())));
        } else if (item.type.equals("lat")) {
            if (LocationEngine.getInstance().latitude == null)
                return;
            if (LocationEngine.getInstance().latitude.doubleValue() >= 0)
                child.setText("\u5317\u7eac" + " " + formatCoordinate(Math.abs(LocationEngine.getInstance().latitude.doubleValue())));
            else
                child.setText("\u5357\u7eac" + " " + formatCoordinate(Math.abs(LocationEngine.getInstance().latitude.doubleValue())));
        } else if (item.type.equals("poi")) {
            // A poiName already chosen is reused; otherwise the POI selector opens.
            if (!TextUtils.isEmpty(poiName))
                child.setText(poiName);
            else
                requestPoiLocation(child);
        } else if (item.type.equals("speed"))
            if (LocationEngine.getInstance().accuracy == null)
                child.setText(item.text);
            else
                child.setText(applyTextCase(item, "" + LocationEngine.getInstance().accuracy.intValue()));
        else if (item.type.equals("temperature"))
            WeatherManager.getInstance().requestWeather(new WeatherTemperatureCallBack(this, child, item));
        else if (item.type.equals("weather"))
            WeatherManager.getInstance().requestWeather(new WeatherDescriptionCallBack(this, child, item));
        else if (item.type.equals("week")) {
            String text;
            // Calendar numbers Sunday as 1 and Saturday as 7.
            switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
                case 1:
                    text = "\u661f\u671f\u65e5";
                    break;
                case 2:
                    text = "\u661f\u671f\u4e00";
                    break;
                case 3:
                    text = "\u661f\u671f\u4e8c";
                    break;
                case 4:
                    text = "\u661f\u671f\u4e09";
                    break;
                case 5:
                    text = "\u661f\u671f\u56db";
                    break;
                case 6:
                    text = "\u661f\u671f\u4e94";
                    break;
                case 7:
                    text = "\u661f\u671f\u516d";
                    break;
                default:
                    text = null;
            }
            child.setText(applyTextCase(item, text));
        }
    }

    private void loadItemImage(String dir, PasterConfig.PasterItem item, ImageView child) {
        if (item.type.equals("pic")) {
            if (!TextUtils.isEmpty(item.pic)) //noinspection ConstantConditions
                ImageLoader.getInstance().displayImage("file://" + dir + item.pic, child);
        } else if (item.type.equals("speed_pic")) {
            double speed = LocationEngine.getInstance().accuracy == null ? 0 : LocationEngine.getInstance().accuracy.floatValue();
            int level = -1;
            String pic = null;
            // Picks the picture of the highest threshold not above the current speed
            if (item.list != null)
                for (Map.Entry<Integer, String> entry : item.list.entrySet()) {
                    // For example, with thresholds {0, 10, 20} and speed 15, the picture for 10 is
                    // chosen. Thresholds below -1 are never chosen.
                    if (entry.getKey() <= speed && entry.getKey() >= level) {
                        level = entry.getKey();
                        pic = entry.getValue();
                    }
                }
            //noinspection ConstantConditions
            if (!TextUtils.isEmpty(pic))
                ImageLoader.getInstance().displayImage("file://" + dir + pic, child);
        }else if (item.type.equals("week_pic")){
            // Monday is 1, Sunday is 7
            int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            if(dayOfWeek == 1) dayOfWeek = 7;
            else dayOfWeek -= 1;
            if(item.list != null && item.list.get(dayOfWeek) != null) {
                ImageLoader.getInstance().displayImage("file://" + dir + item.list.get(dayOfWeek), child);
            }

        } else if (item.type.equals("weather_pic")) {
            WeatherManager.getInstance().requestWeather(new WeatherIconCallBack(this, item, dir, child));
        }
    }

    @Override
    public void onPlayStarted() {
        Log.i("wwwwww", "OnStartPlay");
    }

    // Display time of the first text item: 200 ms per character, kept between 1000 ms and the editor's duration
    int computeDuration(PasterConfig config, ViewGroup paster) {
        int duration = 0;
        int globalDuration = editor.getDuration();
        for (int j = 0; j < config.data.size(); j++) {
            if (!config.data.get(j).type.equals("text"))
                continue;
            TextView child = (TextView) paster.getChildAt(j);
            if (child.getText() != null)
                duration = child.getText().length() * 200;
            // The upper limit is checked first, so an editor duration under 1000 wins. For
            // example, 10 characters gives 2000, capped to 800 when the editor lasts 800.
            if (duration > globalDuration)
                duration = globalDuration;
            else if (duration < 1000)
                duration = 1000;
            break;
        }
        return duration;
    }

    @Override
    public void onColorChange(int color) {
        // Colors both the paster text and the edit field, and only while editing.
        if (isEditing()) {
            editingView.setTextColor(color);
            editText.setTextColor(color);
        }
    }

    /**
     * Names without ".ttf" get ".TTF" appended, and the name is upper-cased. For example, "abc"
     * loads "fonts/ABC.TTF". Failed loads are not cached, so they are retried on each call.
     */
    private Typeface loadFont(String name) {
        Typeface typeface = fontCache.get(name);
        if (typeface == null)
            try {
                if (name.toLowerCase().endsWith(".ttf"))
                    typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + name.toUpperCase());
                else
                    typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + name.toUpperCase() + ".TTF");
                fontCache.put(name, typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return typeface;
    }

    /**
     * Keys are held weakly, so an entry can disappear once its name string is no longer
     * referenced.
     */
    private WeakHashMap<String,Typeface> fontCache = new WeakHashMap<String, Typeface>(1);

    // Serialized with Gson; the JSON keys are "a", "b", "c" and "d"
    public class PasterData {
        @SerializedName("a")
        ArrayList<String[]> texts;
        @SerializedName("b")
        ArrayList<String[]> colors;
        @SerializedName("c")
        String[] dirs;
        @SerializedName("d")
        ArrayList<float[]> matrices;
    }

    public interface EditCallback {
        void onEditStart();

        void onEditEnd();
    }

}
