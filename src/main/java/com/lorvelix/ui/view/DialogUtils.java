/*
 * Builds ready-to-use Android Dialog objects for the app's alerts, text-entry prompts, list and
 * picker choosers, share sheets and previews of forwarded messages. Almost every factory follows
 * the same path: inflate a layout with a null parent, wrap it in a Dialog of one of the app's
 * styles, find child views by id, fill in text and images, attach the caller's listeners, and
 * return the dialog unshown so the caller decides when to call show(). generateCreateCardDialog,
 * generateAddBuddyDialog and showSucOrFailTip are the exceptions and show the dialog themselves.
 * There are no fields and no shared state; each listener closes over the local dialog and views it
 * was created with, and many factories finish with processDialogWidth to fix the window width.
 */
package com.lorvelix.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.campus.R;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.entity.StoryMsg;
import com.lorvelix.entity.TransitMsgContent;
import com.lorvelix.entity.UrlMsgBody;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.image.loader.GifImageLoader;
import com.lorvelix.image.RoundedFadeInBitmapDisplayer;
import com.lorvelix.callback.InputConfirmListener;
import com.lorvelix.model.WeakBitmapCache;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.message.content.LinkContent;
import com.lorvelix.ui.adapter.DialogListAdapter;
import com.lorvelix.ui.adapter.FoundUserListAdapter;
import com.lorvelix.ui.tools.ShareView;
import com.lorvelix.ui.tools.SoftInputUtils;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.tools.StringPair;
import com.lorvelix.ui.tools.ThirdPartyShare;
import com.lorvelix.ui.view.clickImagespan.ClickableImageSpan;
import com.lorvelix.ui.view.clickImagespan.ClickableMovementMethod;
import com.lorvelix.utils.SystemUtils;
import com.lorvelix.utils.HtmlImageParser;
import com.lorvelix.utils.VideoUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.lorvelix.utils.TimeUtil;
import com.lorvelix.utils.DeviceUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * InflateParams is suppressed because every layout is inflated with a null parent, and CutPasteId
 * because several methods call findViewById again with an id they have already looked up.
 */
@SuppressLint({"InflateParams", "CutPasteId"})
public class DialogUtils
{

