package app.norvator.tv.norvator.model.deeplink

/** Which backend API the app signs in with. */
enum class AuthenticationApi {
    SAPI,
    TVAPI
}
