/*
 * Answers the ad SDK's questions about the user and the device. Account id, user name and GUID all
 * return the accountId lambda's value, read on every call. Brand and environment come from the
 * flavour constants, and the device fields come from android.os.Build.
 */
package app.norvator.tv.norvator.model.account

import android.content.Context
import android.os.Build
import flavor.FlavorConstants

/** Who uses the app on which device, as the ad SDK's session reports it. */
class UserDataProvider(
    private val context: Context,
    private val flavorConstants: FlavorConstants,
    private val accountId: () -> String?,
) {
    fun getUserAccountId(): String? = accountId()
    fun getUserName(): String? = accountId()
    fun getUserGUID(): String? = accountId()
    fun getBrandId(): String = flavorConstants.brand
    /**
     * first() throws NoSuchElementException if environments is empty.
     */
    fun getEnvironment(): String = flavorConstants.environments.first()
    fun getResellerId(): String? = null
    fun getCommunity(): String? = null
    fun getDeviceModel(): String = Build.MODEL
    fun getDeviceManufacturer(): String = Build.MANUFACTURER
    fun getOSVersion(): String = Build.VERSION.RELEASE
    /**
     * This queries PackageManager on every call; versionName may be null.
     */
    fun getApplicationVersion(): String? = context.packageManager.getPackageInfo(context.packageName, 0).versionName
}
