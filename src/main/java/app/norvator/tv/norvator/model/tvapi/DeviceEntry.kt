package app.norvator.tv.norvator.model.tvapi

/** A device registered for the user. */
data class DeviceEntry(val id: String, val name: String? = null)
