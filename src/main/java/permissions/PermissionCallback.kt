package permissions

/** The answer to one PermissionChecker.requestPermission call. */
interface PermissionCallback {
    fun onPermissionsGranted()

    fun onPermissionsDenied()
}
