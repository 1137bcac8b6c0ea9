package com.belvovio.kegongchang.utils;

import static org.junit.Assert.assertEquals;

import com.belvovio.kegongchang.ui.model.LyricObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TreeMap;

/**
 * The player looks subtitle lines up by the keys 0..n-1 and compares begintime (ms) with the play
 * position, so lines must come back in time order with their times in milliseconds.
 */
public class LyricUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void linesAreKeyedInTimeOrderWithMillisecondTimes() throws Exception {
        File lrc = folder.newFile("lesson.lrc");
        String text = "\uFEFF[00:05.50][01:02.345]Repeated\r\n"
                + "[ti:Lesson one]\n"
                + "no time tag\n"
                + "[00:01.2]First\n";
        Files.write(lrc.toPath(), text.getBytes(StandardCharsets.UTF_8));

        TreeMap<Integer, LyricObject> lines = LyricUtils.read(null, lrc.getPath());

        assertEquals(3, lines.size());
        assertEquals(1200, lines.get(0).begintime);
        assertEquals("First", lines.get(0).lrc);
        assertEquals(5500, lines.get(1).begintime);
        assertEquals("Repeated", lines.get(1).lrc);
        assertEquals(62345, lines.get(2).begintime);
        assertEquals("Repeated", lines.get(2).lrc);
    }

    @Test
    public void missingFileGivesNoLines() {
        assertEquals(0, LyricUtils.read(null, new File(folder.getRoot(), "none.lrc").getPath()).size());
    }
}
