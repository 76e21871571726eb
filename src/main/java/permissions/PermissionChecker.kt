package permissions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.core.BaseApplication
import java.lang.ref.WeakReference

/**
 * Runtime permissions for the whole app: the foreground activity registers itself and forwards
 * its permission results here, and each request's callback is answered once.
 */
object PermissionChecker {
    private var activeActivity = WeakReference<Activity>(null)
    private val pending = mutableMapOf<Int, PermissionCallback>()
    private var nextRequestCode = FIRST_REQUEST_CODE

    @JvmStatic
    fun setActiveActivity(activity: Activity) {
        activeActivity = WeakReference(activity)
    }

    @JvmStatic
    fun checkGrantedPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(BaseApplication.getContext(), permission) == PackageManager.PERMISSION_GRANTED

    /** Answers at once when the permission is held; without an active activity it counts as denied. */
    @JvmStatic
    fun requestPermission(permission: String, callback: PermissionCallback) {
        if (checkGrantedPermission(permission)) {
            callback.onPermissionsGranted()
            return
        }
        val activity = activeActivity.get() ?: return callback.onPermissionsDenied()
        val requestCode = nextRequestCode++
        pending[requestCode] = callback
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val callback = pending.remove(requestCode) ?: return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            callback.onPermissionsGranted()
        } else {
            callback.onPermissionsDenied()
        }
    }

    private const val FIRST_REQUEST_CODE = 7000
}
