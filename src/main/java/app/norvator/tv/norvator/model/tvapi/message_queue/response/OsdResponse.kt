package app.norvator.tv.norvator.model.tvapi.message_queue.response

/**
 * An on-screen message from the message queue: a label, the seconds it stays (0 or less: until
 * answered) and the choices the user can answer with.
 */
data class OsdResponse(
    val label: String,
    val timeout: Int,
    val choices: List<Choice>,
) {
    data class Choice(val label: String, val value: String?)
}
