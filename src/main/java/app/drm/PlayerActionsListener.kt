package app.drm

/** What the player controls ask of the player screen. */
interface PlayerActionsListener {
    fun updateOverlayVisibility(forceHide: Boolean = false, withAnimation: Boolean = true)
    fun seekForward(withAnimation: Boolean = true)
    fun seekBackward(withAnimation: Boolean = true)
    fun setResizeModeFill()
    fun setResizeModeFit()
    fun requestPip()
    fun hideControls()
}
