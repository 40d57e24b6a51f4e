package melrolix

/** Zapping between channels. */
interface ChannelNavigator {
    enum class ChannelDirection { LEFT, RIGHT }
}
