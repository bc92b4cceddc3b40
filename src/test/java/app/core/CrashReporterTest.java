/*
 * Calls CrashHandler.uncaughtException directly and checks that it starts a chooser wrapping a
 * send intent. The intent's text must contain the exception message and the package name. A second
 * call, with the log directory pointing at a plain file, must still start a chooser.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.toolkit.CrashHandler;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    @Test
    public void uncaughtExceptionOffersTheReportByEmail() throws Exception {
        CrashHandler handler = CrashHandler.instance;
        // Cleared on the shared static handler before both calls.
        handler.defaultHandler = null;
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("com.wenkin.where"));

        // no log file can be made (its folder is a file): the report is offered all the same
        File notAFolder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash");
        // createNewFile returns true only if nothing existed at that path, so the directory path
        // now names a regular file.
        assertTrue(notAFolder.createNewFile());
        String logDirectory = CrashHandler.logDirectory;
        CrashHandler.logDirectory = notAFolder.getPath();
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The static path is restored so that later tests use the real log directory.
        CrashHandler.logDirectory = logDirectory;
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
