package telemetry

import com.microsoft.appcenter.utils.async.AppCenterConsumer

/** Runs [onDone] once AppCenter reports it is enabled; a disabled (or unstarted) AppCenter skips it. */
class EnabledConsumer(private val onDone: () -> Unit) : AppCenterConsumer<Boolean> {
    override fun accept(enabled: Boolean) {
        if (enabled) onDone()
    }
}
