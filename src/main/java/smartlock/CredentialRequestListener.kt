package smartlock

import android.app.Activity
import app.ui.SmartLockManager
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Answers SmartLockManager.loadSmartLockCredentials: the saved user name and password when the
 * request found one, else (false, null, null). Nothing is answered once [activity] is finishing.
 */
class CredentialRequestListener(
    private val callback: (success: Boolean, username: String?, password: String?) -> Unit,
    manager: SmartLockManager,
    private val activity: Activity
) : OnCompleteListener<CredentialRequestResponse> {
    override fun onComplete(task: Task<CredentialRequestResponse>) {
        if (activity.isFinishing) return

        val credential = if (task.isSuccessful) task.result?.credential else null
        if (credential != null) {
            callback(true, credential.id, credential.password)
        } else {
            callback(false, null, null)
        }
    }
}
