/*
 * Carries the device information for a crash report; the device field is the only state, read with
 * getDevice and replaced with setDevice.
 */
package crash.report;

import java.util.Date;

public final class CrashReport {
    public de.b_2 device;

    public CrashReport() {
    }

    public void setThreadName(String str) {
    }

    public void setAppStartTime(Date date) {
    }

    public void setAppErrorTime(Date date) {
    }

    public void setStackTrace(String str) {
    }

    public void setId(String str) {
    }

    public de.b_2 getDevice() {
        return this.device;
    }

    public void setDevice(de.b_2 device) {
        this.device = device;
    }
}
