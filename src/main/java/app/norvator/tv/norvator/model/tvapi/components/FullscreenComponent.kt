package app.norvator.tv.norvator.model.tvapi.components

import java.io.Serializable

/** A full-screen page: [id] is the name of its SingleComponentType. */
data class FullscreenComponent(val id: String) : Serializable
