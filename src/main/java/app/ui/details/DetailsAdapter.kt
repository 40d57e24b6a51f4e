/*
 * Builds the rows of a details screen and shows them in a RecyclerView. At construction, update()
 * turns the details item and cast data into a flat list of view-type/data pairs: the description,
 * time-bar text, credit rows, genres, and a block of info rows covering quality icons,
 * accessibility, countries, age rating, rating categories and languages. onCreateViewHolder maps
 * each view type to a TextViewHolder with its own style, margins and colour. Data that is a plain
 * String is treated as a translation key when bound, while spanned text with icons is shown as
 * built. Country and language names use the value of prefferedLocale at the time the rows are
 * built.
 */
package app.ui.details

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.collections.hasItems
import app.prefs.createAgeRatingText
import app.prefs.createIconsText
import app.prefs.createRatingCategoriesText
import app.prefs.getAccessibilityIcons
import app.prefs.getAgeRating
import app.prefs.getAgeRatingIcon
import app.prefs.getAudioQualityIcons
import app.prefs.getDescriptionText
import app.prefs.getVideoQualityIcons
import app.norvator.tv.norvator.model.tvapi.AssetLanguage
import app.norvator.tv.norvator.model.tvapi.DetailsItem
import app.norvator.tv.norvator.model.tvapi.ModalCastData
import app.norvator.tv.norvator.model.tvapi.ShortVod
import app.ui.common.BaseViewHolder
import app.ui.common.ItemData
import extensions.applyText
import extensions.applyTextStyle
import extensions.formatGenres
import extensions.getGenres
import extensions.getSubGenres
import extensions.setViewMargins
import features.Features
import headers.getTimeBarText
import kotlinx.coroutines.flow.StateFlow
import language.ULanguageCodes
import language.toIso3Code
import language.toLocale
import nl.streamgroup.canaldigital.R
import parentalcontrol.RatingCategoryRepository
import translation.Translator
import java.util.Locale

/**
 * Rows are computed once in init, because update is private and only called there. Later changes
 * to detailsItem, castData or prefferedLocale are not reflected in the list.
 */
