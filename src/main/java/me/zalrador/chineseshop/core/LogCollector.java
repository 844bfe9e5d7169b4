/*
 * Builds a support log from the device's recent log output, either as a text string or inside a
 * dated zip file in the app's cache folder. Both paths go through collectLogs, which runs a logcat
 * dump and keeps only the newest LOG_LINE_COUNT lines in a Ring buffer before writing them out.
 * The zip path adds the caller's user info text ahead of the log lines. Failures are logged and
 * turned into a null file or into the exception text, rather than thrown.
 */
package me.zalrador.chineseshop.core;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogCollector {
    private static final String TAG = LogCollector.class.getSimpleName();
    private static final int LOG_LINE_COUNT = 1000;

    /**
     * Prefers the external cache folder and falls back to the internal one, returning null when
     * neither exists or the file can't be opened. The zip holds one entry, log.txt: the userInfo
     * text, a blank line, then the log lines.
     */
    public File getLogFile(Context context, String userInfo) {
        File folder = context.getExternalCacheDir();
        if (folder == null) {
            folder = context.getCacheDir();
            if (folder == null) {
                return null;
            }
        }
        folder.mkdirs();
        // The name carries only the day, so a second call on the same day overwrites the earlier
        // zip.
        File file = new File(folder, "support-" +
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".zip");
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Can't collect logs", e);
            return null;
        }
        try {
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
            OutputStreamWriter writer = new OutputStreamWriter(zipOutputStream);
            try {
                zipOutputStream.putNextEntry(new ZipEntry("log.txt"));
                writer.append(userInfo).append("\n\n");
                collectLogs(writer);
            } finally {
                // Closing the writer also closes the zip stream beneath it, which flushes the
                // buffer and completes the archive; an unclosed zip is left unreadable. The
                // finally runs this even when putNextEntry or the log dump fails.
                writer.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Can't collect logs", e);
            return null;
        }
        return file;
    }

    /**
     * Returns the same trimmed log as plain text with no user info; on an I/O failure the
     * exception's text is returned in place of the log.
     */
    public static String getLog() {
        try {
            StringWriter writer = new StringWriter();
            collectLogs(writer);
            return writer.toString();
        } catch (IOException e) {
            return e.toString();
        }
    }

    private static void collectLogs(Writer writer) throws IOException {
        // "-d" makes logcat print its current buffer and exit, so the read loop below ends; "*:D"
        // keeps debug level and above from every tag.
        Process process = Runtime.getRuntime().exec("logcat -d *:D");
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // keeps only the last LOG_LINE_COUNT lines
        Ring ring = new Ring(LOG_LINE_COUNT);
        try {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                ring.push(line);
            }
        } finally {
            bufferedReader.close();
            // The process's other streams are closed and the process destroyed even if reading
            // fails partway.
            process.getErrorStream().close();
            process.getOutputStream().close();
            process.destroy();
        }
        String lineSeparator = System.getProperty("line.separator");
        for (String ringLine : ring) {
            writer.append(ringLine);
            writer.append(lineSeparator);
        }
    }

    /**
     * Fixed-size circular buffer of strings that drops the oldest entry once full. One extra slot
     * is allocated so that start == end means empty and never full.
     */
    private static class Ring implements Iterable<String> {
        private final String[] items;
        private int start, end;

        public Ring(int size) {
            items = new String[size + 1];
        }

        public void push(String item) {
            items[end] = item;
            end++;
            if (end == items.length) {
                end = 0;
            }
            // After a write fills the last free slot, end catches up to start, so start moves on
            // one and the oldest item is dropped. Example with size 2 (three slots): push a, b
            // gives start 0, end 2; push c writes slot 2 and wraps end to 0, then start moves to
            // 1, so iteration yields b, c.
            if (start == end) {
                start++;
                if (start == items.length) {
                    start = 0;
                }
            }
        }

        @Override
        public Iterator<String> iterator() {
            return new Iterator<String>() {
                private int current = start - 1;

                @Override
                public boolean hasNext() {
                    // hasNext itself advances the cursor, so each next call must follow exactly
                    // one hasNext call; iteration starts at start and stops on reaching end.
                    current++;
                    if (current == items.length) {
                        current = 0;
                    }
                    return current != end;
                }

                @Override
                public String next() {
                    return items[current];
                }

                @Override
                public void remove() {
                }
            };
        }
    }
}
