package app.norvator.tv.norvator.model.login

/** The pairing id and secret the backend hands out when a device is paired. */
data class PairHash(val id: String?, val secret: String?)