class DetailsAdapter(
    private val translator: Translator,
    private val detailsItem: DetailsItem,
    private val castData: ModalCastData,
    private val viewContext: Context,
    private val prefferedLocale: StateFlow<Locale>
) :
    RecyclerView.Adapter<BaseViewHolder<*, *>>() {

    private fun translate(label: String): String = translator.translate(label)

    companion object {

        // Joins country and language names; ratingText uses its own local separator with the same
        // value.
        private const val SEPARATOR = ", "

        // View type ids returned by getItemViewType and switched on in onCreateViewHolder, so each
        // value must stay distinct.
        private const val TYPE_ON_DEMAND = 1
        private const val TYPE_SECTION_TITLE = 2
        private const val TYPE_CASTING_TEXT = 3
        private const val TYPE_DESCRIPTION_TEXT = 4
        private const val TYPE_TIMEBAR_TEXT = 5
        private const val TYPE_CAST_COLLECTION_VIEW = 6

    }

    /**
     * Each entry pairs a view type with its data. A String is a translation key; any other
     * CharSequence is shown as is.
     */
    private val items = arrayListOf<ItemData<Any>>()

    /**
     * Runs after the items initializer above it; placing items below this block would leave it
     * unset when update fills it.
     */
    init {
        update()
    }

    /**
     * May return null, and callers also drop blank results, so a quality row only appears when at
     * least one icon produced text.
     */
    private fun buildIconText(iconCodes: List<String>, prefix: String, @ColorRes textColorRes: Int): SpannableStringBuilder? {
        return viewContext.createIconsText(
            iconCodes = iconCodes,
            prefix = prefix,
            textColorRes = textColorRes
        )
    }

    /**
     * Each country is named in the preferred locale, and null names are dropped. A row such as
     * "<label> : A, B" is added only if at least one name remains.
     */
    private fun addCountries(list: ArrayList<CharSequence>, asset: ShortVod) {
        asset.countries?.mapNotNull { it.getDisplayCountry(prefferedLocale.value) }
            ?.takeIf { it.isNotEmpty() }
            ?.run {
                list.add("${translate("sg.ui.country")} : ${joinToString(SEPARATOR)}")
            }
    }

    /**
     * Splits the asset's languages by type while keeping their order; types other than audio and
     * subtitle are ignored. Audio and subtitle names each form their own row, and each row is
     * added only when non-empty, with audio before subtitles.
     */
    private fun addLanguages(list: ArrayList<CharSequence>, asset: ShortVod) {
        val audioLanguages = mutableListOf<String>()
        val subtitlesLanguages = mutableListOf<String>()
        asset.languages?.run {
            forEach {
                when (it.type) {
                    AssetLanguage.AssetLanguageType.AUDIO -> {
                        languageName(it)?.apply { audioLanguages.add(this) }
                    }
                    AssetLanguage.AssetLanguageType.SUBTITLE -> {
                        languageName(it)?.apply { subtitlesLanguages.add(this) }
                    }
                    else -> {
                    }
                }
            }
        }
        if (audioLanguages.isNotEmpty()) {
            list.add("${translate("sg.ui.details.languages")} : ${audioLanguages.joinToString(SEPARATOR)}")
        }
        if (subtitlesLanguages.isNotEmpty()) {
            list.add("${translate("sg.ui.details.subtitles")} : ${subtitlesLanguages.joinToString(SEPARATOR)}")
        }
    }

    /**
     * The episode, when present, supplies the audio, accessibility, country, rating-category and
     * language rows, but video quality and age rating always read detailsItem.shortAsset. Rows
     * come out in the order written here, and each is skipped when null or blank.
     */
    private fun buildInfoRows(detailsItem: DetailsItem): List<CharSequence> {
        val shortAsset = detailsItem.episode ?: detailsItem.shortAsset
        return mutableListOf<CharSequence>().apply {
            getVideoQualityIcons(detailsItem.shortAsset)?.let {
                buildIconText(
                    iconCodes = it,
                    prefix = "${translate("sg.ui.details.videoquality")} : ",
                    textColorRes = R.color.subtitleText
                )?.takeIf { it.isNotBlank() }
                    ?.run {
                        add(this)
                    }
            }
            // Audio quality, accessibility and countries are read only from a ShortVod, since only
            // it exposes languages and countries.
            if (shortAsset is ShortVod) {
                shortAsset.languages?.let { languages ->
                    getAudioQualityIcons(languages)?.let { audioQualities ->
                        buildIconText(
                            iconCodes = audioQualities,
                            prefix = "${translate("sg.ui.details.audioquality")} : ",
                            textColorRes = R.color.subtitleText
                        )?.takeIf { it.isNotBlank() }
                            ?.run {
                                add(this)
                            }
                    }
                    getAccessibilityIcons(languages)?.let { accessibilityIcons ->
                        buildIconText(
                            iconCodes = accessibilityIcons,
                            prefix = "${translate("sg.ui.details.accessibility")} : ",
                            textColorRes = R.color.subtitleText
                        )?.takeIf { it.isNotBlank() }
                            ?.run {
                                add(this)
                            }
                    }
                }
                addCountries(this, shortAsset)
            }
            // An age rating is shown only when an icon exists for its integer value, so an
            // unsupported rating adds no row.
            getAgeRating(detailsItem.shortAsset)?.takeIf { getAgeRatingIcon(it.toInt()) != null }?.run {
                val ageRestriction = toInt()
                viewContext.createAgeRatingText(
                    ageRestriction = ageRestriction,
                    prefix = "${translate("sg.ui.pg.age_rating")} : ",
                    drawableSize = viewContext.resources.getDimensionPixelSize(R.dimen.verySmallIconSize)
                )
            }
                ?.takeIf { it.isNotBlank() }?.run {
                    add(this)
                }
            // Categories come from the episode when there is one.
            ratingText(shortAsset.ratingCategories)?.takeIf { it.isNotBlank() }?.run {
                add(this)
            }
            if (shortAsset is ShortVod) {
                addLanguages(this, shortAsset)
            }
        }
    }

    /**
     * When the button model asks for episode info, the episode (falling back to shortAsset)
     * supplies the description and genres; a missing button model counts as false. Clearing first
     * means a repeated call would not duplicate rows.
     */
    private fun update() {
        val isAssetContent = detailsItem.buttonModel?.shouldShowEpisodeInfo ?: false
        val shortAsset = when {
            isAssetContent -> detailsItem.episode ?: detailsItem.shortAsset
            else -> detailsItem.shortAsset
        }
        items.clear()
        items.add(ItemData(TYPE_DESCRIPTION_TEXT, getDescriptionText(shortAsset, viewContext)))
        getTimeBarText(detailsItem)?.let {
            items.add(ItemData(TYPE_TIMEBAR_TEXT, it))
        }
        // One casting row per credit entry, formatted by formatRole, under a credits title key
        // that TextViewHolder translates at bind time.
        if (hasItems(castData.credits)) {
            items.add(ItemData(TYPE_SECTION_TITLE, "sg.ui.credits.title"))
            castData.credits.forEach { data ->
                items.add(ItemData(TYPE_CASTING_TEXT, formatRole(translator, data)))
            }
        }
        // Either genres or subgenres alone is enough to add the section, which holds a single
        // combined row.
        if (hasItems(getGenres(shortAsset)) || hasItems(getSubGenres(shortAsset))) {
            items.add(ItemData(TYPE_SECTION_TITLE, "sg.ui.details.genres"))
            items.add(ItemData(TYPE_CASTING_TEXT, formatGenres(shortAsset, translator)))
        }
        val infoRows = buildInfoRows(detailsItem)
        // The title is added only when there is at least one row to put under it; info rows reuse
        // the time-bar view type for their styling.
        if (infoRows.isNotEmpty()) {
            items.add(ItemData(TYPE_SECTION_TITLE, "sg.ui.details.title"))
        }
        infoRows.forEach { items.add(ItemData(TYPE_TIMEBAR_TEXT, it)) }

        // The whole list may change, so a full refresh is signalled instead of item-level
        // notifications.
        notifyDataSetChanged()
    }

    /**
     * Generic type arguments are erased, so the safe cast succeeds for any BaseViewHolder and the
     * holder's bind decides how to read the data. Unit is passed as the callback.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder<*, *>, position: Int) {
        (holder as? BaseViewHolder<ItemData<Any>, Any>)?.bind(items[position], Unit)
    }

    override fun getItemCount(): Int = items.size

    /**
     * This value selects the holder built in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    /**
     * The code is first normalised to ISO 3 (keeping the raw code if that fails), then mapped
     * through the language map if one exists. A null locale gives a null name, which addLanguages
     * drops. Original audio gets the translated short label appended in parentheses, e.g. "<name>
     * (<label>)".
     */
    private fun languageName(lang: AssetLanguage): String? {
        val langIso3 = toIso3Code(lang.code) ?: lang.code
        val localeLang = ULanguageCodes.getLanguageMap()?.get(langIso3) ?: langIso3
        val displayLanguage = toLocale(localeLang)?.getDisplayLanguage(prefferedLocale.value)
        return when {
            isOriginalAudio(lang) -> displayLanguage?.let { "$it (${translate("sg.ui.audio.original.short")})" }
            else -> displayLanguage
        }
    }

    /**
     * This is true only for an AUDIO entry with at least one track whose original flag is true. A
     * null flag or an empty track list gives false.
     */
    private fun isOriginalAudio(language: AssetLanguage) =
        language.tracks.any {
            language.type == AssetLanguage.AssetLanguageType.AUDIO && it.original == true
        }

    /**
     * A null or empty list gives no row. With the feature flag on, the row is plain text listing
     * translated labels of known categories, and unknown codes are skipped. Otherwise the row is
     * spanned text with category drawables.
     */
    private fun ratingText(ratingCategories: List<String>?): CharSequence? {
        return when {
            ratingCategories.isNullOrEmpty() -> null
            Features.isRatingCategoriesTextEnabled() -> {
                val separator = ", "
                StringBuilder().apply {
                    append("${translate("sg.ui.categories.label")} : ")
                    // The length after the prefix marks where the first category starts, so a
                    // separator is appended only between categories, never after the label.
                    val labelLength = length
                    ratingCategories.forEach { s ->
                        RatingCategoryRepository.getCategory(s)?.let {
                            if (length > labelLength) {
                                append(separator)
                            }
                            append(translator.translate(it.label))
                        }
                    }
                }
            }
            else ->
                viewContext.createRatingCategoriesText(
                    ratingCategories = ratingCategories,
                    drawableSize = viewContext.resources.getDimensionPixelSize(R.dimen.verySmallIconSize),
                    backgroundResource = null,
                    prefix = "${translate("sg.ui.categories.label")} : ",
                    textColorRes = R.color.subtitleText
                )
        }
    }

    /**
     * Creates a full-width, wrap-content, start-aligned text view. Margins come from dimension
     * resources, and the top margin is 0 when none is given.
     */
    private fun createTextView(
        parent: ViewGroup,
        textStyle: Int,
        bottomMarginRes: Int,
        @ColorRes textColorRes: Int = R.color.titleColor,
        topMarginRes: Int? = null
    ): AppCompatTextView {
        return AppCompatTextView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
            gravity = Gravity.START
            setTextColor(ContextCompat.getColor(parent.context, textColorRes))
            setViewMargins(
                bottomMargin = parent.context.resources.getDimensionPixelSize(bottomMarginRes),
                topMargin = topMarginRes?.let { parent.context.resources.getDimensionPixelSize(it) } ?: 0
            )
            applyTextStyle(textStyle)
            // This is set again after applyTextStyle so textColorRes wins over any colour the
            // style applies.
            setTextColor(ContextCompat.getColor(parent.context, textColorRes))
        }
    }

    /**
     * The four text types differ only in style, bottom margin, colour and, for section titles, a
     * top margin. An unknown type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*, *> {
        return when (viewType) {
            TYPE_DESCRIPTION_TEXT -> TextViewHolder(
                createTextView(parent, R.style.Body2, R.dimen.spaceDouble, R.color.grayDescription),
                translator
            )
            TYPE_SECTION_TITLE -> TextViewHolder(
                createTextView(parent, R.style.ToolbarTitle, R.dimen.spaceDouble, topMarginRes = R.dimen.space),
                translator
            )
            TYPE_TIMEBAR_TEXT -> TextViewHolder(
                createTextView(parent, R.style.Body1Text, R.dimen.spaceHalf, R.color.subtitleText),
                translator
            )
            TYPE_CASTING_TEXT -> TextViewHolder(
                createTextView(parent, R.style.RoleCastStyle, R.dimen.spaceHalf, R.color.secondaryText),
                translator
            )
            TYPE_ON_DEMAND -> OnDemandViewHolder(parent, castData.onDemandComponentID)
            TYPE_CAST_COLLECTION_VIEW -> CollectionViewModel(parent, translator, castData.onDemandComponentID)
            else -> throw IllegalArgumentException("Received unsupported viewType: $viewType")
        }
    }

    /**
     * The item view must be a TextView; the cast in bind fails otherwise.
     */
    class TextViewHolder(itemView: View, private val translator: Translator) :
        BaseViewHolder<ItemData<out CharSequence>, Any>(itemView) {
        override fun bind(itemData: ItemData<out CharSequence>, callback: Any, payloads: MutableList<Bundle>) {
            itemView.let { it as TextView }.apply {
                val rawText: CharSequence? = itemData.data
                // plain strings are translation keys, other text is shown as it is
                val translatedText: CharSequence? =
                    rawText?.let { if (rawText is String) translator.translate(rawText) else rawText }

                // translatedText is null when the item has no data.
                applyText(this, translatedText)
            }
        }
    }
}
