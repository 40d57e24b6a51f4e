/*
 * Gives the JSON media type with UTF-8 charset for OkHttp request bodies.
 */
package app.collections

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

object JsonMediaTypes {
    fun json(): MediaType = "application/json; charset=utf-8".toMediaType()
}
