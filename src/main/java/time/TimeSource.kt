/*
 * Serves the current time from one shared NtpClient once it has synced, or else from the device
 * clock; each such fallback starts a background sync and logs telemetry unless DisableNTP is set.
 */
package time

import bundling.SettingsStrings.NNSettingsBool
import telemetry.Telemetry
import java.util.Date
import kotlin.concurrent.thread

object TimeSource {
    private val ntpClient = NtpClient()

    /**
     * 获取当前时间，使用 NTP 服务器（如果可用）
     *
     */
    val now: Date get() {
        return if (!NNSettingsBool("DisableNTP") && ntpClient.hasNtpTime) {
            Date(ntpClient.realTime)
        } else {
            if (!NNSettingsBool("DisableNTP")) {
                refresh()
                Telemetry.logEvent("Retrieved time without NTP")
            }
            Date()
        }
    }

    fun refresh() {
        if (NNSettingsBool("DisableNTP")) return
        // 在后台线程中请求 NTP 时间
        thread {
            ntpClient.requestTime()
        }
    }
}
