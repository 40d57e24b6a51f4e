package ratingtext

import ratingcategory.RatingCategoryRepository

/** "[label][age]", e.g. "Age  12"; null for no age. */
fun buildAgeRatingText(age: Int, label: String, iconSize: Int): CharSequence? =
    if (age <= 0) null else "$label$age"

/** The age text followed by the known rating categories, e.g. "Age  12 VIOLENCE FEAR". */
fun buildRatingText(ratings: List<String>?, age: Int, label: String, iconSize: Int, iconTint: Int): CharSequence? {
    val categories = ratings.orEmpty().mapNotNull { RatingCategoryRepository.findByName(it)?.name }
    val ageText = buildAgeRatingText(age, label, iconSize) ?: if (categories.isEmpty()) return null else label
    return (listOf(ageText) + categories).joinToString(" ")
}
