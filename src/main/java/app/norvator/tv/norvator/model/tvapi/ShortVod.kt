package app.norvator.tv.norvator.model.tvapi

/** A video on demand; a sports event is shown with its own card in lists that ask for it. */
open class ShortVod(id: String, title: String?, images: List<AssetImage>? = null, val sportEvent: Boolean = false) :
    ShortAsset(id, title, images)
