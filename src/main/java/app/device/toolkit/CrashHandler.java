/*
 * Writes an uncaught exception to a timestamped text file, then reports it and passes it on.
 * uncaughtException builds a header from Build fields and the version fields, appends the stack
 * traces, and writes the text under the static logDirectory. It then calls the callback with the
 * path and text, and last calls defaultHandler. The public fields are read only when a crash
 * arrives, so their values at that moment decide the path, the header and the forwarding.
 */
package app.device.toolkit;

import android.content.Context;
import android.os.Build;

import app.core.CrashReporter;
import app.ui.dialog.AppUtilKt;
import app.util.StringHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Shared instance; the constructor sets nothing, so every field keeps its Java default until
     * assigned from outside.
     */
    public static CrashHandler instance = new CrashHandler();

    public Context context;
    public static String logDirectory;
    public int versionCode;
    public String versionName;
    public CrashCallback callback;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public boolean initialized;

    public CrashHandler() {
    }

    /**
     * The file name is crash_ plus a 17-digit local timestamp down to milliseconds; a later crash
     * in the same millisecond overwrites that file.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Get the file name of the crash file
        String crashFile = CrashHandler.logDirectory + File.separator + "crash_"
                + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date(System.currentTimeMillis()))
                + ".txt";

        // Create log file
        boolean createSuccess = AppUtilKt.createFileIfMissing(AppUtilKt.toFileOrNull(crashFile));
        // A failed create skips only the file write below; the callback and defaultHandler still run.
        StringBuilder builder = new StringBuilder();
        // Unassigned version fields print as 0 and "null", since string concatenation renders them
        // that way.
        builder.append(StringHelper.concat("\n************* Crash Log Head ****************", "\nDevice Manufacturer: ")
                + Build.MANUFACTURER // 设备生产厂商
                + "\nDevice Model       : " + Build.MODEL // 设备型号
                + "\nAndroid Version    : " + Build.VERSION.RELEASE // 系统版本
                + "\nAndroid SDK        : " + Build.VERSION.SDK_INT // SDK版本
                + "\nApp VersionName    : " + versionName
                + "\nApp VersionCode    : " + versionCode
                + "\n************* Crash Log Head ****************\n\n");
        Writer writer = new StringWriter();
        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(writer);
            // printStackTrace already prints the cause chain; the loop then prints each cause's
            // trace again on its own, one after another.
            e.printStackTrace(printWriter);
            Throwable cause = e.getCause();
            // 循环着把所有的异常信息写入writer中
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();// 记得关闭
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
        String result = builder.append(writer.toString()).toString();

        File logFile = new File(crashFile);
        if (createSuccess && result != null) {
            boolean fileCreated;
            // An existing path counts only if it is a regular file; a directory of that name skips
            // the write.
            if (logFile.exists()) {
                fileCreated = logFile.isFile();
            } else {
                // Missing parent directories are created first; createNewFile returns false if the
                // file appeared in between, which also skips the write.
                File parentFile = logFile.getParentFile();
                boolean dirCreated = parentFile != null &&
                        (parentFile.exists() ? parentFile.isDirectory() : parentFile.mkdirs());
                fileCreated = dirCreated;
                if (dirCreated) {
                    try {
                        fileCreated = logFile.createNewFile();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        fileCreated = false;
                    }
                }
            }
            if (fileCreated) {
                BufferedWriter writer1 = null;
                try {
                    writer1 = new BufferedWriter(new FileWriter(logFile, false));
                    writer1.write(result);
                } catch (IOException e1) {
                    e1.printStackTrace();
                } finally {
                    if (writer1 != null) {
                        try {
                            writer1.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }
        // Notify the crash callback
        if (callback != null) {
            // Any Throwable from the cast or the callback is printed and swallowed, so
            // defaultHandler is still reached; crashFile is passed even when nothing was written.
            try {
                ((CrashReporter) callback).onCrash(t, e, crashFile, result);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
        // Forwarding to the previous handler, when one is set, lets the normal crash handling
        // follow the logging.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    public interface CrashCallback {
        void onCrash(Thread thread, Throwable throwable, String crashFile, String crashLog);
    }
}
