package app.norvator.tv.norvator.tvapi.library.collection

import android.view.ViewGroup
import app.norvator.tv.norvator.model.tvapi.AdapterType
import java.util.Locale
import nl.streamgroup.canaldigital.R

/** The card of a sports event. */
class SportsEventViewHolder(parent: ViewGroup, adapterType: AdapterType, locale: Locale?) :
    RegularAssetViewHolder(parent, R.layout.sports_event_item_16_9_layout, adapterType, locale)
