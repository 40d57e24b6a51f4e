package app.norvator.tv.norvator.model.tvapi

/** An episode of a series. */
class EpisodeAsset(id: String, title: String, seriesId: String) : ShortVod(id, title, seriesId)
