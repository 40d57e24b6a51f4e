package app.norvator.tv.norvator.avod

/**
 * Specifies the type of ad that user is watching. This is used to show different texts and states for different types of ads.
 */
enum class AdSkipType(val label: String, val isButtonEnabled: Boolean = false, val icon: String? = null) {
    /** If the ad is not skippable at all. */
    NOT_SKIPPABLE_AD("sg.ui.ad.play_after_ad"),

    /** If the ad is not skippable, but it's the last ad in the pod. */
    NOT_SKIPPABLE_LAST_AD("{0}"),

    /** If the ad is currently skippable */
    SKIPPABLE("sg.ui.action.skip", true, "e9b8"),

    /** If ad is currently not skippable, but will become skippable after some time. */
    SKIPPABLE_WITH_RESTRICTION("sg.ui.ad.countdown"),

    /** Default ad state. */
    DEFAULT("sg.ui.ad.play_after_ad");
}
