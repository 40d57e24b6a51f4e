/*
 * Whether a stream is on demand or live television.
 */
package app.norvator.tv.norvator.model.tvapi

enum class StreamType { VOD, LIVE_TV }
