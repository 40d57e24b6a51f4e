/* Stand-in for the ad SDK's session result (tv.broadpeak.smartlib): the stream URL or an error. */
package tv.broadpeak.smartlib.session.streaming

class StreamingSessionResult(val url: String?, val isError: Boolean)
