package app.norvator.tv.norvator.model.tvapi

import app.norvator.tv.norvator.model.tvapi.response.UiStructureResponse

/** The device profile: the app's UI structure, and the lowest app version the backend accepts. */
data class DeviceProfile(val uiStructure: UiStructure, val minimumVersionCode: Int = 0)

data class DeviceProfileResponse(val uiStructure: UiStructureResponse?, val minimumVersionCode: Int?)
