/*
 * Wraps a Google Play services credentials client for reading saved sign-in credentials, saving
 * new ones and turning off automatic sign-in. The client is built once in the constructor with the
 * save dialog forced on. Each request method then hands its task's completion to a separate
 * listener object.
 */
package app.ui

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import app.navigation2.ActionDispatcher
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.tasks.Task
import smartlock.CredentialRequestListener

public class SmartLockManager(context: Context) {
    var client: CredentialsClient? = null

    /**
     * Stops automatic sign-in with stored credentials; UserCredentialStore.clear calls this on a
     * freshly built instance when the user's data is wiped.
     */
    public fun disableSmartLock() {
        client?.disableAutoSignIn()
    }

    companion object {
        const val defaultFlags = 0
    }

    init {
        val builder = CredentialsOptions.Builder()
                .forceEnableSaveDialog()
                .build()
        client = Credentials.getClient(context, builder)
    }

    /**
     * A null activity returns at once, so callback is never invoked in that case. Otherwise it
     * asks for password credentials and ID tokens, and passes the callback, this manager and the
     * activity to a CredentialRequestListener.
     */
    public fun loadSmartLockCredentials(activity: Activity?, callback: (success: Boolean, username:String?, password:String?) -> Unit) {
        if (activity === null) {
            return
        }

        val request = CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .setIdTokenRequested(true)
                .build()
        val task = client?.request(request)
        task?.addOnCompleteListener(CredentialRequestListener(callback, this, activity))
    }

    public fun saveToSmartLock(email: String, password: String, fragment: Fragment, callback: () -> Unit) {
        val credential = Credential.Builder(email)
                .setPassword(password)
                .build()
        // save returns a Task<Void>; the unchecked cast widens it to Task<Any?> so it can take an
        // ActionDispatcher listener, which is built with 8, the callback and the fragment.
        @Suppress("UNCHECKED_CAST")
        val task = client?.save(credential) as Task<Any?>?
        task?.addOnCompleteListener(ActionDispatcher(8, callback, fragment))
    }
}
