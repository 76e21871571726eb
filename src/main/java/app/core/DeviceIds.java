package app.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import permissions.PermissionChecker;

public final class DeviceIds {
	/**
	 * Get Device ID
	 *
	 * @return Unique Device ID
	 */
	public static String getAndroidId() {
		// Needs BaseApplication.instance set, otherwise getContext returns null.
		return Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Get Device IMEI
	 *
	 * @return Unique Device IMEI
	 */
	@SuppressLint("MissingPermission")
	public static String getDeviceId() {
		// Stays empty without READ_PHONE_STATE or a telephony service, or when the platform refuses
		// the IMEI, though TelephonyManager.getDeviceId can itself return null.
		String deviceID = "";
		if (PermissionChecker.INSTANCE.checkGrantedPermission(Manifest.permission.READ_PHONE_STATE)) {
			TelephonyManager telephonyManager = ((TelephonyManager) BaseApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE));
			if (telephonyManager != null) {
				try {
					deviceID = telephonyManager.getDeviceId();
				} catch (SecurityException e) {
					// Android 10 and later refuse it to apps that are not the system's, whatever their permissions.
				}
			}
		}
		return deviceID;
	}

	/**
	 * Get Device Unique ID
	 *
	 * @return Unique Device UID
	 */
	public static String getUniqueID() {
		// The values are joined, Android ID first. "0" when both give nothing: an empty id would have
		// a new one made at every start.
		String androidId = getAndroidId();
		String deviceId = getDeviceId();
		String uniqueId = (androidId == null ? "" : androidId) + (deviceId == null ? "" : deviceId);
		return uniqueId.isEmpty() ? "0" : uniqueId;
	}
}
