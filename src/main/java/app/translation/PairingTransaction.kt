package app.translation

import app.api.NorvatorApi
import app.device.DeviceInfoProvider
import app.norvator.tv.norvator.model.login.SSOToken

/** Gets the token this device is paired with. */
class PairingTransaction(private val api: NorvatorApi, private val deviceInfoProvider: DeviceInfoProvider) {
    suspend fun await(): SSOToken = api.pair(mapOf("deviceSerial" to deviceInfoProvider.getDeviceInfo().deviceSerial))
}
