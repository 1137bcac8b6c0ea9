/*
 * Parses an .lrc file in two passes. The first pass reads each line's leading time tags and makes
 * one LyricObject per tag, all sharing that line's text. The second sorts them by begintime, gives
 * each its endtime and timeline from the next entry, and stores it in a TreeMap by index. A read
 * error, including a missing file, is printed and parsing stops, but the lines read so far are
 * still returned, possibly as an empty map.
 */
package com.belvovio.kegongchang.utils;

import android.content.Context;

import com.belvovio.kegongchang.ui.model.LyricObject;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an .lrc subtitle file ("[mm:ss.xx]text" lines, several time tags per line allowed) into
 * lines keyed 0..n-1 in time order. Times are in milliseconds: begintime, endtime (the next line's
 * begin, or begin + 5 s for the last one) and timeline (the length).
 */
public class LyricUtils {

    /**
     * The groups are minutes, seconds and an optional fraction after a dot or colon. Tags such as
     * [ti:...] have no digits and do not match.
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

    private static final int LAST_LINE_LENGTH_MS = 5000;

    public static TreeMap<Integer, LyricObject> read(Context context, String path) {
        List<LyricObject> lines = new ArrayList<LyricObject>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                // Drops a UTF-8 byte order mark, which would otherwise stop the first line's tag
                // from matching at position 0.
                if (line.length() > 0 && line.charAt(0) == '\uFEFF') {
                    line = line.substring(1);
                }
                Matcher m = TIME_TAG.matcher(line);
                List<Integer> times = new ArrayList<Integer>();
                int textStart = 0;
                // Only tags that follow one another from the start of the line count.
                // "[00:01.00][00:05.50]Hi" gives 1000 and 5500 with text "Hi", and a tag further
                // into the text stays part of the text.
                while (m.find() && m.start() == textStart) {
                    times.add(toMillis(m.group(1), m.group(2), m.group(3)));
                    textStart = m.end();
                }
                // The text may be empty; tagged lines with no text are still added.
                String text = line.substring(textStart).trim();
                for (Integer time : times) {
                    LyricObject lyric = new LyricObject();
                    lyric.begintime = time;
                    lyric.lrc = text;
                    lines.add(lyric);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Collections.sort is stable, so entries with equal times keep their file order.
        Collections.sort(lines, new Comparator<LyricObject>() {
            @Override
            public int compare(LyricObject a, LyricObject b) {
                return a.begintime < b.begintime ? -1 : (a.begintime == b.begintime ? 0 : 1);
            }
        });
        TreeMap<Integer, LyricObject> result = new TreeMap<Integer, LyricObject>();
        for (int i = 0; i < lines.size(); i++) {
            LyricObject lyric = lines.get(i);
            // With begins 1000 and 5500, the first gets endtime 5500 and timeline 4500, and the
            // last gets 10500 and 5000. Equal begins give a timeline of 0.
            lyric.endtime = i + 1 < lines.size() ? lines.get(i + 1).begintime : lyric.begintime + LAST_LINE_LENGTH_MS;
            lyric.timeline = lyric.endtime - lyric.begintime;
            // Keys are positions 0..n-1 in time order, not times.
            result.put(i, lyric);
        }
        return result;
    }

    /** "mm", "ss" and the optional fraction ("xx" hundredths or "xxx" milliseconds). */
    private static int toMillis(String minutes, String seconds, String fraction) {
        // "01", "02" and "5" give (60 + 2) * 1000 + 500 = 62500.
        int ms = (Integer.parseInt(minutes) * 60 + Integer.parseInt(seconds)) * 1000;
        if (fraction != null) {
            // One digit is tenths and two are hundredths. Three or more use the first three as
            // milliseconds, so "1234" adds 123.
            if (fraction.length() == 1) {
                ms += Integer.parseInt(fraction) * 100;
            } else if (fraction.length() == 2) {
                ms += Integer.parseInt(fraction) * 10;
            } else {
                ms += Integer.parseInt(fraction.substring(0, 3));
            }
        }
        return ms;
    }
}
