/*
 * Sends crash reports, analytics events and breadcrumbs to App Center. initialise starts the SDK
 * with the Analytics and Crashes services and registers a listener that attaches the appCenterKeys
 * map to each crash report as text. Every tracking call goes through runIfEnabled, which asks
 * AppCenter.isEnabled() asynchronously and passes the block to EnabledConsumer.
 */
package telemetry

import android.app.Application
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.analytics.EventProperties
import com.microsoft.appcenter.crashes.AbstractCrashesListener
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog
import com.microsoft.appcenter.crashes.model.ErrorReport

object Telemetry {
	@JvmStatic
	fun setUserId(userId: String) = runIfEnabled { AppCenter.setUserId(userId) }

	@JvmStatic
	fun initialise(application: Application, isDebugBuild: Boolean, secretKey: String) {
		// In debug builds or with an empty key, nothing is started or registered; later tracking
		// calls still go through runIfEnabled.
		if (isDebugBuild || secretKey.isEmpty()) return

		Crashes.setListener(object: AbstractCrashesListener() {
			override fun getErrorAttachments(report: ErrorReport?): MutableIterable<ErrorAttachmentLog>? {
				// Each entry becomes one "key: value" line, e.g. region to north gives "region:
				// north". The map is read when the SDK asks for attachments, so keys added after
				// initialise are included.
				return mutableListOf(ErrorAttachmentLog.attachmentWithText(appCenterKeys.map { entry -> "${entry.key}: ${entry.value}" }.joinToString("\n"), "attachment.txt"))
			}
		})

		AppCenter.start(application, secretKey, Analytics::class.java, Crashes::class.java)
	}

	/**
	 * Shared by setAppCenterKeys and the crash listener; putAll overwrites existing keys and never
	 * removes any.
	 */
	private val appCenterKeys = mutableMapOf<String, String>()

	@JvmStatic
	fun setAppCenterKeys(keys: Map<String, String>) = appCenterKeys.putAll(keys)

	@JvmStatic
	fun log(crumb: String) = runIfEnabled { Analytics.trackEvent("BreadCrumb", EventProperties().set("BreadCrumb", crumb)) }

	fun logEvent(eventName: String, map: Map<String, String>? = emptyMap()) {
		runIfEnabled { Analytics.trackEvent(eventName, map) }
	}

	@JvmStatic
	fun logException(throwable: Throwable?) {
		// Null throwables are dropped before the enabled check.
		if (throwable == null) return
		runIfEnabled { Crashes.trackError(throwable) }
	}


	private fun runIfEnabled(onDone: () -> Unit) {
		AppCenter.isEnabled().thenAccept(EnabledConsumer(onDone))
	}
}
