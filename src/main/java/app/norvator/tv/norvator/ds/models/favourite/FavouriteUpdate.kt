package app.norvator.tv.norvator.ds.models.favourite

/** A change to the user's favourites: the assets to take out of them. */
data class FavouriteUpdate(val updateItems: List<String>)
