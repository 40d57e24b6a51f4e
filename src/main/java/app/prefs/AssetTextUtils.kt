/*
 * Builds display text for an asset and picks EPG entries out of detail rows. describeAsset chooses
 * between a styled name built by buildSpannedTitle and the plain description, based on
 * AssetViewHolder checks. The three firstXxxEpg helpers share firstShortEpgFromEachRow and return
 * the first entry that passes a future, live or replay test.
 */
package app.prefs

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import app.norvator.tv.norvator.model.tvapi.DetailsAssetRow
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.ShortEpg
import app.norvator.tv.norvator.model.tvapi.isLiveStream
import app.norvator.tv.norvator.model.tvapi.isPvrOrEpgSeries
import nl.streamgroup.canaldigital.R

fun describeAsset(asset: ShortAsset, context: Context): CharSequence? {
    // When the title equals AssetViewHolder.getShortTitle, skipTitle is true, so the title is left
    // out and only the series name and description remain.
    return if (asset.title == AssetViewHolder.getShortTitle(asset)) buildSpannedTitle(
        asset, context, true
    )
    else if (AssetViewHolder.isEpisodeDetail(asset)) buildSpannedTitle(asset, context)
    else asset.description
}

private fun buildSpannedTitle(
    asset: ShortAsset,
    context: Context,
    skipTitle: Boolean = false
): CharSequence {
    val seriesName = if (isPvrOrEpgSeries(asset)) AssetViewHolder.getSeriesName(
        asset
    ) else null
    val title: String? = if (!skipTitle) asset.title.trim() else null
    val name = listOf(seriesName, title)
        .filterNot { it.isNullOrBlank() }
        .joinToString(" ")
    val builder = SpannableStringBuilder(name)
    // The span covers only the name part. For example, series "Show" and title "Pilot" give "Show
    // Pilot", so titleEndIndex is 10, and the description added after " : " stays unstyled.
    val titleEndIndex = builder.length
    if (!asset.description.isNullOrBlank()) {
        // The separator is added only when a name exists, so a description on its own starts at
        // index 0.
        if (builder.isNotEmpty()) {
            builder.append(" : ")
        }
        builder.append(asset.description)
    }
    builder.setSpan(
        TextAppearanceSpan(context, R.style.DetailsDescription_Episode),
        0, titleEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
    )
    return builder
}

fun firstFutureEpg(rows: List<DetailsAssetRow>): ShortEpg? {
    return firstShortEpgFromEachRow(rows).firstOrNull { AssetViewHolder.isFutureEpg(it) }
}

fun firstLiveEpg(rows: List<DetailsAssetRow>): ShortEpg? {
    return firstShortEpgFromEachRow(rows).firstOrNull { isLiveStream(it) }
}

fun firstReplayEpg(rows: List<DetailsAssetRow>): ShortEpg? {
    return firstShortEpgFromEachRow(rows).firstOrNull { AssetViewHolder.isReplayEpg(it) }
}

/**
 * Only the first asset of each row is checked. A row whose first asset is missing or is not a
 * ShortEpg contributes nothing.
 */
private fun firstShortEpgFromEachRow(rows: List<DetailsAssetRow>): List<ShortEpg> =
    rows.mapNotNull { (it.nextAssetsModel.assets.getOrNull(0)) as? ShortEpg }
