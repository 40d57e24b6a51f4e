package app.norvator.tv.norvator.model.tvapi

/** A programme that can be watched after it aired. */
class PastAsset(id: String, title: String?, images: List<AssetImage>? = null, startTime: Long, endTime: Long) :
    ShortEpg(id, title, images, startTime, endTime)