    // Single-button alert whose message is a string resource id that TextView.setText(int)
    // resolves. The confirm listener receives the click, but nothing here dismisses the dialog, so
    // the caller's listener must do it. Touching outside the window cancels it.
    public static Dialog generateDialog(Context ctx, int message, View.OnClickListener onClickListener)
    {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the root view's own layout width is not applied; processDialogWidth
        // sets the window width at the end instead.
        View view = inflater.inflate(R.layout.global_alert_dialog, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        TextView textview = (TextView) view.findViewById(R.id.alert_content);

        // Setting the text before setContentView is harmless because the TextView is found in the
        // inflated tree, not through the dialog.
        textview.setText(message);
        dialog.setContentView(view);
        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(onClickListener);
        dialog.setCanceledOnTouchOutside(true);
        // Sets the window width to the screen width minus 56 density-scaled pixels, which gives a
        // fixed margin on each side.
        processDialogWidth(dialog, ctx);
        return dialog;
    }

    // Same single-button alert as the int overload, but it takes ready-made text, for example a
    // message built at runtime.
    public static Dialog generateDialog(Context ctx, String message, View.OnClickListener onClickListener)
    {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_dialog, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        TextView textview = (TextView) view.findViewById(R.id.alert_content);
        textview.setText(message);
        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(onClickListener);
        dialog.setCanceledOnTouchOutside(true);
        processDialogWidth(dialog, ctx);
        return dialog;
    }
    // Both the message and the button label are string resource ids. The label replaces whatever
    // text the layout gives the confirm button.
    public static Dialog generateDialog(Context ctx, int content,int btnText, View.OnClickListener onClickListener)
    {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_dialog, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        TextView textview = (TextView) view.findViewById(R.id.alert_content);
        textview.setText(content);
        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setText(btnText);
        confirm.setOnClickListener(onClickListener);
        dialog.setCanceledOnTouchOutside(true);
        processDialogWidth(dialog, ctx);
        return dialog;
    }

    // Resolves both resource ids to strings and hands them to the String overload, so both
    // overloads share one code path.
    public static Dialog generateProDialog(Context ctx, int title,int subTitle,boolean isHelp, View.OnClickListener onClickListener){
        return generateProDialog(ctx, ctx.getResources().getString(title), ctx.getResources().getString(subTitle), isHelp, onClickListener);
    }
    // Two-line alert with a title, a dark-grey subtitle and one confirm button. Unlike the
    // single-button alerts above, it does not call processDialogWidth.
    public static Dialog generateProDialog(Context ctx, String title,String subTitle,boolean isHelp, View.OnClickListener onClickListener){
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_pro_score_stroy_dialog, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        TextView titleText = (TextView) view.findViewById(R.id.alert_content);
        titleText.setText(title);
        TextView subTitleText = (TextView) view.findViewById(R.id.alert_sub_content);
        subTitleText.setText(subTitle);
        subTitleText.setTextColor(ctx.getResources().getColor(R.color.gray_333333));
        // In help mode the subtitle becomes a link: the help drawable is placed at its end, 5 px
        // from the text, and a tap anywhere on the subtitle opens the score document page.
        if(isHelp){
            Drawable dg = ctx.getResources().getDrawable(R.drawable.tab_button_help_selector);
            dg.setBounds(0, 0, dg.getIntrinsicWidth(), dg.getIntrinsicHeight());
            subTitleText.setCompoundDrawablesWithIntrinsicBounds(null, null, dg, null);
            subTitleText.setCompoundDrawablePadding(5);
            subTitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page address is the configured domain with the score document path
                    // appended. The captured ctx is the one passed in, so it must be able to start
                    // activities.
                    WebViewActivity.launch(ctx,
                            ThinksnsConfig.getDomain() + Constant.HTML_SCORE_DOC);
                }
            });
        }
        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(onClickListener);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Two-line alert in which the title and subtitle are resource ids. There is one confirm button
    // and the caller's listener is responsible for dismissing.
    public static Dialog generateDoubleLineDialog(Context ctx, int title,int subTitle, View.OnClickListener onClickListener) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_dialog_double_line, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        TextView titleText = (TextView) view.findViewById(R.id.alert_content);
        titleText.setText(title);

        TextView subTitleText = (TextView) view.findViewById(R.id.alert_sub_content);
        subTitleText.setText(subTitle);

        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(onClickListener);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Two-line alert with a confirm button and a separate close control. Only the close control
    // dismisses on its own; confirm is left to the caller.
    public static Dialog generateSingBtnDoubleLineDialog(Context ctx, int title,int subTitle, View.OnClickListener onClickListener) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_dialog_single_btn_double_line, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        TextView titleText = (TextView) view.findViewById(R.id.alert_content);
        titleText.setText(title);

        TextView subTitleText = (TextView) view.findViewById(R.id.alert_sub_content);
        subTitleText.setText(subTitle);

        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(onClickListener);

        // The anonymous listener can reference dialog because that local is never reassigned,
        // which makes it effectively final.
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Title-and-hint alert whose confirm button adapts a DialogInterface.OnClickListener. The
    // listener is called with a null dialog and a which of 0, so it must not use either argument,
    // and the dialog always closes after the call.
    public static Dialog generalTitleAndHintDialog(Context context, String title, String alertContent, final DialogInterface.OnClickListener onOKClickListener){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_dialog_title_and_hint, null);
        Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(view);
        ((TextView)view.findViewById(R.id.alert_title)).setText(title);
        ((TextView)view.findViewById(R.id.alert_hint_content)).setText(alertContent);

        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed and the button then only dismisses. When present, the
                // listener runs before dismiss.
                if (onOKClickListener != null)
                    onOKClickListener.onClick(null,0);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        return dialog;

    }

    // Music hint dialog. The tip text opens the music document page and the confirm button calls
    // the optional listener; both paths close the dialog.
    public static Dialog generateMusicDialog(Context ctx, final DialogInterface.OnClickListener onOKClickListener) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_dialog_show_music_hint, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        view.findViewById(R.id.tv_music_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web page is launched first and the dialog is dismissed afterwards, so it
                // does not remain over the returning screen.
                WebViewActivity.launch(ctx,
                        ThinksnsConfig.getDomain() + Constant.HTML_MUSIC_DOC);
                dialog.dismiss();
            }
        });

        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same adapter pattern as the title-and-hint dialog: a null dialog, which set to
                // 0, and then dismiss.
                if (onOKClickListener != null)
                    onOKClickListener.onClick(null,0);
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        return dialog;

    }
    // Resolves the message resource and uses R.string.ok as the positive label. The call chain is
    // int message, then String message with an ok resource, then both labels resolved with
    // R.string.cancel, then the four-string overload that builds the view.
    public static Dialog generateDialog(Context ctx, int message,
                                        View.OnClickListener okListener, View.OnClickListener cancelListener)
    {

        return generateDialog(ctx, ctx.getString(message), R.string.ok,
                okListener, cancelListener);
    }

    // String message with the default ok label; it joins the same chain as the int overload.
    public static Dialog generateDialog(Context ctx, String message,
                                        View.OnClickListener okListener, View.OnClickListener cancelListener)
    {
        return generateDialog(ctx, message, R.string.ok, okListener, cancelListener);
    }

    // Resolves the positive label resource and supplies R.string.cancel for the negative button
    // before delegating to the fully specified overload.
    public static Dialog generateDialog(Context ctx, String message,
                                        int okphrase, View.OnClickListener okListener, View.OnClickListener cancelListener)
    {
        return generateDialog(ctx, message, ctx.getResources().getString(
                        okphrase),  ctx.getResources().getString(R.string.cancel),
                okListener, cancelListener);
    }

    /**
     * 带有title的dialog
     */
    public static Dialog generatehasTitleDialog(Context ctx, String title,
                                             String message, String okphrase, String cancelphrase,
                                             View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // Two-button dialog with a title line. It uses the same global_alert_dialog_2 layout as
        // the untitled version and additionally fills alert_title.
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // In global_alert_dialog_2 the buttons have the ids ok and cancel. Every two-button
        // variant in this class depends on those ids.
        View view = inflater.inflate(R.layout.global_alert_dialog_2, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        TextView textview = (TextView) view.findViewById(R.id.alert_content);
        textview.setText(message);
        ((TextView)view.findViewById(R.id.alert_title)).setText(title);

        // Neither button dismisses by itself; each caller listener has to close the dialog.
        Button ok = (Button) view.findViewById(R.id.ok);
        ok.setText(okphrase);
        ok.setOnClickListener(okListener);

        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(cancelListener);
        cancel.setText(cancelphrase);
        dialog.setCanceledOnTouchOutside(true);
        processDialogWidth(dialog,ctx);
        return dialog;
    }

    // The end of the generateDialog chain, where every two-button generateDialog overload except
    // the int-message, int-okText one builds its view.
    public static Dialog generateDialog(Context ctx, String message,
                                        String okphrase, String cancelphrase, View.OnClickListener okListener,
                                        View.OnClickListener cancelListener) {
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_dialog_2, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        TextView textview = (TextView) view.findViewById(R.id.alert_content);
        textview.setText(message);

        Button ok = (Button) view.findViewById(R.id.ok);
        ok.setText(okphrase);
        ok.setOnClickListener(okListener);

        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(cancelListener);
        cancel.setText(cancelphrase);
        dialog.setCanceledOnTouchOutside(true);
        processDialogWidth(dialog,ctx);
        return dialog;
    }

    // Takes a SpannableStringBuilder so that colour or style spans in the message survive setText.
    // The cancel label is fixed to R.string.cancel, while the positive label is a resource id.
    public static Dialog generateDisableWarnDialog(Context ctx, SpannableStringBuilder message,
                                                   int okphrase, View.OnClickListener okListener, View.OnClickListener cancelListener){
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_dialog_2, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        TextView textview = (TextView) view.findViewById(R.id.alert_content);
        textview.setText(message);

        Button ok = (Button) view.findViewById(R.id.ok);
        ok.setText(okphrase);
        ok.setOnClickListener(okListener);

        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(cancelListener);
        cancel.setText(R.string.cancel);
        dialog.setCanceledOnTouchOutside(true);
        processDialogWidth(dialog,ctx);
        return dialog;
    }

    // Text-entry dialog with an avatar. editeContent becomes the grey hint, content becomes the
    // editable text, and the caller's TextWatcher and optional InputFilter are attached to the
    // field.
    public static Dialog generateDialogAvater(Context ctx, int message, String content,
                                              String editeContent, String avaterUrl, View.OnClickListener okListener,
                                              View.OnClickListener cancelListener, TextWatcher textWatcher,InputFilter filter)
    {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_dialog_avater, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        EditText editorText = (EditText) view.findViewById(R.id.editet_content);
        // This argument is used only as a hint, so it never shows up in getText().
        if (editeContent != null) {
            editorText.setHint(editeContent);
        }
        if(filter != null){
            // setFilters replaces the whole filter array, so any filter declared in the layout,
            // such as a maxLength, is dropped in favour of the caller's filter.
            editorText.setFilters(new InputFilter[]{filter});
        }
        // When the field gains focus the window's soft input mode is switched to always visible,
        // so the keyboard opens inside the dialog without an extra tap.
        editorText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        // The watcher is attached before the initial text is set below, so it also receives
        // callbacks for the prefilled content.
        editorText.addTextChangedListener(textWatcher);
        TextView textview = (TextView) view.findViewById(R.id.alert_content);
        textview.setText(message);

        ImageView avaterView = (ImageView) view.findViewById(R.id.default_avatar);
        // The second argument is null here; the forwarded story preview passes a value in that
        // position.
        ImageUtils.displayAvatar(avaterView, null, avaterUrl);

        // The buttons only forward clicks; dismissing and reading the entered text are up to the
        // listeners.
        Button confirm = (Button) view.findViewById(R.id.ok);
        confirm.setOnClickListener(okListener);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(cancelListener);
        dialog.setCanceledOnTouchOutside(true);
        // Runs last, after the watcher is attached, which means a non-empty content fires the
        // watcher once with the starting value. An empty or null content leaves the field blank.
        if (!TextUtils.isEmpty(content)){
            editorText.setText(content);
        }
        return dialog;
    }

    // Convenience overload that always uses the native title block.
    public static Dialog generateInviteDialog
            (Context ctx, String content, View.OnClickListener okListener,final FoundUserListAdapter.InviteListener textWatcher){
        return generateInviteDialog(ctx,false,content,okListener,textWatcher);
    }

    // Invite dialog. isH5 picks either an HTML title or the native title block. The text field
    // gets a clear icon, and the caller's InviteListener receives every TextWatcher callback. The
    // message line ends with a clickable help icon, and the close control dismisses the dialog.
    public static Dialog generateInviteDialog(Context ctx,boolean isH5, String content, View.OnClickListener okListener,
                                              final FoundUserListAdapter.InviteListener textWatcher){
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_invite_dialog, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        final EditText editText = (EditText) view.findViewById(R.id.editet_content);
        final ImageView clearIv = (ImageView) view.findViewById(R.id.edit_clear_invite_iv);
        final View layoutTitleNative = view.findViewById(R.id.layout_title_native);
        final TextView layoutTitleH5 = (TextView) view.findViewById(R.id.layout_title_h5);
        if(isH5){
            layoutTitleH5.setVisibility(View.VISIBLE);
            layoutTitleNative.setVisibility(View.GONE);
            // Html.fromHtml uses HtmlImageParser to load image tags. With a null tag handler, tags
            // it does not know are dropped and only their text is kept.
            layoutTitleH5.setText(Html.fromHtml(content,new HtmlImageParser(layoutTitleH5 , ctx),null));
        }else{
            layoutTitleH5.setVisibility(View.GONE);
            layoutTitleNative.setVisibility(View.VISIBLE);
        }
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers onTextChanged below, which then hides the clear icon.
                editText.setText("");
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        // A wrapper watcher: each callback is forwarded only when the caller passed a listener, so
        // null is allowed, and onTextChanged also keeps the clear icon in sync.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
                // The clear icon is visible exactly when the field is not empty. For example,
                // typing "a" shows it and deleting that character hides it again.
                if(!TextUtils.isEmpty(s.toString())){
                    clearIv.setVisibility(View.VISIBLE);
                }else{
                    clearIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
            }
        });
        TextView textview = (TextView) view.findViewById(R.id.alert_content);
        // trailing spaces leave room for the help icon span
        String s = content+"      ";
        // The help icon is scaled to a 25 dp square, for example 75 px at density 3, whatever its
        // intrinsic size.
        Drawable drawSocial = ctx.getResources().getDrawable(R.drawable.set_bg_icon_help);
        int pxSize = SystemUtils.dpToPx(ctx, 25.0f);
        drawSocial.setBounds(0, 0, pxSize, pxSize);
        // Trace for content "Invite" (6 characters): s has 12 characters, and the span covers
        // indices 6 to 11 (end exclusive), which is the first five padding spaces. The last space
        // stays plain text.
        SpannableString spannableStringSocial = new SpannableString(s);
        // ScoreOpenSpan is the clickable span that draws the help icon in place of the spaces it
        // covers.
        ClickableImageSpan span = new ScoreOpenSpan(drawSocial, 0, ctx);
        // Before the new span is added, any ClickableImageSpan already present in the last six
        // characters is removed, so the icon cannot be drawn twice over the same range.
        ClickableImageSpan[] spans = spannableStringSocial.getSpans(s.length() - 6, s.length(), ClickableImageSpan.class);
        if (spans.length != 0) {
            for (ClickableImageSpan removeSpan : spans) {
                spannableStringSocial.removeSpan(removeSpan);
            }
        }
        spannableStringSocial.setSpan(span, s.length() - 6, s.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The movement method is what passes touch events on this TextView to the span. If it is
        // missing, the icon is drawn but taps do nothing.
        textview.setMovementMethod(ClickableMovementMethod.getInstance());
        textview.setText(spannableStringSocial);

        // The invite button is given the caller's listener as it is; reading the field and
        // dismissing are the caller's job.
        Button confirm = (Button) view.findViewById(R.id.invite_iv);
        confirm.setOnClickListener(okListener);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.invite_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    // Avatar text-entry dialog whose OK button starts disabled and is enabled only while the
    // trimmed text is non-empty. defaultName is written as real text, not as a hint.
    public static Dialog generateDialogAvaterDisableBtn(Context ctx, int message, String content,
                                                        String defaultName, String avaterUrl, View.OnClickListener okListener,
                                                        View.OnClickListener cancelListener, TextWatcher textWatcher,InputFilter filter)
    {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_dialog_avater, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        EditText editorText = (EditText) view.findViewById(R.id.editet_content);
        if(filter != null){
            editorText.setFilters(new InputFilter[]{filter});
        }
        // The name is set before any watcher is attached. Neither the caller's watcher nor the
        // enable check below sees it, so OK stays disabled until the user edits the field.
        if (!TextUtils.isEmpty(defaultName)) {
            editorText.setText(defaultName);
            // Moves the cursor to the end of the prefilled name so typing continues after it.
            Selection.setSelection(editorText.getEditableText(),editorText.getText().length());

        }
        editorText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        TextView textview = (TextView) view.findViewById(R.id.alert_content);
        textview.setText(message);

        ImageView avaterView = (ImageView) view.findViewById(R.id.default_avatar);
        ImageUtils.displayAvatar(avaterView, null, avaterUrl);

        Button ok = (Button) view.findViewById(R.id.ok);
        ok.setOnClickListener(okListener);
        ok.setEnabled(false);

        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(cancelListener);

        // The caller's watcher is added first, so on every change it runs before the enable check
        // that follows.
        editorText.addTextChangedListener(textWatcher);
        editorText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed before the check, so a field containing only spaces, such as
                // "   ", keeps OK disabled.
                if (TextUtils.isEmpty(editorText.getText().toString().trim())) {
                    ok.setEnabled(false);
                } else {
                    ok.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Text-entry dialog without an avatar. It reuses the avatar layout, hides its avatar_frame,
    // enlarges the message margins, and enables OK only while the trimmed input is non-empty.
    public static Dialog generateNoSchoolDialog(Context ctx, int message, String content, View.OnClickListener okListener,
                                              View.OnClickListener cancelListener, TextWatcher textWatcher){
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_dialog_avater, null);
        view.findViewById(R.id.avatar_frame).setVisibility(View.GONE);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        EditText editorText = (EditText) view.findViewById(R.id.editet_content);
        editorText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        TextView textview = (TextView) view.findViewById(R.id.alert_content);
        textview.setText(message);
        // The cast assumes alert_content sits inside a RelativeLayout in this layout; any other
        // parent type throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textview.getLayoutParams();
        // Both margins are set to 30 dp and then 10 px are taken off the bottom. At density 2 that
        // gives 60 px on top and 50 px below. The params object is changed in place before the
        // first layout, so these values are the ones used.
        layoutParams.topMargin = layoutParams.bottomMargin = SystemUtils.dpToPx(ctx ,30.0f);
        layoutParams.bottomMargin -= 10;

        Button ok = (Button) view.findViewById(R.id.ok);
        ok.setOnClickListener(okListener);
        ok.setEnabled(false);

        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(cancelListener);

        editorText.addTextChangedListener(textWatcher);
        editorText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the avatar variant: OK is enabled only when the trimmed text has at
                // least one character.
                if (TextUtils.isEmpty(editorText.getText().toString().trim())) {
                    ok.setEnabled(false);
                } else {
                    ok.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.setCanceledOnTouchOutside(true);
        return  dialog;

    }
    // Update prompt. When isForce is set, a single OK button is shown and both back and outside
    // touches are blocked, so the dialog cannot be closed without the caller's action. Otherwise
    // OK and a cancel button that dismisses are shown, and the dialog can be cancelled.
    public static Dialog generateDialogForUpdate(Context ctx, String title, String content, boolean isForce,
                                              View.OnClickListener okListener){
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_dialog_update, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);

        dialog.setContentView(view);
        TextView titleView =(TextView)view.findViewById(R.id.alert_title_update);
        TextView contentView = (TextView)view.findViewById(R.id.alert_content_update);
        titleView.setText(title);
        contentView.setText(content);

        if(isForce){
            view.findViewById(R.id.one_button_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.two_buttons_layout).setVisibility(View.GONE);
            Button ok = (Button)view.findViewById(R.id.one_button_ok);
            ok.setOnClickListener(okListener);
            // Both calls are needed: setCancelable(false) blocks the back key, and
            // setCanceledOnTouchOutside(false) blocks taps outside the window.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

        }else{
            view.findViewById(R.id.one_button_layout).setVisibility(View.GONE);
            view.findViewById(R.id.two_buttons_layout).setVisibility(View.VISIBLE);
            Button ok = (Button)view.findViewById(R.id.two_button_ok);
            Button cancel = (Button)view.findViewById(R.id.cancel);
            ok.setOnClickListener(okListener);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the optional path has a built-in dismiss; the forced path relies
                    // entirely on okListener.
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
        processDialogWidth(dialog,ctx);
        return dialog;
    }

    // Two-button dialog in which the message and OK label are resource ids. The cancel label is
    // whatever the layout provides.
    public static Dialog generateDialog(Context ctx, int message,int okText, View.OnClickListener okListener,
                                        View.OnClickListener cancelListener){
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_dialog_2, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        TextView textview = (TextView) view.findViewById(R.id.alert_content);
        textview.setText(message);

        Button ok = (Button) view.findViewById(R.id.ok);
        ok.setOnClickListener(okListener);
        ok.setText(okText);

        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(cancelListener);
        dialog.setCanceledOnTouchOutside(true);
        processDialogWidth(dialog, ctx);
        return dialog;
    }

    // Location permission style prompt. Any null text argument leaves the layout's default text in
    // place, while both listeners are attached as given.
    public static Dialog generateLbsAlertDialog(Context ctx, View.OnClickListener openBack, View.OnClickListener ignoreBack, String content, String ignoreText, String openText) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_campus_lbs, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);

        TextView contentTv = (TextView) view.findViewById(R.id.content);
        if (content != null) {
            contentTv.setText(content);
        }

        Button openBtn = (Button) view.findViewById(R.id.btn_open);
        if (openText != null) {
            openBtn.setText(openText);
        }
        openBtn.setOnClickListener(openBack);

        Button ignoreBtn = (Button) view.findViewById(R.id.btn_ignore);
        if (ignoreText != null) {
            ignoreBtn.setText(ignoreText);
        }
        ignoreBtn.setOnClickListener(ignoreBack);
        dialog.setCanceledOnTouchOutside(true);
        processDialogWidth(dialog, ctx);
        return dialog;
    }

    // Plain list chooser. Passing -1 as the selected position to DialogListAdapter marks no row.
    // Item clicks go to the caller with the row position, and the caller must dismiss.
    public static Dialog generateListDialog(Context ctx, List<String> items, AdapterView.OnItemClickListener onItemClickListener){
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_dialog_3, null);
        ListView list = (ListView)view.findViewById(R.id.list_dialog);
        list.setAdapter(new DialogListAdapter(ctx, items, -1, R.layout.global_alert_dialog_4_item));
        list.setOnItemClickListener(onItemClickListener);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Same list with a visible title and the divider below it; both are hidden by default in
    // global_alert_dialog_3.
    public static Dialog generateListDialog(Context ctx, List<String> items,String title, AdapterView.OnItemClickListener onItemClickListener){
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_dialog_3, null);
        ListView list = (ListView)view.findViewById(R.id.list_dialog);
        TextView titleview = (TextView)view.findViewById(R.id.title_dialog);
        titleview.setText(title);
        titleview.setVisibility(View.VISIBLE);
        view.findViewById(R.id.divider_title).setVisibility(View.VISIBLE);
        list.setAdapter(new DialogListAdapter(ctx, items, -1, R.layout.global_alert_dialog_4_item));
        list.setOnItemClickListener(onItemClickListener);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Gender chooser. The two options share a single listener and carry Integer tags 0 and 1, so
    // the listener reads v.getTag() to tell which one was tapped.
    public static Dialog generateSexDialog(Context context,String title,View.OnClickListener onClickListener){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_dialog_sex, null);
        TextView titleview = (TextView)view.findViewById(R.id.title_dialog);
        titleview.setText(title);
        titleview.setTextColor(context.getResources().getColor(R.color.gray_333333));
        TextView male =(TextView)view.findViewById(R.id.tv_male);
        TextView femal = (TextView)view.findViewById(R.id.tv_female);
        male.setTag(0);
        femal.setTag(1);
        male.setOnClickListener(onClickListener);
        femal.setOnClickListener(onClickListener);
        Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // List chooser whose title is styled as a small caption: 14 sp and light grey instead of the
    // default look.
    public static Dialog generateProAvatarDialog(Context ctx, List<String> items,String title, AdapterView.OnItemClickListener onItemClickListener){
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_dialog_3, null);
        ListView list = (ListView)view.findViewById(R.id.list_dialog);
        TextView titleview = (TextView)view.findViewById(R.id.title_dialog);
        titleview.setTextSize(14);
        titleview.setTextColor(ctx.getResources().getColor(R.color.color_b6b6b6));
        titleview.setText(title);
        titleview.setVisibility(View.VISIBLE);
        view.findViewById(R.id.divider_title).setVisibility(View.VISIBLE);
        list.setAdapter(new DialogListAdapter(ctx, items, -1, R.layout.global_alert_dialog_4_item));
        list.setOnItemClickListener(onItemClickListener);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Note-entry dialog showing the current user's avatar. It is shown before it is returned. OK
    // passes the note to confirmed only when it is non-empty and never dismisses, while cancel
    // dismisses.
    public static Dialog generateCreateCardDialog(final Context context, String nick,
                                                  final InputConfirmListener confirmed) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.add_friend_dialog, null);
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        ImageUtils.displayCurrentUserAvatar(avatar);
        final Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(view);

        TextView addBuddyTitle = (TextView) view.findViewById(R.id.add_buddy_title);
        EditText editNotes = (EditText) view.findViewById(R.id.note_edit);
        editNotes.setHint(R.string.proflie_create_card_hint);
        // Forces the keyboard to show when the note field gets focus, the same as in the other
        // text-entry dialogs.
        editNotes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        addBuddyTitle.setText(R.string.proflie_create_card);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String msg = editNotes.getText().toString();
                // An empty note is ignored and the dialog stays open; confirmed.onConfirm decides
                // when it closes.
                if (!TextUtils.isEmpty(msg) && confirmed != null) {
                    confirmed.onConfirm(msg);
                }
            }
        });
        // show() is called here, so the caller gets a dialog that is already visible and must not
        // expect to call show() itself.
        dialog.show();
        return dialog;
    }

    // Add-friend dialog showing the target's avatar and a title built from a template. It shows
    // itself, and OK forwards a non-empty note without closing.
    public static Dialog generateAddBuddyDialog(final Context context, String avatar, String nick,
                                                String uid, final InputConfirmListener confirmed) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.add_friend_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(view);

        // String.replace substitutes every "*" in the template. For example, a template "Add *"
        // with the nick "abc" becomes "Add abc". A null nick throws NullPointerException.
        String name = context.getResources().getString(R.string.add_buddy_dialog_str).replace("*", nick);
        TextView addBuddyTitle = (TextView) view.findViewById(R.id.add_buddy_title);
        addBuddyTitle.setText(name);
        EditText editNotes = (EditText) view.findViewById(R.id.note_edit);
        editNotes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        ImageView avatarIV = (ImageView) view.findViewById(R.id.avatar);
        ImageUtils.displayAvatar(avatarIV, null, avatar);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Inside onClick, view refers to the inflated root captured from the enclosing
                // method, because the parameter is named v; the field is looked up again from that
                // root.
                String msg = ((EditText) view.findViewById(R.id.note_edit)).getText().toString();
                if (!TextUtils.isEmpty(msg) && confirmed != null) {
                    confirmed.onConfirm(msg);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    // List chooser with a preselected row. The position goes to DialogListAdapter together with
    // the item layout that has a selection mark, and clicks go to the caller.
    public static Dialog generateListDialog(Context ctx, List<String> items,String title, int selectedPosition,AdapterView.OnItemClickListener onItemClickListener){
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_dialog_3, null);
        ListView list = (ListView)view.findViewById(R.id.list_dialog);
        TextView titleview = (TextView)view.findViewById(R.id.title_dialog);
        titleview.setText(title);
        titleview.setVisibility(View.VISIBLE);
        view.findViewById(R.id.divider_title).setVisibility(View.VISIBLE);
        list.setAdapter(new DialogListAdapter(ctx, items, selectedPosition, R.layout.global_alert_dialog_3_item));
        list.setOnItemClickListener(onItemClickListener);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Code-entry dialog. OK forwards non-empty text and leaves the dialog open, so confirmed must
    // close it. Cancel dismisses directly.
    public static Dialog generateInviteDialog(final Context context, final InputConfirmListener confirmed) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.invite_code_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(view);
        final EditText editText = (EditText) view.findViewById(R.id.edit_content);
        Button cancelBt = (Button) view.findViewById(R.id.cancel);
        Button okBt = (Button) view.findViewById(R.id.ok);
        TextView title =  (TextView) view.findViewById(R.id.title);
        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = editText.getText().toString();
                if (!TextUtils.isEmpty(msg) && confirmed != null) {
                    confirmed.onConfirm(msg);
                }
            }
        });
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
    @SuppressLint("NewApi")
    public static Dialog generateTansitDialog(Context ctx, TransitMsgContent content, final InputConfirmListener confirmed) {
        Dialog dialog = null;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        View colseView = null;
        // The local dialog is assigned in several branches, so it is not effectively final; the
        // listeners below therefore use the finalDialog copy.
        switch (content.msgtype) {
            case 1:
                dialog = new Dialog(ctx, R.style.PopDialogTransparentBG);
                view = inflater.inflate(R.layout.transit_msg_text_dialog, null);
                colseView = view.findViewById(R.id.msg_text_close_round);
                TextView msg = ((TextView) view.findViewById(R.id.msg_content));
                // Emoticon codes in the text are turned into image spans sized to the TextView's
                // current text size.
                msg.setText(EmoticonManager.getInstance(ctx).addScaledEmoticonSpans(content.content, msg.getTextSize()));
                break;
            case 2:
                dialog = new Dialog(ctx, R.style.PopDialogTransparentBG);
                view = inflater.inflate(R.layout.transit_msg_image_dialog, null);
                colseView = view.findViewById(R.id.image_transit_close_round);
                ImageView imageView = (ImageView) view.findViewById(R.id.message_image);
                // Images are cached weakly by file path. On a miss, the file is decoded to fit
                // within 218 dp, cropped to 4:3, and put in the cache so the next preview of the
                // same path can skip decoding.
                Bitmap bitmap = WeakBitmapCache.getInstance().getBitmap(content.resPath);
                int maxSize = SystemUtils.dpToPx(QDApplication.getContext(), 218.0f);
                if (bitmap == null){
                    Bitmap origin = ImageUtils.decodeScaledFile(content.resPath, maxSize, maxSize);
                    if (origin != null){
                        bitmap = ImageUtils.cropToFourThree(origin, false);
                        WeakBitmapCache.getInstance().putBitmap(content.resPath, bitmap);
                    }
                }
                // When no bitmap can be produced here, ImageLoader loads the file into a fixed 164
                // by 218 dp box instead.
                if (bitmap == null)
                {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = SystemUtils.dpToPx(ctx, 164.0f);
                    layoutParams.height = SystemUtils.dpToPx(ctx, 218.0f);
                    imageView.setLayoutParams(layoutParams);
                    ImageLoader.getInstance().displayImage("file://" + content.resPath, imageView);
                }
                else {
                    // The longer side is scaled to 218 dp. For example, at density 3 (654 px) a
                    // 480 by 360 bitmap gets scale 1.3625 and is shown at 654 by 490 px; the int
                    // casts truncate.
                    float scale = SystemUtils.dpToPx(QDApplication.getContext(), 218.0f) * 1.0f / Math.max(bitmap.getWidth(), bitmap.getHeight());
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = SystemUtils.dpToPx(ctx, 218.0f);
                    layoutParams.width = (int) (bitmap.getWidth() * scale);
                    layoutParams.height = (int) (bitmap.getHeight() * scale);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setImageBitmap(bitmap);
                }

                break;
            case 4:
                dialog = new Dialog(ctx, R.style.PopDialogTransparentBG);
                view = inflater.inflate(R.layout.transit_msg_url_dialog, null);
                colseView = view.findViewById(R.id.url_transit_close_round);
                // The link card body is JSON parsed by Gson. Malformed JSON makes Gson throw, and
                // that exception leaves this method.
                UrlMsgBody body = new Gson().fromJson(content.content, UrlMsgBody.class);
                TextView urlContent = (TextView) view.findViewById(R.id.msg_content);
                TextView urlTitle = (TextView) view.findViewById(R.id.title);
                String imagePath = body.path;
                ImageView icon = (ImageView) view.findViewById(R.id.image);
                if (imagePath != null && imagePath.length() > 0) {
                    // paths without "http://" or "https://" are local files
                    if (imagePath.indexOf("http://") < 0 && imagePath.indexOf("https://") < 0) {
                        icon.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("file://" + imagePath, icon);
                    } else {
                        icon.setVisibility(View.VISIBLE);

                        ImageLoader.getInstance().displayImage(imagePath, icon);
                    }
                }
                urlContent.setText(body.content);
                urlTitle.setText(body.title);
                break;
            case 5:
                dialog = new Dialog(ctx, R.style.PopDialogTransparentBG);
                view = inflater.inflate(R.layout.transit_msg_image_dialog, null);
                colseView = view.findViewById(R.id.image_transit_close_round);
                ImageView videoView = (ImageView) view.findViewById(R.id.message_image);
                // The thumbnail file path comes from VideoUtils. When it returns null, the image
                // view stays empty and the dialog is still built.
                String videoImg = VideoUtils.getVideoThumbnail(content.resPath);
                if (videoImg != null) {
                    ImageLoader.getInstance().displayImage("file://" + videoImg, videoView);
                }
                break;

            case 6: {
                // The story payload is JSON parsed into StoryMsg; type has to be non-null because
                // equals is called on it below.
                StoryMsg storyMsg = new Gson().fromJson(content.content, StoryMsg.class);
                dialog = new Dialog(ctx, R.style.PopDialogTransparentBG);
                view = inflater.inflate(R.layout.transit_msg_story_dialog, null);
                colseView = view.findViewById(R.id.story_transit_close_round);
                ImageView thumbView = (ImageView) view.findViewById(R.id.story_message_image_view);
                TextView namePlate = (TextView) view.findViewById(R.id.story_message_nickname);
                ImageView avatar = (ImageView) view.findViewById(R.id.story_message_avatar);
                ImageView typeBadge = (ImageView) view.findViewById(R.id.story_type);
                // Thumbnail options: cached in memory and on disk, decoded as RGB_565 (2 bytes per
                // pixel instead of 4), subsampled by an integer factor, and shown with 5 dp
                // rounded corners and a fade-in.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .displayer(new RoundedFadeInBitmapDisplayer(SystemUtils.dpToPx(QDApplication.getContext(), 5.0f), 0))
                        .cacheOnDisk(true)
                        .build();
                ImageLoader.getInstance().displayImage("file://" + storyMsg.localThumb, thumbView, options);
                // Type "3" shows the GIF badge, "2" the video badge, and any other value hides the
                // badge.
                if (storyMsg.type.equals("3")) {
                    typeBadge.setImageResource(R.drawable.global_icon_prompt_gif);
                    typeBadge.setVisibility(View.VISIBLE);
                } else if (storyMsg.type.equals("2")) {
                    typeBadge.setImageResource(R.drawable.global_icon_prompt_video);
                    typeBadge.setVisibility(View.VISIBLE);
                } else {
                    typeBadge.setVisibility(View.GONE);
                }

                ImageUtils.displayAvatar(avatar, storyMsg.gender, storyMsg.avatar);

                // The nickname from the local user cache or database is preferred when that user
                // is found; otherwise the nickname carried in the message is used.
                UserInfo userInfo = UserInfoCache.getInstance().getUserInfoWithDb(storyMsg.jid, true);
                StringBuilder namePlateBuilder = new StringBuilder();
                if (userInfo != null) {
                    namePlateBuilder.append(userInfo.getDispalyNick());
                } else {
                    namePlateBuilder.append(storyMsg.nickname);
                }

                namePlate.setText(namePlateBuilder.toString());


            }
            break;
            case 8:

                dialog = new Dialog(ctx, R.style.PopDialogTransparentBG);
                view = inflater.inflate(R.layout.transit_msg_image_dialog, null);
                colseView = view.findViewById(R.id.image_transit_close_round);
                ImageView stickView = (ImageView) view.findViewById(R.id.message_image);
                try {
                    // The sticker payload is JSON with a url key that holds a local path. A
                    // JSONException is caught and printed, and the dialog is still built with an
                    // empty image.
                    String stickerUri = new JSONObject(content.content).optString("url");
                    ImageLoader.getInstance().displayImage("file://" + stickerUri, stickView);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // An unknown type creates a dialog but no view, which sends control to the null return
            // at the end.
            default:
                dialog = new Dialog(ctx, R.style.PopDialog);
                break;
        }
        if (view != null) {
            dialog.setContentView(view);
            // Every transit layout above must contain edit_content and ok, because both are used
            // without a null check.
            final EditText editText = (EditText) view.findViewById(R.id.edit_content);
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                    }
                }
            });
            View mainView = view.findViewById(R.id.transit_main_layout);
            if (mainView != null){
                mainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires ctx to be an Activity. Tapping the main area hides the
                        // keyboard opened by the note field.
                        SoftInputUtils.hideKeyboard((Activity) ctx, editText);
                    }
                });
            }
            Button okBt = (Button) view.findViewById(R.id.ok);
            okBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty input is ignored. The dialog is not dismissed here, so
                    // confirmed.onConfirm decides when it closes.
                    String msg = editText.getText().toString();
                    if (!TextUtils.isEmpty(msg) && confirmed != null) {
                        confirmed.onConfirm(msg);
                    }
                }
            });
            // Only story forwards require a note: OK starts disabled and is enabled while the
            // trimmed text is non-empty.
            if (content.msgtype == 6) {
                okBt.setEnabled(false);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String edittext = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(edittext)) {
                            okBt.setEnabled(false);
                        } else {
                            okBt.setEnabled(true);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
            if (colseView != null) {
                // Copied into a final local because the lambda-style anonymous class cannot
                // capture the reassigned dialog variable.
                final Dialog finalDialog = dialog;
                colseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalDialog.dismiss();
                    }
                });
            }
            dialog.setCanceledOnTouchOutside(true);
            processDialogWidth(dialog, ctx);
        } else {
            // Redundant for the default case, where view is null, but it makes the contract
            // explicit: no view means the method returns null.
            dialog = null;
        }
        return dialog;
    }

    // Result dialog with an icon, a title and a message, all resource ids. The icon is set as a
    // background, so it stretches to the view's bounds. An outside touch does not cancel, and the
    // confirm button tolerates a null listener and does not dismiss by itself.
    public static Dialog generateGifResultDialog(Context ctx, int title,int message,int iconRes, View.OnClickListener onClickListener)
    {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_gifresult_dialog, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        TextView textview = (TextView) view.findViewById(R.id.alert_content);
        TextView result = (TextView)view.findViewById(R.id.textResult);
        ImageView icon = (ImageView)view.findViewById(R.id.icon);
        icon.setBackgroundResource(iconRes);
        result.setText(title);
        textview.setText(message);
        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null)
                    onClickListener.onClick(view);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        processDialogWidth(dialog, ctx);
        return dialog;
    }


    // Leave-editing prompt. The positive button keeps the user editing and the negative button
    // discards; their labels are fixed strings, not resources.
    public static Dialog generateAbandonDialog(Context context, int message, View.OnClickListener continueEditingListener, View.OnClickListener abandonListener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_alert_dialog_2, null);
        Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(view);
        TextView textview = (TextView) view.findViewById(R.id.alert_content);
        textview.setText(message);

        Button ok = (Button) view.findViewById(R.id.ok);
        ok.setText("继续编辑");
        ok.setOnClickListener(continueEditingListener);

        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setText("放弃");
        cancel.setOnClickListener(abandonListener);
        dialog.setCanceledOnTouchOutside(true);
        processDialogWidth(dialog,context);
        return dialog;
    }

    // Delegates with no description, so the description field keeps its layout default.
    public static Dialog generateGifSendDialog(Context context, String imageUrl, boolean isCollected, View.OnClickListener shareMoreListener, View.OnClickListener collectListener, View.OnClickListener sendGifListener, View.OnClickListener cancelListener) {
        return generateGifSendDialog(context, imageUrl,null,isCollected,shareMoreListener,collectListener,sendGifListener,cancelListener);
    }

    // GIF send confirmation. It shows the GIF, a collect toggle whose icon reflects isCollected,
    // an optional prefilled description, and send and cancel buttons that forward to the caller.
    public static Dialog generateGifSendDialog(Context context, String imageUrl,String desc, boolean isCollected, View.OnClickListener shareMoreListener, View.OnClickListener collectListener, View.OnClickListener sendGifListener, View.OnClickListener cancelListener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.global_gif_sent_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.PopDialogTransparentBG);
        dialog.setContentView(view);
        ImageView collect = (ImageView) view.findViewById(R.id.collect);
        collect.setOnClickListener(collectListener);
        if (desc!=null){
            EditText send_desc = (EditText) view.findViewById(R.id.desc);
            send_desc.setText(desc);
        }
        if (isCollected) {
            collect.setImageResource(R.drawable.tab_button_collection_selected);
        } else {
            collect.setImageResource(R.drawable.tab_button_collection_normal);
        }
        view.findViewById(R.id.more).setOnClickListener(shareMoreListener);
        // A null collectListener hides both the collect and the more controls, so share-more is
        // not offered without collect.
        if (collectListener != null) {
            view.findViewById(R.id.collect).setOnClickListener(collectListener);
        } else {
            view.findViewById(R.id.collect).setVisibility(View.GONE);
            view.findViewById(R.id.more).setVisibility(View.GONE);
        }
        ((Button) view.findViewById(R.id.ok)).setOnClickListener(sendGifListener);
        ((Button) view.findViewById(R.id.cancel)).setOnClickListener(cancelListener);
        dialog.setCanceledOnTouchOutside(true);
        // The cast requires gif_image to be a RoundCornerImageView in this layout. GifImageLoader
        // loads the possibly animated image from imageUrl into it.
        RoundCornerImageView image = (RoundCornerImageView) view.findViewById(R.id.gif_image);
        GifImageLoader.getInstance().displayImage(imageUrl, image);
        processDialogWidth(dialog, context);
        return dialog;
    }

    // QR dialog without a detail callback.
    public static Dialog generateQrcodeActDialog(Context context, Object extraObject, View.OnClickListener onShareListener) {
        return generateGroupQrcodeActDialog(context,extraObject,onShareListener,null);
    }

    // QR dialog built around a QrCodeView created in code rather than inflated. The optional
    // callback receives the view after setInfo and before the dialog owns it, so it can adjust the
    // content. Both the view's own dismiss hook and the round close button close the dialog.
    public static Dialog generateGroupQrcodeActDialog(Context context, Object extraObject, View.OnClickListener onShareListener,SingleMsgDetailPanelView.OnDetailCallBack detailCallBack){
        QrCodeView view = new QrCodeView(context);
        view.setInfo(extraObject);
        if(detailCallBack!=null){
            detailCallBack.onQRcode(view);
        }
        final Dialog dialog = new Dialog(context, R.style.PopDialogTransparentBG);
        dialog.setContentView(view);
        view.setDismissListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View closeView = view.findViewById(R.id.qr_code_close_round);
        if(closeView!=null){
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        processDialogWidth(dialog, context);
        return dialog;
    }

    // Sets the dialog window width to the screen width minus 56 density units. For example, a 1080
    // px screen at density 3 gives 1080 - 168 = 912 px. A null dialog or window is ignored.
    public static void processDialogWidth (Dialog dialog,Context context){
        if(dialog != null && dialog.getWindow() != null){
            Window window=dialog.getWindow();
            WindowManager.LayoutParams wl=window.getAttributes();
            wl.width=SystemUtils.getScreenWidth(context)-56*SystemUtils.getDensity(context);
            // The attributes are written back with setAttributes so that the window manager
            // applies the new width.
            window.setAttributes(wl);
        }
    }

    // Share sheet built from a ShareView given the title and content as a StringPair. Its cancel
    // button and the optional round close control both dismiss.
    public static Dialog generateShareActDialog(Context context, String title, String content, View.OnClickListener onShareListener) {
        StringPair pair = new StringPair();
        pair.first = title;
        pair.second = content;
        View view = new ShareView(context,pair);
        final Dialog dialog = new Dialog(context, R.style.PopDialogTransparentBG);
        dialog.setContentView(view);
        Button shareCanleBtn = (Button) view.findViewById(R.id.share_canle_btn);
        shareCanleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View closeView = view.findViewById(R.id.share_close_round);
        if(closeView!=null){
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        processDialogWidth(dialog, context);
        return dialog;
    }

    // Bottom-sheet share menu for a story. The backdrop and cancel both dismiss. Admins see delete
    // instead of collect, and the collect label follows isCollected. The keep row is always shown,
    // report appears only for non-admins who can report, and the share entry is hidden when there
    // is no story.
    public static Dialog generateShareStoryDialog(Context context, StoryInfo videoInfo, boolean isAdmin, boolean canReport,
                                                  View.OnClickListener onShareListener, View.OnClickListener onDeleteListener,
                                                  View.OnClickListener onReportListener, View.OnClickListener onKeepListener,
                                                  View.OnClickListener onCollectListener) {
        View view = new ShareStoryView(context, videoInfo);
        final Dialog dialog = new Dialog(context, R.style.FullScreenDialog_BottomIn);
        dialog.setContentView(view);
        view.findViewById(R.id.view_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.share_canle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View delBtn = view.findViewById(R.id.share_delete_btn);
        delBtn.setOnClickListener(onDeleteListener);

        Button collectBtn = (Button)view.findViewById(R.id.share_collect_btn);
        collectBtn.setOnClickListener(onCollectListener);
        // A null videoInfo counts as not collected, so the button offers to collect.
        if(videoInfo != null && videoInfo.isCollected()){
            collectBtn.setText(R.string.story_cancel_collect);
        }else{
            collectBtn.setText(R.string.story_collect_story);
        }
        if(isAdmin) //如果是管理员显示删除按钮
        {
            ViewUtils.show(delBtn);
            ViewUtils.hide(collectBtn);
        }
        else
        {
            ViewUtils.hide(delBtn);  //隐藏删除按钮
            ViewUtils.show(collectBtn);
        }

        View keepView = view.findViewById(R.id.keep);
        // Rows are shown and hidden through the button's parent, so keep, report and the other
        // rows must each sit inside a wrapper view.
        ViewUtils.show((View) keepView.getParent());
        keepView.setOnClickListener(onKeepListener);
        View v = view.findViewById(R.id.report);
        // Report is offered only when canReport is true and the user is not an admin; for example,
        // an admin with canReport set still gets no report row.
        if (canReport && !isAdmin) {
            ViewUtils.show((View) v.getParent());
        }else{
            ViewUtils.hide((View) v.getParent());
        }
        v.setOnClickListener(onReportListener);

        v = view.findViewById(R.id.we);
        if (videoInfo == null) {
            ViewUtils.hide(v);
        }
        else{
            ViewUtils.show(v);
        }
        v.setOnClickListener(onShareListener);
        return dialog;
    }

    // Same bottom sheet used to share a link. Delete, keep and report are hidden and only the
    // share entry stays visible, wired to onShareListener.
    public static Dialog generateShareUrlDialog(Context context,LinkContent linkContent , ThirdPartyShare.ShareCallback callback,
                                                  View.OnClickListener onShareListener) {
        View view = new ShareStoryView(context, linkContent,callback);
        final Dialog dialog = new Dialog(context, R.style.FullScreenDialog_BottomIn);
        dialog.setContentView(view);
        view.findViewById(R.id.view_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.share_canle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ViewUtils.hide(view.findViewById(R.id.share_delete_btn));
        ViewUtils.hide((View) view.findViewById(R.id.keep).getParent());
        ViewUtils.hide((View) view.findViewById(R.id.report).getParent());

        View v = view.findViewById(R.id.we);
        ViewUtils.show(v);

        v.setOnClickListener(onShareListener);
        return dialog;
    }


    /**
     * 信息展示，底部单个按钮dialog
     *
     * @param onConfirmListener 可接收空
     */
    public static Dialog generalSingleBtnWithIconDialog(final Context ctx,
                                                        String confirmMessage,
                                                        String confirmBtnPhrase,
                                                        int drawableId,
                                                        final View.OnClickListener onConfirmListener) {
        // Information dialog with an icon and one button. It cannot be cancelled by back or an
        // outside touch, so only the confirm button or the close icon ends it.
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_single_btn_with_img, null);
        final Dialog confirmDialog = new Dialog(ctx, R.style.FullBaseDialog);
        confirmDialog.setContentView(view);
        ((TextView) view.findViewById(R.id.alert_content)).setText(confirmMessage);
        ((Button) view.findViewById(R.id.confirm)).setText(confirmBtnPhrase);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        ((Button) view.findViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the optional listener runs, so the listener sees
                // a dialog that is already closing.
                confirmDialog.dismiss();
                if (onConfirmListener != null)
                    onConfirmListener.onClick(view);
            }
        });
        ((ImageView)view.findViewById(R.id.iv_icon)).setImageResource(drawableId);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        return confirmDialog;
    }

    /**
     * 简短消息确认dialog
     *
     * @param onConfirmListener 可接收空
     * @param directorTextListener 可接收空
     */
    public static Dialog generalSingleBtnWithDirectorDialog(Context ctx,
                                                            String confirmMessage,
                                                            String confirmBtnPhrase,
                                                            String directorText,
                                                            final View.OnClickListener onConfirmListener,
                                                            final View.OnClickListener directorTextListener) {
        // Short confirmation with a clickable tip line under the message. The tip listener runs
        // without dismissing, and confirm dismisses and then calls its optional listener. Back and
        // outside touches are ignored.
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_single_btn_with_tips, null);
        final Dialog confirmDialog = new Dialog(ctx, R.style.PopDialog);
        confirmDialog.setContentView(view);
        ((TextView) view.findViewById(R.id.alert_content)).setText(confirmMessage);
        ((Button) view.findViewById(R.id.confirm)).setText(confirmBtnPhrase);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        TextView tvDirector = (TextView) view.findViewById(R.id.tv_director);
        tvDirector.setText(directorText);
        ((Button) view.findViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                if (onConfirmListener != null)
                    onConfirmListener.onClick(view);
            }
        });
        // A null listener is accepted and leaves the tip text with no action.
        tvDirector.setOnClickListener(directorTextListener);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        return confirmDialog;
    }


    /**
     * 简短消息确认dialog，带描述
     *
     * @param onConfirmListener 可接收空
     * @param directorTextListener 可接收空
     */
    public static Dialog generalSingleBtnWithDirectorAndDesDialog(Context ctx,
                                                            String confirmMessage,
                                                            String confirmBtnPhrase,
                                                            String desc,
                                                            String directorText,
                                                            final View.OnClickListener onConfirmListener,
                                                            final View.OnClickListener directorTextListener) {
        // Same as the tip variant, with an additional description line between the message and the
        // tip.
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_single_btn_with_des_and_tips, null);
        final Dialog confirmDialog = new Dialog(ctx, R.style.PopDialog);
        confirmDialog.setContentView(view);
        ((TextView) view.findViewById(R.id.alert_content)).setText(confirmMessage);
        ((TextView) view.findViewById(R.id.alert_des)).setText(desc);
        ((Button) view.findViewById(R.id.confirm)).setText(confirmBtnPhrase);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        TextView tvDirector = (TextView) view.findViewById(R.id.tv_director);
        tvDirector.setText(directorText);
        ((Button) view.findViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                if (onConfirmListener != null)
                    onConfirmListener.onClick(view);
            }
        });
        tvDirector.setOnClickListener(directorTextListener);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        return confirmDialog;
    }


    /**
     * title + 消息描述 + button
     */
    public static Dialog generalSingleBtnDoubleLineDialog(Context ctx, String alertMessage, String alertSubMessage, String btnText, View.OnClickListener onClickListener) {
        // Title, subtitle and one button on the score layout, without the help icon and with a
        // lighter subtitle colour than generateProDialog.
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_pro_score_stroy_dialog, null);
        Dialog dialog = new Dialog(ctx, R.style.PopDialog);
        dialog.setContentView(view);
        TextView titleText = (TextView) view.findViewById(R.id.alert_content);
        titleText.setText(alertMessage);
        TextView subTitleText = (TextView) view.findViewById(R.id.alert_sub_content);
        subTitleText.setText(alertSubMessage);
        subTitleText.setTextColor(ctx.getResources().getColor(R.color.color_91989e));
        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setText(btnText);
        confirm.setOnClickListener(onClickListener);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    // Fixed long-video explanation built on the description-and-tip dialog. The tip opens the
    // score document page while the dialog stays open underneath.
    public static Dialog generalLongVideoDialog(Context ctx, View.OnClickListener onConfirmListener){
        return generalSingleBtnWithDirectorAndDesDialog(ctx, "长视频模式", "确定", "500分拍30秒\n1000分拍45秒\n2000分拍60秒", "如何提高闪拍校园的分数", onConfirmListener, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.launch(ctx,
                        ThinksnsConfig.getDomain() + Constant.HTML_SCORE_DOC);
            }
        });
    }

    public static Dialog generateCameraGuideActDialog(Context context, View.OnClickListener listener){
        // The literal "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this
        // is the same inflater the other methods use.
        View view = ((LayoutInflater) context.getSystemService("layout_inflater"))
                .inflate(R.layout.global_camera_guide_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(view);
        Button button=(Button) view.findViewById(R.id.confirm);
        ImageView image = (ImageView)view.findViewById(R.id.qr_code_gif);
        GifDrawable drawable= null;
        try {
            // The guide animation is decoded from a raw resource. If loading fails, the exception
            // is printed and the image view stays empty while the dialog is still returned.
            drawable = new GifDrawable(context.getResources(),R.drawable.scan_pr_code_guide);
            image.setImageDrawable(drawable);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The confirm listener is the only wiring here. The dialog keeps Dialog's default cancel
        // behaviour, and the caller must dismiss it.
        button.setOnClickListener(listener);
        return dialog;
    }

    // Single-column chooser over the strings in data. The picker value is an index from 0 to
    // data.length - 1, which the value-change listener reports. The dialog cannot be cancelled, so
    // the OK and cancel listeners must dismiss it.
    public static Dialog generateDataPickerDialog(Context context,String title, int selectValue, String data[],
                                                  android.view.View.OnClickListener btnOKListener,
                                                  android.view.View.OnClickListener btnCancelListener,
                                                  NumberPicker.OnValueChangeListener listener){
        View view = ((LayoutInflater) context.getSystemService("layout_inflater"))
                .inflate(R.layout.global_data_picker_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(view);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        if(title!=null){
            tv_title.setText(title);
        }else{
            tv_title.setText("");
        }

        NumberPicker dataPicker = (NumberPicker) view.findViewById(R.id.datapicker);
        // Blocking descendant focus stops the picker's inner text field from taking focus, so
        // values cannot be typed and no keyboard appears. Devices that DeviceUtils identifies as
        // Xiaomi skip this.
        if(!DeviceUtils.isXiaomi()){
            dataPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        }
        // The displayed values are set before the range. The range then matches their count; for
        // example, three strings give indexes 0 to 2. An empty array leads to setMaxValue(-1),
        // which NumberPicker rejects.
        dataPicker.setDisplayedValues(data);   //设置取值的数组。
        dataPicker.setMinValue(0);
        dataPicker.setMaxValue(data.length - 1);
        // selectValue must fall within the range just set, for example 1 selects the second
        // string.
        dataPicker.setValue(selectValue);
        // Called after the range because setMinValue and setMaxValue recompute wrapping; if called
        // earlier, this setting would be overwritten.
        dataPicker.setWrapSelectorWheel(false);
        dataPicker.setOnValueChangedListener(listener);

        View cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(btnCancelListener);
        View ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(btnOKListener);

        dialog.setCancelable(false);
        return dialog;
    }

    // Birthday picker limited to a fixed range of years. It recolours the divider lines of the
    // date spinners, opens on the given birthday or a default, and cannot be cancelled, so the OK
    // and cancel listeners must dismiss it.
    public static Dialog generateRegDatePickerDialog(Context context,String birthday,
                                                     android.view.View.OnClickListener btnOKListener,
                                                     android.view.View.OnClickListener btnCancelListener,
                                                     DatePicker.OnDateChangedListener listener){
        View view = ((LayoutInflater) context.getSystemService("layout_inflater"))
                .inflate(R.layout.global_reg_date_picker, null);
        final Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(view);

        DatePicker dataPicker = (DatePicker) view.findViewById(R.id.datepicker);
        // Walks the platform DatePicker's internal layout: its first child is a LinearLayout, and
        // that layout's first child holds the NumberPicker spinners. A different platform layout
        // would break these casts.
        LinearLayout rootDayLayout = (LinearLayout) dataPicker.getChildAt(0);

        if(!DeviceUtils.isXiaomi()){
            dataPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        }

        // 第一个子view就是一个LinearLayout
        LinearLayout rootYearLayout = (LinearLayout) rootDayLayout.getChildAt(0);
        // For each spinner found, the private mSelectionDivider field is overwritten by reflection
        // with a colour drawable. Any reflection or resource failure is printed and that spinner
        // keeps its default divider.
        NumberPicker dayPickerObject = null;
        for (int i = 0; i < rootYearLayout.getChildCount(); i++) {
            if(rootYearLayout.getChildAt(i) instanceof NumberPicker) {
                 dayPickerObject = (NumberPicker) rootYearLayout.getChildAt(i);
                //分割线是NumberPicker的一个属性，通过反射修改颜色
                Field fields[] = NumberPicker.class.getDeclaredFields();
                for (Field field : fields) {
                    if (field.getName().equals("mSelectionDivider")) {
                        field.setAccessible(true);
                        try {
                            field.set(dayPickerObject, new ColorDrawable(context.getResources().
                                    getColor(R.color.color_b228b9c6)));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        // The loop stops once the field is found, because each spinner has only
                        // one divider field to replace.
                        break;
                    }
                }
            }
        }

        // The maximum is set before the minimum, and both must be set before init so that the
        // starting date is clamped into range.
        dataPicker.setMaxDate(TimeUtil.parseDate("2006-12-31"));
        dataPicker.setMinDate(TimeUtil.parseDate("1980-01-01"));

        String [] birthDay = null;
        // An empty or null birthday falls back to the fixed default date. splitDate is expected to
        // return year, month and day strings, and non-numeric parts throw NumberFormatException.
        if(!TextUtils.isEmpty(birthday)){
            birthDay = TimeUtil.splitDate(birthday);
        }else{
            birthDay = TimeUtil.splitDate("1998-01-01");
        }
        // DatePicker months are zero-based, so the month from the string is reduced by one; for
        // example, a month "01" becomes 0. The listener passed to init receives every later
        // change.
        dataPicker.init(Integer.parseInt(birthDay[0]), Integer.parseInt(birthDay[1])-1,
                Integer.parseInt(birthDay[2]), listener);

        View cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(btnCancelListener);
        View ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(btnOKListener);

        dialog.setCancelable(false);
        return dialog;
    }

    // Transient tip that shows itself, picks the icon from isSuc, shows null content as empty
    // text, and closes itself after 1000 ms through a runnable posted on the icon view.
    public static void showSucOrFailTip(Context context, boolean isSuc,String content){
        View view = ((LayoutInflater) context.getSystemService("layout_inflater"))
                .inflate(R.layout.dialog_suc_or_fail_tip, null);
        final Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(view);
        ImageView ivIcon=(ImageView) view.findViewById(R.id.icon);
        TextView logicNamePlate = (TextView) view.findViewById(R.id.tv_tip);
        logicNamePlate.setText(content==null?"":content);
        ivIcon.setImageResource(isSuc?R.drawable.content_icon_emoji_normal:R.drawable.home_icon_emoji_normal);
        dialog.show();
        // The delay is posted on a view inside the dialog, so the dismiss runs on the UI thread
        // once the view is attached.
        ivIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
               dialog.dismiss();
            }
        },1000);
    }

    // Receives the raw text of the input field when the add button is pressed; it may be empty.
    public interface InputDialogCallback{
        void onCallback(String input);
    }
    // Single-line input dialog. Null title or default text is shown as empty. The add button
    // passes the current text to the callback without dismissing, cancel goes to the caller's
    // listener, and a clear icon empties the field.
    public static Dialog generateInputDialog(Context context, String title, String defaultText
            , View.OnClickListener listener,final InputDialogCallback callback){

        View view = ((LayoutInflater) context.getSystemService("layout_inflater"))
                .inflate(R.layout.dialog_get_input, null);
        final Dialog dialog = new Dialog(context, R.style.PopDialog);
        dialog.setContentView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText(title==null?"":title);

        final EditText editText = (EditText) view.findViewById(R.id.et_input);
        editText.setText(defaultText==null?"":defaultText);
        // Puts the cursor after the default text so the user can keep typing or delete it.
        editText.setSelection(editText.getText().length());
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);

        Button add = (Button) view.findViewById(R.id.btn_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback!=null){
                    callback.onCallback(editText.getText().toString());
                }
            }
        });

        final ImageView clearText = (ImageView) view.findViewById(R.id.iv_clear_text);
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On a focus change, the clear icon is shown only when the field is focused and
                // non-empty. For example, leaving a filled field hides it, and returning to that
                // field shows it again.
                clearText.setVisibility(b&&!TextUtils.isEmpty(editText.getText().toString())?View.VISIBLE:View.INVISIBLE);
            }
        });

        //添加文本框内容变化监听器
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // While typing, visibility depends only on whether the field is empty, without
                // checking focus. INVISIBLE rather than GONE keeps the icon's space, so the layout
                // does not shift.
                clearText.setVisibility(!TextUtils.isEmpty(charSequence.toString())?View.VISIBLE:View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        cancel.setOnClickListener(listener);

        // Applied last so that the same side margins used by the other alerts apply to this dialog
        // as well.
        processDialogWidth(dialog, context);
        return dialog;

    }
}
