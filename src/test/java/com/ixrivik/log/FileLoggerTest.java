/*
 * Walks through the static FileLogger API on the Robolectric application, with external storage
 * marked as mounted. The test clears the named log first. It then writes one entry and matches the
 * whole file against the entry format. Next it checks the counter and the first-run and updated
 * flags kept for the context. Last, it deletes the named log, which must remove the file and reset
 * the count.
 */
package com.ixrivik.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {
    @Test
    public void writesDatedEntriesCountsSetsFlagsAndDeletes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(FileLogger.logFilePath("filelogger_test.txt"));
        // The log is cleared first because the regex below must match the entire file, and the
        // count must then reach exactly 2.
        FileLogger.deleteNamedLogFile("filelogger_test", context);

        FileLogger.writeLog("{\"a\":1}", "tag", "filelogger_test");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        String stamp = "\\d{4}年\\d\\d月\\d\\d日   \\d\\d:\\d\\d:\\d\\d";
        // String.matches needs the whole text to fit the pattern. That pattern is two timestamps
        // separated by three spaces, then ----Version:1.0.3----, the raw message, and two CRLF
        // pairs. Any earlier entry left in the file makes the match fail.
        assertTrue(text, text.matches(stamp + "   " + stamp + "----Version:1\\.0\\.3----\\{\"a\":1\\}\r\n\r\n"));

        FileLogger.incrementLogCount(context);
        FileLogger.incrementLogCount(context);
        assertEquals(2, FileLogger.readLogCount(context));
        assertTrue(FileLogger.isFirstRun(context));
        FileLogger.markNotFirstRun(context);
        assertFalse(FileLogger.isFirstRun(context));
        FileLogger.setUpdatedLogFlag(context, true);
        assertTrue(FileLogger.isLogUpdated(context));

        FileLogger.deleteNamedLogFile("filelogger_test", context);
        assertFalse(file.exists());
        // deleteNamedLogFile resets the count as well as removing the file.
        assertEquals(0, FileLogger.readLogCount(context));
    }
}
