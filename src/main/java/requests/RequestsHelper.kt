package requests

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/** The device's type and serial as the backend and the ad SDK are told them. */
class RequestsHelper(private val context: Context) {
    val deviceType: String
        get() = if (context.resources.configuration.smallestScreenWidthDp >= 600) "android_tablet" else "android_phone"

    @SuppressLint("HardwareIds")
    fun getDeviceSerial(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
