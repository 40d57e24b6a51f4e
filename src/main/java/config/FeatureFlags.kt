package config

/** The app's feature switches. */
object FeatureFlags {
    /** Rating categories as a translated text list instead of icons. */
    fun useRatingCategoryText(): Boolean = true

    /** The age rating as the text of its national system instead of an icon. */
    fun usePgIconText(): Boolean = true
}
