/*
 * Checks that a silently reported exception ends up as a single crash log file in the app's
 * external "log" folder. ACRA schedules a sender job; the test finds that job, starts ACRA's
 * JobSenderService with the job's id and extras, and polls the folder until the report holds the
 * expected fields.
 */
package org.elmeno.mhradio.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.acra.ACRA;
import org.acra.sender.JobSenderService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.elmeno.mhradio.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest extends AppTestSupport {

    /**
     * Returns an empty string unless the folder holds exactly one file with the crash-report
     * prefix, so the wait keeps polling while the folder is missing, empty or crowded.
     */
    private static String readLog(File folder) {
        File[] logs = folder.listFiles();
        if (logs == null || logs.length != 1 || !logs[0].getName().startsWith("app-crash-report-")) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(logs[0].toPath()), Charset.defaultCharset());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void reportedExceptionIsWrittenToTheLogFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("crash for the log"));

        // The system's job scheduler runs the sender job that ACRA scheduled.
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        waitFor(() -> !scheduler.getAllPendingJobs().isEmpty());
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(JobSenderService.class.getName(), job.getService().getClassName());
        // The service is created and started here with parameters carrying only the job's id and
        // extras.
        Robolectric.buildService(JobSenderService.class).create().get().onStartJob(new JobParameters(null, null,
                job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));

        File folder = app.getExternalFilesDir("log");
        // Polling for the date field waits until the report text has been written, not just the
        // file created.
        waitFor(() -> readLog(folder).contains("USER_CRASH_DATE:"));
        String log = readLog(folder);
        // Fields end in CRLF, so including it makes each assertion match the whole value.
        assertTrue(log.contains("PACKAGE_NAME:org.elmeno.mhradio\r\n"));
        assertTrue(log.contains("APP_VERSION_NAME:1.0\r\n"));
        assertTrue(log.contains("java.lang.IllegalStateException: crash for the log"));
    }
}
