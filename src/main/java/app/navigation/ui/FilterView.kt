/*
 * Full-screen overlay that lists either filter components or navigation components as text rows,
 * highlights the current one and hides itself after a row is clicked. It starts hidden. The show
 * methods make it visible and append rows, and hide clears the container again. Row titles
 * reported through a LiveData are remembered, and filters whose label or title matches one of them
 * are left out of later filter lists.
 */
package app.navigation.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.core.ViewIds
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.CollectionRow
import app.norvator.tv.norvator.model.tvapi.components.FilterComponent
import app.norvator.tv.norvator.model.tvapi.components.NavigationComponent
import javax.inject.Inject
import nl.streamgroup.canaldigital.R
import translation.Translator

class FilterView(context: Context) : FrameLayout(context) {

    @Inject
    lateinit var translator: Translator

    private val textHeight = context.resources.getDimensionPixelSize(R.dimen.text_height_filter)
    /**
     * Titles of removed collection rows. The list only grows and is checked against both the label
     * and the title of each filter in showFilters.
     */
    private val removedComponents = ArrayList<String>()

    init {
        ExApplication.appComponent().inject(this)
        View.inflate(context, R.layout.library_filter_layout, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Being clickable makes the overlay consume touches on its background, so they don't reach
        // the views beneath it.
        isClickable = true
        setBackgroundColor(ContextCompat.getColor(context, R.color.contentOverlayColor))
        isVisible = false
        findViewById<ImageView>(ViewIds.filterCloseButton).setOnClickListener {
            hide()
        }
        tag = TAG
    }

    companion object {
        private const val TAG = "TvApiFilterView"

    }

    fun observeRemovedRows(removedCollectionRowLiveData: LiveData<CollectionRow>, owner: LifecycleOwner) {
        removedCollectionRowLiveData.observe(owner) {
            // Blank titles and duplicates are skipped, so each title is held once.
            if (!it.rowTitle.isNullOrBlank() && !removedComponents.contains(it.rowTitle)) {
                removedComponents.add(it.rowTitle)
            }
        }
    }

    fun hide() {
        isVisible = false
        // Clearing the rows matters because both show methods append without clearing. Showing
        // again without hide would list every row twice.
        findViewById<LinearLayout>(R.id.library_filter_container)?.removeAllViews()
    }

    fun showFilters(
        currentFilterComponent: FilterComponent,
        filterComponents: List<FilterComponent>,
        onClick: (FilterComponent) -> Unit
    ) {
        isVisible = true
        val filterContainer = findViewById<LinearLayout>(R.id.library_filter_container)

        for (filterComponent in filterComponents) {
            // A filter is dropped if either its label or its title equals a removed row title. For
            // example, a removed row titled Movies hides a filter titled Movies even when its
            // label differs.
            if (!removedComponents.contains(filterComponent.label) && !removedComponents.contains(filterComponent.title)
            ) {
                filterContainer.addView(createFilterTextView(filterComponent, currentFilterComponent, onClick))
            }
        }
    }

    private fun createFilterTextView(
        filterComponent: FilterComponent,
        currentFilterComponent: FilterComponent,
        onClick: (FilterComponent) -> Unit
    ): TextView {
        return TextView(context).apply {
            applyFilterLayout(textHeight)
            // Falls back to the title, or to the label itself (e.g. a date) when the title is null.
            text = translator.translate(filterComponent.label) { filterComponent.title }

            // Picking the current filter only closes the overlay and never calls onClick, so
            // choosing the active filter again changes nothing else.
            if (filterComponent == currentFilterComponent) {
                applyHighlightedStyle()
                setOnClickListener {
                    hide()
                }
            } else {
                applyNormalStyle()
                setOnClickListener {
                    onClick(filterComponent)
                    hide()
                }
            }
        }
    }

    fun showNavigation(
        currentNavigationComponent: NavigationComponent,
        topComponents: List<NavigationComponent>,
        onClick: (NavigationComponent) -> Unit
    ) {
        isVisible = true
        val filterContainer = findViewById<LinearLayout>(R.id.library_filter_container)

        // Unlike showFilters, navigation entries are never checked against the removed row titles.
        for (topComponent in topComponents) {
            filterContainer.addView(createNavigationTextView(topComponent, currentNavigationComponent, onClick))
        }
    }

    private fun createNavigationTextView(
        navigationComponent: NavigationComponent,
        currentNavigationComponent: NavigationComponent,
        onClick: (NavigationComponent) -> Unit
    ): TextView {
        return TextView(context).apply {
            applyFilterLayout(textHeight)
            text = translator.translate(navigationComponent.label) { navigationComponent.title }

            if (navigationComponent == currentNavigationComponent) {
                applyHighlightedStyle()
            } else {
                applyNormalStyle()
            }

            // Here onClick fires even for the current component, unlike the filter rows.
            setOnClickListener {
                onClick(navigationComponent)
                hide()
            }
        }
    }

}
