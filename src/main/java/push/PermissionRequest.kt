package push

import app.core.BaseApplication
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import logging.AppLogger
import telemetry.Preferences

/**
 * The user's push choice and the device's registration with the push backend (PushRegistrar).
 * With push on, the device registers its Firebase token; with push off, or when Firebase is not
 * set up in this process, it registers for the inbox only.
 */
object PermissionRequest {

    /** The same object, for callers that reach it through an instance. */
    val instance: PermissionRequest
        get() = this

    enum class PushStatus {
        /** The user turned push on. */
        ENABLED,

        /** The user turned push off. */
        DISABLED,

        /** The user has not chosen yet. */
        NOT_DETERMINED
    }

    private const val PREF_PUSH_ENABLED = "PushEnabled"

    /** The registration id PushRegistrar sends for a device that takes no push. */
    private const val INBOX_ONLY = "INBOXONLY"

    fun pushStatus(): PushStatus = when {
        !Preferences.contains(PREF_PUSH_ENABLED) -> PushStatus.NOT_DETERMINED
        Preferences.getBoolean(PREF_PUSH_ENABLED, false) -> PushStatus.ENABLED
        else -> PushStatus.DISABLED
    }

    fun enablePush() {
        Preferences.putBoolean(PREF_PUSH_ENABLED, true)
        refreshRegistration(true)
    }

    fun disablePush() {
        Preferences.putBoolean(PREF_PUSH_ENABLED, false)
        refreshRegistration(true)
    }

    /**
     * Registers the device again. Without force, PushRegistrar skips it while the same id was
     * registered within its frequency period.
     */
    fun refreshRegistration(force: Boolean = false) {
        if (pushStatus() == PushStatus.DISABLED || FirebaseApp.getApps(BaseApplication.getContext()).isEmpty()) {
            if (force) {
                PushRegistrar.registerDeviceInboxOnly()
            } else {
                PushRegistrar.refreshRegistration(INBOX_ONLY)
            }
            return
        }

        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token ->
                if (force) {
                    PushRegistrar.registerDevice(token)
                } else {
                    PushRegistrar.refreshRegistration(token)
                }
            }
            .addOnFailureListener { AppLogger.e(it, "Push token unavailable") }
    }
}
