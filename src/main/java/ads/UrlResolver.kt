package ads

import tv.broadpeak.smartlib.session.streaming.StreamingSession

// Returns null when the session reports an error, otherwise the session URL or the current one.
fun StreamingSession.resolveUrl(currentURL: String): String? {
    val result = getURL(currentURL)
    if (result != null && result.isError) {
        return null
    }
    // A null result means the session has no URL, so the current one is kept.
    return result?.url ?: currentURL
}
