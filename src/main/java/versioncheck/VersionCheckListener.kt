/*
 * Receives a version check's outcome: the parsed answer, which may be null, or the request's
 * error.
 */
package versioncheck

import com.cyrolor.framework.nnsettings.versioncheck.model.VersionCheckPOJO

/** Gets the result of VersionCheckPresenter.checkVersion. */
interface VersionCheckListener {
    fun onVersionCheckResponse(model: VersionCheckPOJO?)

    fun onVersionCheckErrorResponse(error: Throwable)
}
