package requests

import app.device.DeviceInfoProvider

/** What requests say about the device. */
class RequestsHelper(private val deviceInfoProvider: DeviceInfoProvider) {
    fun getDeviceType(isTablet: Boolean): String = deviceInfoProvider.getDeviceInfo().deviceType

    fun getDeviceId(): String = deviceInfoProvider.getDeviceInfo().deviceSerial
}
