package app.norvator.tv.norvator.model.extensions

/** URL-safe Base64 text in the standard Base64 alphabet ('-' to '+', '_' to '/'). */
val String.urlSafeAsNormal: String
    get() = replace('-', '+').replace('_', '/')
