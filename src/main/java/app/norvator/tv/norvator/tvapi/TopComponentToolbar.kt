/*
 * Drives a tab's toolbar, inflated from one layout with two rows. The normal row holds back or the
 * icon, the title, nested components, filters and edit; the edit-mode row holds close, check all
 * and delete. Every text set through the private show helper is kept as a lambda keyed by its
 * TextView. This lets setTranslator re-render all of those texts in the new language without
 * callers setting content again. setComponent rebuilds the nested-component row on each call, and
 * the two row-switch methods toggle which row is visible.
 */
package app.norvator.tv.norvator.tvapi

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.navigation.ui.NavBarViewModel
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.components.FilterComponent
import app.norvator.tv.norvator.model.tvapi.components.NavigationComponent
import nl.streamgroup.canaldigital.R
import translation.Translator
import tv.norvator.norvator_components.FontImageView

/**
 * The toolbar of a tab: back or the component's icon, the translated title (with the navigation
 * drop-down when the tab has other components), the nested components, the filters, and the edit
 * action with its edit-mode bar (close, check all, delete).
 */
class TopComponentToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Implemented by the screen that owns edit mode; the toolbar only forwards clicks, and cancel
     * is reported as onModeSwitched(true).
     */
    interface EditActionListener {
        fun onDeleteClicked()
        fun onModeSwitched(withEvent: Boolean)
        fun onCheckAllClicked()
    }

    /**
     * Every stored text lambda reads translator, so swapping this value changes the output of all
     * of them at once.
     */
    private var currentTranslator: Translator = ExApplication.translator
    val translator: Translator get() = currentTranslator

    private var component: NavigationComponent? = null
    /**
     * Holds views whose text came from show, each with the lambda that produces it; showing a view
     * again replaces its lambda, so each view keeps one entry.
     */
    private var texts = mutableMapOf<TextView, () -> String>()

    /**
     * Must run before the findViewById initialisers below, because Kotlin runs property
     * initialisers and init blocks in declaration order; moved after them, the lookups would find
     * no views.
     */
    init {
        View.inflate(context, R.layout.top_component_toolbar, this)
    }

    private val normalRow: View = findViewById(R.id.toolbar_normal_row)
    private val editModeRow: View = findViewById(R.id.toolbar_edit_mode_row)
    private val backButton: View = findViewById(R.id.toolbar_back)
    private val componentIcon: ImageView = findViewById(R.id.toolbar_component_icon)
    private val titleTextView: TextView = findViewById(R.id.toolbar_title)
    private val dropDown: View = findViewById(R.id.toolbar_dropdown)
    private val componentsContainer: LinearLayout = findViewById(R.id.toolbar_components)
    private val filterTextView: TextView = findViewById(R.id.toolbar_filter)
    val secondFilterTextView: TextView = findViewById(R.id.toolbar_second_filter)
    private val editButton: TextView = findViewById(R.id.toolbar_edit)
    private val editCloseButton: TextView = findViewById(R.id.toolbar_edit_close)
    val toolbarCheckAllButton: FontImageView = findViewById<FontImageView>(R.id.toolbar_check_all).apply { setIcon("e9d2", currentTextColor) }
    val toolbarDeleteButton: TextView = findViewById(R.id.toolbar_delete)

    fun setTranslator(translator: Translator) {
        currentTranslator = translator
        texts.forEach { (view, text) -> view.text = text() }
    }

    /**
     * Stores the lambda before rendering it, so a later setTranslator also updates this view, then
     * makes the view visible.
     */
    private fun TextView.show(text: () -> String) {
        texts[this] = text
        this.text = text()
        isVisible = true
    }

    fun setComponent(
        component: NavigationComponent,
        topComponents: List<NavigationComponent>,
        onClick: (NavigationComponent, View) -> Unit,
        showNavigation: Boolean
    ) {
        this.component = component
        // Passes the component's title in a lambda beside its label key, and keeps the result
        // translatable through show.
        titleTextView.show { translator.translate(component.label) { component.title } }
        dropDown.isVisible = showNavigation
        if (showNavigation) titleTextView.setOnClickListener { onClick(component, it) }
        (context as? FragmentActivity)?.let { ViewModelProvider(it, ExApplication.viewModelFactory)[NavBarViewModel::class.java] }
            ?.componentIconProvider?.attachIcon(componentIcon, component.icon)
        // Cleared first so repeated calls don't stack components; each nested component becomes a
        // TextView that reports itself and the clicked view to onClick.
        componentsContainer.removeAllViews()
        topComponents.forEach { top ->
            componentsContainer.addView(TextView(context).apply {
                show { translator.translate(top.label) { top.title } }
                setOnClickListener { onClick(top, it) }
            })
        }
    }

    fun setTitle(title: String) {
        // A fixed title, but stored through show so a later setTranslator does not bring back an
        // earlier translated title.
        titleTextView.show { title }
    }

    /** A nested screen: back instead of the component's icon. */
    fun setupNested() {
        backButton.isVisible = true
        componentIcon.isVisible = false
    }

    /** A tab's root screen: the component's icon, no back. */
    fun setupRoot() {
        backButton.isVisible = false
        componentIcon.isVisible = true
    }

    fun setActionBack(onBack: (View) -> Unit) = backButton.setOnClickListener(onBack)

    fun setComponentsIconClickListener(onClick: (View) -> Unit) = componentIcon.setOnClickListener(onClick)

    /** This toolbar has no search view of its own. */
    fun isSearchViewOpen(): Boolean = false

    /**
     * The first filter goes to filterTextView; secondFilterTextView is public, so callers pass it
     * to setSecondFilterComponent for a second filter.
     */
    fun setFilterComponent(filterComponent: FilterComponent, onClick: () -> Unit) =
        setSecondFilterComponent(filterTextView, filterComponent, onClick)

    fun setSecondFilterComponent(textView: TextView, filterComponent: FilterComponent, onClick: () -> Unit) {
        textView.show { translator.translate(filterComponent.label) { filterComponent.title } }
        textView.setOnClickListener { onClick() }
    }

    fun showToolbar() {
        isVisible = true
    }

    /**
     * Labels edit with the translated key and an optional colour resource, and wires the edit-mode
     * row: close reports onModeSwitched(true), while check all and delete call their own listener
     * methods. The edit button calls onClick, not the listener.
     */
    fun addEditAction(key: String, colorRes: Int?, listener: EditActionListener, onClick: (View) -> Unit) {
        editButton.show { translator.translate(key) }
        colorRes?.let { editButton.setTextColor(ContextCompat.getColor(context, it)) }
        editButton.setOnClickListener(onClick)
        editCloseButton.show { translator.translate("sg.ui.action.cancel") }
        editCloseButton.setOnClickListener { listener.onModeSwitched(true) }
        toolbarCheckAllButton.setOnClickListener { listener.onCheckAllClicked() }
        toolbarDeleteButton.show { translator.translate("sg.ui.action.delete") }
        toolbarDeleteButton.setOnClickListener { listener.onDeleteClicked() }
    }

    /** The screen has content: its edit action may show. */
    fun onContentLoaded() {
        // Shown only when the button has text, so it stays hidden while its text is empty.
        editButton.isVisible = editButton.text.isNotEmpty()
    }

    /** The screen has nothing to show: nothing to edit. */
    fun onNoContent() {
        editButton.isVisible = false
    }

    /** Shows the component icon as the toolbar's left action. */
    fun setLeftIcon(icon: String, onClick: () -> Unit) {
        componentIcon.isVisible = true
        componentIcon.setOnClickListener { onClick() }
    }

    /**
     * The two rows swap visibility, so after this call or hideEditModeToolbar exactly one row
     * shows.
     */
    fun showEditModeToolbar() {
        normalRow.isVisible = false
        editModeRow.isVisible = true
    }

    fun hideEditModeToolbar() {
        editModeRow.isVisible = false
        normalRow.isVisible = true
    }
}
