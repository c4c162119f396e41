/*
 * Turns an ACRA crash report into text and stores it. send builds one line per chosen report
 * field, logs the whole text at error level, then hands it to a background thread that writes it
 * to a new timestamped file under the app's external "log" directory. Write failures are only
 * logged and never rethrown.
 */
package org.elmeno.mhradio.crash;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.acra.ReportField;
import org.acra.data.CrashReportData;
import org.acra.sender.ReportSender;
import org.elmeno.mhradio.util.Logger;

public class LogFileReportSender implements ReportSender {

    private static final String logTag = Logger.getTag(LogFileReportSender.class);

    private void writeLogFile(Context context, String msg) {
        // The name has one-second resolution, so two crashes in the same second map to the same
        // file name.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.getDefault());
        try {
            String logFileName = "app-crash-report-" + df.format(System.currentTimeMillis()) + ".log";
            // Returns null when shared storage is unavailable; no internal-storage fallback is
            // tried.
            File logFileDirectory = context.getExternalFilesDir("log");
            if (logFileDirectory == null) {
                Logger.error(logTag, "no log directory");
                return;
            }
            String logFilePath = logFileDirectory.getAbsolutePath() + File.separator + logFileName;
            File logFile = new File(logFilePath);
            // False when the file already exists, so an earlier report is never overwritten.
            boolean logFileCreated = logFile.createNewFile();
            if (logFileCreated) {
                // Encoded with the platform default charset. The stream is closed even when the
                // write fails.
                try (FileOutputStream fileOutputStream = new FileOutputStream(logFilePath)) {
                    fileOutputStream.write(msg.getBytes());
                }
            } else {
                Logger.error(logTag, "Create log file is failed");
            }
        } catch (Exception exception) {
            // Catches I/O and security failures alike; only the message is logged, not the stack
            // trace.
            Logger.error(logTag, "Write crash log is failed: ", exception.getMessage());
        }
    }

    @Override
    public void send(Context context, CrashReportData data) {

        StringBuilder builder = new StringBuilder();
        // Each line reads FIELD:value with a CRLF ending; a null value appends the text null.
        builder.append(ReportField.APP_VERSION_CODE).append(":").append(data.getString(ReportField.APP_VERSION_CODE)).append("\r\n");
        builder.append(ReportField.APP_VERSION_NAME).append(":").append(data.getString(ReportField.APP_VERSION_NAME)).append("\r\n");
        builder.append(ReportField.PACKAGE_NAME).append(":").append(data.getString(ReportField.PACKAGE_NAME)).append("\r\n");
        builder.append(ReportField.PHONE_MODEL).append(":").append(data.getString(ReportField.PHONE_MODEL)).append("\r\n");
        builder.append(ReportField.ANDROID_VERSION).append(":").append(data.getString(ReportField.ANDROID_VERSION)).append("\r\n");
        builder.append(ReportField.BUILD).append(":").append(data.getString(ReportField.BUILD)).append("\r\n");
        builder.append(ReportField.BRAND).append(":").append(data.getString(ReportField.BRAND)).append("\r\n");
        builder.append(ReportField.STACK_TRACE).append(":").append(data.getString(ReportField.STACK_TRACE)).append("\r\n");
        builder.append(ReportField.USER_CRASH_DATE).append(":").append(data.getString(ReportField.USER_CRASH_DATE)).append("\r\n");

        // Logged on the calling thread before the file write starts, so this copy does not depend
        // on the background thread finishing.
        Logger.error(logTag, "Crash: ", builder.toString());

        // send returns without waiting for the write, so a failure there never reaches ACRA.
        new Thread() {
            @Override
            public void run() {
                writeLogFile(context, builder.toString());
            }
        }.start();

    }
}
