package app.quality

/**
 * Sealed class representing the allow, disallow and configure events.
 *
 * @property eventName A unique identifier for the event.
 */
sealed class ConsentEvent(val eventName: String) {

    /**
     * Event for allowing.
     */
    object AllowEvent : ConsentEvent(eventName = "allow")

    /**
     * Event for disallowing.
     */
    object DisallowEvent : ConsentEvent(eventName = "disallow")

    /**
     * Event for configuring.
     */
    object ConfigureEvent : ConsentEvent(eventName = "configure")

}
