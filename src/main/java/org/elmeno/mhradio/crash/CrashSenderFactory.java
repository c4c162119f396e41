/*
 * Plugs a crash-report sender into ACRA: each create call returns a new LogFileReportSender, and
 * enabled always reports true, so the sender is never switched off.
 */
package org.elmeno.mhradio.crash;

import android.content.Context;

import org.acra.config.CoreConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

public class CrashSenderFactory implements ReportSenderFactory {
    @Override
    public ReportSender create(Context context, CoreConfiguration coreConfiguration) {
        return new LogFileReportSender();
    }

    @Override
    public boolean enabled(CoreConfiguration coreConfiguration) {
        return true;
    }
}
