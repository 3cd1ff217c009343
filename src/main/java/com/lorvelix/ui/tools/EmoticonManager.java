/*
 * Turns emoticon tags found in text into inline images, and detects and deletes tags, through one
 * process-wide instance. On creation it parses emoticon/emoji.xml from the assets into a list.
 * From that list it builds a tag-to-emoticon map and a single regex that matches any tag. The span
 * and check methods use the regex; deletion uses only the map. Images are loaded for each match
 * from emoticon/<parent>/<filename> in the assets.
 */
package com.lorvelix.ui.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.lorvelix.entity.Emoticon;
import com.lorvelix.utils.AssetUtils;
import com.lorvelix.utils.bitmap.ImageUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class EmoticonManager {
    private static EmoticonManager sInstance = null;
    private Context context;
    public List<Emoticon> emoticons;
    private Pattern emoticonPattern;
    public HashMap<String, Emoticon> emoticonMap;

    /**
     * Lazy, synchronized creation that stores the application context. A null context before
     * creation returns null, and after creation the argument is ignored.
     */
    public synchronized static EmoticonManager getInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new EmoticonManager(context.getApplicationContext());

        }
        return sInstance;
    }

    private EmoticonManager(Context context) {
        this.context = context;
        loadEmoticons();
    }

    /**
     * 获取表情数量
     */
    public int getEmoticonCount() {
        return emoticons != null ? emoticons.size() : 0;
    }

    /**
     * 获取表情集合
     */
    public List<Emoticon> getEmoticons() {
        return emoticons;
    }

    /**
     * 为文本添加Emoticon
     *
     * @param text
     * @return Spanned
     */
    public CharSequence addEmoticonSpans(CharSequence text) {
        // Each match gets an ImageSpan with alignment 0 (ALIGN_BOTTOM) covering exactly its
        // characters; EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        Matcher matcher = emoticonPattern.matcher(text);
        while (matcher.find()) {
            Emoticon emoticon = emoticonMap.get(matcher.group());
            Bitmap bitmap = AssetUtils.loadAssetBitmap(context, "emoticon/" + emoticon.parent + "/" + emoticon.filename);
            sb.setSpan(new ImageSpan(context, bitmap, 0),
                    matcher.start(),
                    matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /**
     * 为文本添加Emoticon
     *
     * @param text      :文本
     * @param textSizePx：字体大小
     */
    public CharSequence addScaledEmoticonSpans(CharSequence text, float textSizePx) {
        // Null text is returned unchanged.
        if (text != null) {
            SpannableStringBuilder sb = new SpannableStringBuilder(text);
            Matcher matcher = emoticonPattern.matcher(text);
            while (matcher.find()) {
                Emoticon emoticon = emoticonMap.get(matcher.group());
                Bitmap bitmap = AssetUtils.loadAssetBitmap(context, "emoticon/" + emoticon.parent + "/" + emoticon.filename);
                // The image is scaled to a square of the text size, truncated to whole pixels:
                // 42.7f gives 42 by 42.
                bitmap = ImageUtils.scaleBitmap(bitmap, (int) textSizePx, (int) textSizePx);
                sb.setSpan(new CenteredImageSpan(context, bitmap, 0),
                        matcher.start(),
                        matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text = sb;
        }
        return text;
    }

    /**
     * 判断是否是表情符号聊天文字
     *
     * @param text
     */
    public boolean isAllEmoticons(CharSequence text) {
        // True only when the length is six times the match count, so each tag is taken as six
        // characters: two tags alone give length 12 and 2 matches. Empty text gives 0 and 0, so it
        // counts as all emoticons.
        boolean allEmoticon = false;

        if (text != null) {
            int matchCount = 0;
            Matcher matcher = emoticonPattern.matcher(text);
            while (matcher.find()) {
                ++matchCount;
            }

            if (text.length() == matchCount * 6) {
                allEmoticon = true;
            }
        }

        return allEmoticon;
    }

    /**
     * 是否包含表情
     * @return
     */
    public boolean containsEmoticon(CharSequence text) {
        if(text == null) return false;
        Matcher matcher = emoticonPattern.matcher(text);
        if(matcher.find()){
            return true;
        }
        return false;
    }

    /**
     * Deletes the character before cursor position pos, or the whole tag when the text from the
     * last '/' before pos up to pos is a key in emoticonMap. A pos below 1 returns s unchanged,
     * and a pos past the end is clamped to the length. Example: with a key "/abcde" in the map, s
     * = "hi/abcde!" and pos 8 find the slash at index 2, take key "/abcde" and return "hi!".
     * Without that key, only the 'e' at index 7 is removed, giving "hi/abcd!".
     */
    public String deleteEmoticonAt(String s, int pos) {
        if (pos >= 1) {
            int startIndex = -1;

            if (pos > s.length()) {
                pos = s.length();
            }

            // 判断最左一个/所在之处
            startIndex = s.indexOf("/");

            if (startIndex != -1 && startIndex < pos) {
                // 从前往后遍历
                while (startIndex < pos) {
                    int tmpIndex = s.indexOf("/", startIndex + 1);
                    if (tmpIndex == -1 || tmpIndex >= pos) {
                        break;
                    } else {
                        startIndex = tmpIndex;
                    }
                }

                // 尝试获取表情key
                String key = s.substring(startIndex, pos);
                if (emoticonMap.containsKey(key)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(s.substring(0, startIndex)).append(s.substring(pos, s.length()));
                    s = sb.toString();
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(s.substring(0, pos - 1)).append(s.substring(pos, s.length()));
                    s = sb.toString();
                }
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(s.substring(0, pos - 1)).append(s.substring(pos, s.length()));
                s = sb.toString();
            }
        }
        return s;
    }

    /**
     * 加载表情数据
     */
    private void loadEmoticons() {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // Android's parser reports local names by default; the handler reads them.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            EmoticonXmlHandler handler = new EmoticonXmlHandler();
            try (InputStream in = context.getAssets().open("emoticon/emoji.xml")) {
                sp.parse(in, handler);
            }
            emoticons = handler.getEmoticons();

            // Each tag is quoted so that regex characters in it match literally. Alternation tries
            // tags in list order, so if a tag that is a prefix of another comes first, the longer
            // tag is never matched.
            StringBuilder patternSB = new StringBuilder(emoticons.size() * 3);
            patternSB.append('(');
            emoticonMap = new HashMap<>();
            for (int i = 0; i < emoticons.size(); ++i) {
                Emoticon emo = emoticons.get(i);
                patternSB.append(Pattern.quote(emo.tag)).append('|');
                emoticonMap.put(emo.tag, emo);
            }
            // Replaces the trailing '|' with ')'. An empty list leaves "(", which becomes ")" and
            // fails to compile. Parse and I/O errors here are only printed, and fields already set
            // keep their values.
            patternSB.replace(patternSB.length() - 1, patternSB.length(), ")");
            emoticonPattern = Pattern.compile(patternSB.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
