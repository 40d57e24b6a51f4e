package app.norvator.tv.norvator.model.cache

/** The parts of the app's cache that can be cleared on their own. */
enum class CacheType { Entitlements }
