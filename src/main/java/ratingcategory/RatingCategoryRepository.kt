package ratingcategory

/** The content rating categories (violence, fear, ...), with the translation keys of their labels. */
object RatingCategoryRepository {
    enum class RatingCategory(val label: String) {
        VIOLENCE("sg.ui.pg.violence"),
        FEAR("sg.ui.pg.fear"),
        SEX("sg.ui.pg.sex"),
        DISCRIMINATION("sg.ui.pg.discrimination"),
        DRUGS("sg.ui.pg.drugs"),
        LANGUAGE("sg.ui.pg.language"),
    }

    fun findByName(name: String): RatingCategory? = RatingCategory.values().firstOrNull { it.name.equals(name, ignoreCase = true) }
}
