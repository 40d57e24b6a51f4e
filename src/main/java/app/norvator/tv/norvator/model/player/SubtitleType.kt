/*
 * The formats of subtitle files the backend offers with a stream.
 */
package app.norvator.tv.norvator.model.player

enum class SubtitleType { SRT, WebVTT }
