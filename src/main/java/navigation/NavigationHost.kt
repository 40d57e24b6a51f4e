package navigation

/** A host that opens nav assets. */
interface NavigationHost
