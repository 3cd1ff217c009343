package com.baidu.music.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A song's timed lyric read from an LRC file: lines such as "[01:02.50]text", a line may carry several times.
 * The handler hears of the parsed lyric, or of an error (1: the file can't be read, 2: no file).
 */
public class Lyric {

    public interface ParserHandler {
        void onParsed(Lyric lyric);

        void onError(int error);
    }

    /** One timed line. */
    public static class Sentence {
        public final long mTime;
        public final String mText;

        Sentence(long time, String text) {
            mTime = time;
            mText = text;
        }
    }

    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

    private final ParserHandler mHandler;
    private String mLyricPath;
    private final List<Sentence> mSentences = new ArrayList<Sentence>();

    public Lyric(ParserHandler handler) {
        mHandler = handler;
    }

    public void setLyricPath(String path) {
        mLyricPath = path;
    }

    public void init(File file) {
        if (file == null || !file.isFile()) {
            mHandler.onError(2);
            return;
        }
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                Matcher m = TIME.matcher(line);
                List<Long> times = new ArrayList<Long>();
                int end = 0;
                while (m.find() && m.start() == end) {
                    String frac = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
                    times.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000
                            + Long.parseLong(frac));
                    end = m.end();
                }
                for (Long t : times) {
                    mSentences.add(new Sentence(t, line.substring(end).trim()));
                }
            }
        } catch (IOException e) {
            mHandler.onError(1);
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        Collections.sort(mSentences, new Comparator<Sentence>() {
            public int compare(Sentence a, Sentence b) {
                return a.mTime < b.mTime ? -1 : a.mTime == b.mTime ? 0 : 1;
            }
        });
        mHandler.onParsed(this);
    }
}
