/*
 * Collects the device's identity and app details into a DeviceInfo value. Each call to
 * getDeviceInfo reads the Android id, the installed version name, the Build fields and the default
 * locale afresh.
 */
package app.device

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.Locale

/** What the device tells the backend about itself. */
data class DeviceInfo(
    val deviceType: String,
    val deviceModel: String,
    val deviceSerial: String,
    val deviceOem: String,
    val osVersion: String,
    val appVersion: String,
    val devicePrettyName: String,
    val language: String
)

class DeviceInfoProvider(private val context: Context) {
    fun getDeviceInfo(): DeviceInfo {
        // ANDROID_ID can be null, and then the serial becomes "unknown".
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown"
        // A null versionName gives an empty version string rather than null.
        val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        // The pretty name joins manufacturer and model with a space, for example "Acme X1".
        return DeviceInfo(
            deviceType = "android",
            deviceModel = Build.MODEL,
            deviceSerial = androidId,
            deviceOem = Build.MANUFACTURER,
            osVersion = Build.VERSION.RELEASE,
            appVersion = appVersion,
            devicePrettyName = "${Build.MANUFACTURER} ${Build.MODEL}",
            language = Locale.getDefault().language
        )
    }
}
