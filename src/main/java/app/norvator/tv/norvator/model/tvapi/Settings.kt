package app.norvator.tv.norvator.model.tvapi

/** The account's parental guidance settings: parental control on or off, and the minimum age. */
data class Settings(val parentalControlEnabled: Boolean, val valleNorAge: Int)
