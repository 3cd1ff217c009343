package com.lorvelix.utils;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a name into tokens for sorting and indexing: a run of Latin-1 characters is one LATIN
 * token, each Chinese character a PINYIN token whose target is its pinyin in capitals, anything
 * else an UNKNOWN token. The pinyin comes from the platform's Han-Latin transliterator.
 */
public class PinyinHelper {

    public static class PinyinToken {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public final int type;
        /** The original text. */
        public final String source;
        /** The pinyin of a PINYIN token, else the original text. */
        public final String target;
        // The target under the names that some callers read.
        public final String pinyin;
        public final String fullPinyin;
        public final String initials;
        public final String altPinyin;

        PinyinToken(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
            this.pinyin = target;
            this.fullPinyin = target;
            this.initials = target;
            this.altPinyin = target;
        }
    }

    private static PinyinHelper instance;

    private final Transliterator transliterator;

    private PinyinHelper() {
        transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    public ArrayList<PinyinToken> toPinyinTokens(String text) {
        ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>();
        if (text == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 256) {
                if (c != ' ') {
                    latin.append(c);
                    continue;
                }
            }
            if (latin.length() > 0) {
                String s = latin.toString();
                tokens.add(new PinyinToken(PinyinToken.LATIN, s, s));
                latin.setLength(0);
            }
            if (c == ' ') {
                continue;
            }
            String s = String.valueOf(c);
            if (CharClassUtil.isChineseChar(c)) {
                tokens.add(new PinyinToken(PinyinToken.PINYIN, s, transliterator.transliterate(s)));
            } else {
                tokens.add(new PinyinToken(PinyinToken.UNKNOWN, s, s));
            }
        }
        if (latin.length() > 0) {
            String s = latin.toString();
            tokens.add(new PinyinToken(PinyinToken.LATIN, s, s));
        }
        return tokens;
    }

    public ArrayList<PinyinToken> getTokens(String text) {
        return toPinyinTokens(text);
    }

    public ArrayList<PinyinToken> toTokens(String text) {
        return toPinyinTokens(text);
    }
}
