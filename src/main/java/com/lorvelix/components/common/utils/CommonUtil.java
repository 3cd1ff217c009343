/*
 * Static helpers that turn server time strings ("yyyy-MM-dd HH:mm:ss") and epoch milliseconds into
 * display text, format the distance from the device's last known location, add emoticon and link
 * spans to a TextView, and resolve a user id to a name or avatar. Three of the time methods parse
 * through the one shared mFormat instance. The user helpers read from UserSession or
 * UserInfoCache, and displayAvatar can fetch user info remotely, then load the image back on the
 * main thread.
 */
package com.lorvelix.components.common.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelix.callback.ResponseCallback;
import com.lorvelix.campus.R;
import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.components.common.widget.QDURLSpan;
import com.lorvelix.components.common.widget.TouchSpannableListener;
import com.lorvelix.group.BuddyManager;
import com.lorvelix.group.FileManager;
import com.lorvelix.group.LocationEngine;
import com.lorvelix.entity.UserInfo;
import com.lorvelix.model.UserInfoCache;
import com.lorvelix.model.UserSession;
import com.lorvelix.ui.tools.EmoticonManager;
import com.lorvelix.ui.tools.ThreadUtils;
import com.lorvelix.utils.DistanceUtil;
import com.lorvelix.utils.TimeUtils;
import com.lorvelix.utils.bitmap.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * Shared by getFormatTime, getStoryFormatTime and getTimeByCTime; it parses with the default
     * locale and time zone.
     */
    private static SimpleDateFormat mFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");

    /**
     * Measures from LocationEngine's current coordinates and treats the result as metres. Values
     * under 1000 are shown in metres, larger ones in kilometres, and both are truncated (not
     * rounded) to two decimals. isEn picks Latin unit suffixes over Chinese ones. Example:
     * 1234.567 becomes 1234.567 / 1000 * 100 = 123.4567, truncated to 123, giving "1.23km".
     */
    public static String getDistanceString(Double latitude, Double longitude, boolean isEn) {
        // Only latitude is checked before longitude is used.
        if (LocationEngine.getInstance().latitude == null) {
            return "未知";
        }
        StringBuilder sb = new StringBuilder();
        float distance = DistanceUtil.getDistance(LocationEngine.getInstance().latitude, LocationEngine.getInstance().longitude,
                latitude, longitude);
        if (distance < 1000) {
            // Example: 456.789 * 100 = 45678.9, cast to int 45678, divided by 100 gives 456.78, so
            // the text is "456.78m".
            float dis = (float) ((int) (distance * 100)) / 100;
            if (isEn) {
                sb.append(dis).append("m");
            } else {
                sb.append(dis).append("米");
            }
        } else {
            float dis = (float) ((int) (distance / 1000 * 100)) / 100;
            if (isEn) {
                sb.append(dis).append("km");
            } else {
                sb.append(dis).append("公里");
            }
        }
        return sb.toString();
    }

    //CTime yyyy-MM-dd HH:mm:ss
    public static String getFormatTime(Context context, String ctime) {
        // The parsed milliseconds go to TimeUtils.formatDateShort with its flag set to true. If
        // the string does not match the pattern, the method returns null.
        try {
            return TimeUtils.formatDateShort(context, mFormat.parse(ctime).getTime(), true);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * isRecent chooses relative-day text over message-time text. A null, empty or unparseable
     * ctime returns null.
     */
    public static String getStoryFormatTime(boolean isRecent, Context context, String ctime) {
        if(!TextUtils.isEmpty(ctime)) {
            try {
                return isRecent ? TimeUtils.formatRelativeDays(context, mFormat.parse(ctime).getTime()) : TimeUtils.formatMessageTime(context, mFormat.parse(ctime).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns epoch milliseconds, or 0 when parsing fails.
     */
    public static long getTimeByCTime(String ctime, Context context) {
        try {
            return mFormat.parse(ctime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds a relative label from the seconds elapsed since milliSenonds. Under 1 s gives "1秒前",
     * under 60 s gives seconds, and under 3600 s gives whole minutes (90 s gives 1分钟前). Under
     * 259200 s (3 days) the result is a clock time, 昨天, 前天 or the date, and anything older uses
     * cutFormat.
     */
    public static String getFormatTimeByMillionSecond(long milliSenonds, String cutFormat) {
        StringBuilder sb = new StringBuilder();
        long delTime = (System.currentTimeMillis() - milliSenonds) / 1000;
        // A timestamp in the future makes delTime negative, so it also lands in this branch.
        if (delTime < 1) {
            sb.append("1秒前");
        } else if (delTime < 60) {
            sb.append(delTime).append("秒前");
        } else if (delTime < 3600) {
            sb.append((int) (delTime / 60)).append("分钟前");
        } else if (delTime >= 3600 && delTime < 259200) {
            Calendar pre = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            pre.setTimeInMillis(milliSenonds);
            // Inside the 3-day window, an equal day-of-month can only mean the same calendar day.
            if (now.get(Calendar.DAY_OF_MONTH) == pre.get(Calendar.DAY_OF_MONTH)) {
                int hour = pre.get(Calendar.HOUR_OF_DAY);
                // Hours 0 to 12 are labelled 上午, so 12:05 shows "上午 12:05" and 13:05 shows "下午
                // 1:05".
                if (hour <= 12) {
                    sb.append("上午").append(" ").append(hour).append(":");
                } else {
                    sb.append("下午").append(" ").append(hour - 12).append(":");
                }
                int minute = pre.get(Calendar.MINUTE);
                // Pads single-digit minutes, so 7 becomes "07".
                if (minute < 10) {
                    sb.append("0");
                }
                sb.append(minute);
            } else {
                // The window is 24 hours plus the whole hours passed today. At 10:xx, anything
                // under 34 h ago is 昨天 and anything under 58 h ago is 前天; minutes of the current
                // hour are not counted.
                if (delTime < 3600 * (24 + now.get(Calendar.HOUR_OF_DAY))) {
                    sb.append("昨天");
                } else if (delTime < 3600 * (48 + now.get(Calendar.HOUR_OF_DAY))) {
                    sb.append("前天");
                } else {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(cutFormat );
                    sb.append(simpleDateFormat.format(new Date(milliSenonds)));
                }
            }
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(cutFormat );
            sb.append(simpleDateFormat.format(new Date(milliSenonds)));
        }
        return sb.toString();
    }

    /**
     * Replaces the view's text with a spannable copy. Emoticon spans are scaled to the text size,
     * and every URL-like match becomes a QDURLSpan. The shared TouchSpannableListener is then
     * installed so that touches reach those spans.
     */
    public static void setSpannable(final Context context, TextView contentText) {
        CharSequence chars = contentText.getText();
        chars = EmoticonManager.getInstance(context).addScaledEmoticonSpans(chars, contentText.getTextSize());
        Spannable spannable = new SpannableString(chars);
        // The pattern takes an optional http, ftp or https prefix, a host that is either a dotted
        // name with a 2 to 6 letter ending or a dotted IPv4 address, an optional port and an
        // optional path. A bare name such as "a.bc" also matches.
        String regex = "((http:\\/\\/|ftp:\\/\\/|https:\\/\\/)?)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(\\/[a-zA-Z0-9\\&%_\\./-~-]*)?";
        Pattern pattern = Pattern.compile(regex);
        // Matching runs on the same emoticon-processed text the spannable was built from, so match
        // offsets line up with span positions.
        Matcher matcher = pattern.matcher(chars);
        while (matcher.find()) {
            String url = matcher.group();
            int start = matcher.start();
            int end = matcher.end();
            QDURLSpan span = new QDURLSpan(url);
            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentText.setText(spannable);
        // 开始响应点击事件
        contentText.setOnTouchListener(TouchSpannableListener.getInstance());
    }

    /**
     * The default drawable is set first, so the view shows the placeholder until a load replaces
     * it. The current user's avatar comes from ImageUtils. For anyone else, user info is fetched
     * remotely on every call, and the image load is posted to the main thread. A null,
     * non-UserInfo or error response leaves the placeholder. jid must be non-null.
     */
    public static void displayAvatar(String jid, final ImageView view) {
        view.setImageResource(R.drawable.global_default_boy_g);
        if (jid.equals(UserSession.getCurrentUser().jid)) {
            ImageUtils.displayCurrentUserAvatar(view);
        } else {
            BuddyManager.getInstance().fetchUserInfoRemote(jid, new ResponseCallback() {
                @Override
                public void onResp(Object data) {
                    if (data == null || !(data instanceof UserInfo)) {
                        return;
                    }
                    final UserInfo userInfo = (UserInfo) data;
                    ThreadUtils.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoader.getInstance().displayImage(FileManager.buildDownloadUrl(userInfo.avatar, true, "avatar"), view);
                        }
                    });
                }

                @Override
                public void onError(Object error) {

                }
            });
        }
    }

    /**
     * jid is always copied from the current user, which must be non-null. name, avatar and gender
     * stay null until UserSession has user info.
     */
    public static ComponentUserInfo getMyComponentUserInfo(){
        ComponentUserInfo info = new ComponentUserInfo();
        info.jid = UserSession.getCurrentUser().jid;
        if(UserSession.getCurrentUserInfo()!=null){
            info.name = UserSession.getCurrentUserInfo().name;
            info.avatar = UserSession.getCurrentUserInfo().avatar;
            info.gender = UserSession.getCurrentUserInfo().gender;
        }
        return info;
    }

    /**
     * Falls back to defaultName only when jid is empty or no record is found. A found record's
     * name is returned even if it is null. fetchUserInfo is passed straight to getUserInfoWithDb.
     */
    public static String getDisplayName(String jid, String defaultName, boolean fetchUserInfo) {
        String name = defaultName;
        if (!TextUtils.isEmpty(jid)) {
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfoWithDb(jid, fetchUserInfo);
            if (userInfo != null) {
                name = userInfo.name;
            }
        }
        return name;
    }

    /**
     * Same lookup as getDisplayName, but it always passes true to getUserInfoWithDb and returns
     * the avatar field.
     */
    public static String getDisplayAvatar(String jid, String defaultAvatar) {
        String avatar = defaultAvatar;
        if (!TextUtils.isEmpty(jid)) {
            UserInfo userInfo = UserInfoCache.getInstance().getUserInfoWithDb(jid, true);
            if (userInfo != null) {
                avatar = userInfo.avatar;
            }
        }
        return avatar;
    }
}
