/*
 * Hosts one navigation screen and its toolbar, and serves as the base for the screen fragments
 * that the companion factory maps component types onto. The factory packs the navigation
 * component, its sibling components and any primary and second filter into the argument bundle;
 * onCreate unpacks them through readArguments, and onViewCreated then builds the toolbar, filters
 * and edit action from those fields, so that order must hold. Choosing a filter or another
 * component never changes this fragment in place: showFilter and openTopComponent ask
 * NavigationRouter for a fresh fragment carrying the new arguments. Edit mode lives in the mode
 * field, is passed to a subclass that implements EditModeCallback, and is saved in
 * onSaveInstanceState and reapplied only when a subclass calls restoreState.
 */
package app.navigation.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.quality.AnalyticsProvider
import app.core.ViewIds
import app.devoptions.DeveloperInformationFragment
import app.downloads.ui.DownloadFragment
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.avod.AvodBannerView
import app.norvator.tv.norvator.model.tvapi.CollectionRow
import app.norvator.tv.norvator.model.tvapi.ComponentLocation
import app.norvator.tv.norvator.model.tvapi.ComponentType
import app.norvator.tv.norvator.model.tvapi.DeletableType
import app.norvator.tv.norvator.model.tvapi.getDeletable
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.SingleComponentType
import app.norvator.tv.norvator.model.tvapi.components.FilterComponent
import app.norvator.tv.norvator.model.tvapi.components.FullscreenComponent
import app.norvator.tv.norvator.model.tvapi.components.LibraryComponent
import app.norvator.tv.norvator.model.tvapi.components.LibraryFilterComponent
import app.norvator.tv.norvator.model.tvapi.components.NavigationComponent
import app.norvator.tv.norvator.model.tvapi.components.TopComponent
import app.norvator.tv.norvator.model.tvapi.components.UiNavigation
import app.norvator.tv.norvator.tvapi.TVApiMainActivity
import app.norvator.tv.norvator.tvapi.TopComponentToolbar
import app.norvator.tv.norvator.tvapi.library.collection.LibraryFilterFragment
import app.norvator.tv.norvator.tvapi.tv.TVApiSingleComponentActivity
import app.ui.extensions.getContainerId
import app.ui.util.ActivityUtils
import app.ui.util.closeActivity
import app.rx.addToComposite
import app.settings.ui.TvApiSettingsFragment
import app.assets.grid.TvApiAssetsFragment
import app.norvator.tv.norvator.model.tvapi.components.BottomComponent
import collections.CollectionsFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import config.ParentalControlFragment
import devices.LoggedDevicesFragment
import discovery.DiscoveryFragment
import calsavan.SlotMachineGuideFragment
import inbox.InboxFragment
import inboxdetails.InboxDetailsFragment
import kotlinx.coroutines.launch
import library.LibraryFragment
import livetv.LiveTvFragment
import membersonlaunch.MembersOnLaunchFragment
import mobiledata.MobileDataFragment
import navassets.NavAssetsContentFragment
import nl.streamgroup.canaldigital.R
import packagelist.PackageListFragment
import packageoffer.PackageOfferFragment
import io.reactivex.disposables.CompositeDisposable
import search.SearchFragment
import storage.StorageFragment
import translation.Translator
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlin.collections.emptyList

/**
 * T is the UiNavigation subtype that mainUiNavigation casts the main component to for subclasses.
 */
open class TopComponentFragment<T : UiNavigation> : BaseScreenFragment(), PageHost {

    /**
     * Set only by readArguments, and only when the arguments hold "current_navigation_component";
     * onViewCreated checks isInitialized and skips toolbar setup when it is unset, while
     * getEventName and getScreenName read it directly.
     */
    lateinit var currentNavigationComponent: NavigationComponent

    /**
     * The sibling components the toolbar can switch to; setupToolbar reads it, so it must be set
     * by readArguments before the view is created.
     */
    private lateinit var otherTopComponents: List<NavigationComponent>

    /**
     * The primary filter pair comes from the arguments; clearFilters resets both pairs, and the
     * pair state decides which branch showFilter takes.
     */
    private var currentFilterComponent: FilterComponent? = null

    private var filterComponents: List<FilterComponent>? = null

    /**
     * The second filter pair sits under the primary one and is set only when createWithFilters
     * received both values.
     */
    private var currentSecondFilterComponent: FilterComponent? = null

    private var secondFilterComponents: List<FilterComponent>? = null

    /**
     * Default status bar colour resource; subclasses change the colour by overriding
     * getStatusBarColorRes.
     */
    private var statusbarColorRes = R.color.background

    /**
     * Holds the translation subscription made in onViewCreated and is disposed in onDestroyView.
     */
    private val disposables = CompositeDisposable()

    /**
     * Read from the arguments in onViewCreated; a non-null value adds the edit action to the
     * toolbar.
     */
    var deletableType: DeletableType? = null
        private set
    /**
     * Points at this fragment when a subclass implements EditModeCallback, and is set only when
     * the layout has the toolbar; otherwise every edit-mode notification is skipped.
     */
    private var editModeCallback: EditModeCallback? = null
    /**
     * Decides whether the back action closes the whole activity and whether the toolbar shows a
     * title in nested style.
     */
    private var isAttachedSingleComponentActivity = false
    /**
     * Shared across the activity because it is fetched with requireActivity() as the owner; it
     * stays null when the layout has no toolbar, which turns deleteAssets into a no-op.
     */
    private var mainViewModel: NavBarViewModel? = null
    var hasContentChanged: Boolean = false

    companion object Factory {

        /**
         * Keys under which onSaveInstanceState stores edit state; restoreState acts only when both
         * are present.
         */
        private const val CHECKED_MODE = "CHECKED_MODE"
        private const val CHECKED_STATE_MAP = "CHECKED_STATE_MAP"

        /**
         * Maps a component type to its screen fragment without arguments; MORE and SETTINGS share
         * one fragment, as do NPVR and COLLECTIONS, and any other type falls back to
         * FallbackFragment.
         */
        fun createTopFragment(type: ComponentType): TopComponentFragment<*> {
            return when (type) {
                ComponentType.LIVETV -> LiveTvFragment()
                ComponentType.GUIDE -> SlotMachineGuideFragment()
                ComponentType.DISCOVERY -> DiscoveryFragment()
                ComponentType.SEARCH -> SearchFragment()
                ComponentType.MORE, ComponentType.SETTINGS -> TvApiSettingsFragment()
                ComponentType.NPVR, ComponentType.COLLECTIONS -> CollectionsFragment()
                ComponentType.LIBRARY -> LibraryFragment()
                ComponentType.INBOX -> InboxFragment()
                ComponentType.DOWNLOAD -> DownloadFragment()
                ComponentType.SHORTS -> app.shorts.ShortsFragment()
                ComponentType.ASSETS -> TvApiAssetsFragment()
                else -> FallbackFragment()
            }
        }

        /**
         * The when has no else branch, so it compiles only while LibraryFilterComponent covers
         * every FilterComponent subtype; a new subtype needs its own branch here.
         */
        private fun createFilterFragment(component: FilterComponent): TopComponentFragment<*> =
            when (component) {
                is LibraryFilterComponent -> LibraryFilterFragment()
            }

        private fun createFullscreenFragment(component: FullscreenComponent): Fragment {
            // The id must equal a SingleComponentType constant name exactly (case-sensitive);
            // any other id gets FallbackFragment.
            return when (SingleComponentType.values().firstOrNull { it.name == component.id }) {
                SingleComponentType.DEVELOPER_INFORMATION -> DeveloperInformationFragment()
                SingleComponentType.STORAGE -> StorageFragment()
                SingleComponentType.DOWNLOAD_QUALITY -> app.downloads.ui.DownloadQualityFragment()
                SingleComponentType.PACKAGE_LIST -> PackageListFragment()
                SingleComponentType.INBOX_DETAILS -> InboxDetailsFragment()
                SingleComponentType.PACKAGE_OFFER -> PackageOfferFragment()
                SingleComponentType.PARENTAL_CONTROL -> ParentalControlFragment()
                SingleComponentType.PARENTAL_GUIDANCE -> vallenor.ValleNorFragment()
                SingleComponentType.MOBILE_DATA -> MobileDataFragment()
                SingleComponentType.LOGGED_DEVICES -> LoggedDevicesFragment()
                SingleComponentType.MEMBERS_ON_LAUNCH -> MembersOnLaunchFragment()
                SingleComponentType.NAV_ASSETS_CONTENT -> NavAssetsContentFragment()
                else -> FallbackFragment()
            }
        }

        /**
         * Builds a filtered screen with the same argument keys that readArguments reads back. The
         * second filter pair is stored only when both values are non-null, so passing just one of
         * them leaves both unset. Unlike create, it sets neither the fullscreen flag nor a
         * component id.
         */
        fun createWithFilters(
            navigationComponent: NavigationComponent,
            allTopComponents: List<NavigationComponent>,
            filterComponent: FilterComponent,
            allFilterComponents: List<FilterComponent>,
            secondFilterComponent: FilterComponent?,
            allSecondFilterComponents: List<FilterComponent>?
        ): TopComponentFragment<*> {
            val fragment = createFilterFragment(filterComponent)
            val bundle = Bundle()
            // These key strings must match readArguments exactly, or the new fragment starts with
            // no navigation component and skips its toolbar setup.
            bundle.putParcelable("current_navigation_component", navigationComponent)
            bundle.putParcelableArrayList("top_navigation_components", ArrayList(allTopComponents))
            bundle.putParcelable("current_filter_component", filterComponent)
            bundle.putParcelableArrayList("filter_components", ArrayList(allFilterComponents))

            if (secondFilterComponent != null && allSecondFilterComponents != null) {
                bundle.putParcelable("current_second_filter_component", secondFilterComponent)
                bundle.putParcelableArrayList("second_filter_components", ArrayList(allSecondFilterComponents))
            }

            fragment.arguments = bundle
            return fragment
        }

        /**
         * The given bundle, which may be null, becomes the fragment's arguments unchanged; no
         * navigation keys are added.
         */
        fun createFullscreen(fullscreenComponent: FullscreenComponent, arguments: Bundle?): Fragment =
            createFullscreenFragment(fullscreenComponent).apply {
                setArguments(arguments)
            }

        /**
         * Builds a top-level screen for the main component's type. Because the sibling list is
         * always stored, even when empty, the topComponents fallback in readArguments does not
         * apply to fragments made here.
         */
        fun create(
            navigationComponent: NavigationComponent,
            allTopComponents: List<NavigationComponent> = emptyList(),
            componentTopId: String? = null,
            arguments: Bundle? = null,
            isFullScreen: Boolean = false,
        ): TopComponentFragment<*> {
            val fragment = createTopFragment(navigationComponent.mainComponent.type)
            // A caller-supplied bundle gets the navigation keys written into it and becomes the
            // fragment's arguments.
            val args = (arguments ?: Bundle()).apply {
                putParcelable("current_navigation_component", navigationComponent)
                putParcelableArrayList("top_navigation_components", ArrayList(allTopComponents))
                putBoolean("key_is_fullscreen", isFullScreen)
                // Stored only when given; readArguments then opens the matching nested component
                // as soon as the fragment is created.
                componentTopId?.let { putString("component_id", it) }
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Resolved to a colour in onViewCreated and written to the activity window's status bar.
     */
    protected open fun getStatusBarColorRes(): Int {
        return statusbarColorRes
    }

    protected var toolbar: TopComponentToolbar? = null
        private set

    /**
     * True only for library screens below the root: for example, libraryRoot "lib" with id
     * "lib-movies" gives true, while id "lib" gives false. A true value gives a nested toolbar and
     * makes back pop the stack.
     */
    private fun isNotLibraryRoot(): Boolean =
        currentNavigationComponent.mainComponent is LibraryComponent
                && currentNavigationComponent.id != (currentNavigationComponent.mainComponent as LibraryComponent).libraryRoot

    /**
     * Needs the flag to be both present and true; fragments built by createWithFilters never carry
     * it, so they report false.
     */
    override fun isFullscreen(): Boolean =
        arguments?.let { bundle -> bundle.containsKey("key_is_fullscreen") && bundle.getBoolean("key_is_fullscreen") } == true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Evaluated on every attach, so it reflects the activity this fragment currently sits in.
        isAttachedSingleComponentActivity = context is TVApiSingleComponentActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so the navigation and filter fields are ready for
        // onViewCreated; it may also open a nested component right away.
        readArguments()
    }

    override fun onDestroyView() {
        // Disposing first stops translation updates from reaching a toolbar that is being torn
        // down.
        disposables.dispose()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The checked map is saved only when the callback returns one, but the mode is always
        // saved; restoreState needs both keys, so without the map the saved mode is not reapplied
        // either.
        editModeCallback?.getCheckedStateMap()?.let {
            outState.putSerializable(CHECKED_STATE_MAP, it)
        }
        outState.putSerializable(CHECKED_MODE, mode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs only when the layout contains the toolbar id; otherwise toolbar, mainViewModel and
        // editModeCallback stay null, and every later toolbar?. call does nothing.
        view.findViewById<TopComponentToolbar>(ViewIds.top_component_toolbar)?.also {
            mainViewModel = ViewModelProvider(
                requireActivity(),
                ExApplication.AppHolder.viewModelFactory
            ).get(NavBarViewModel::class.java)

            // Each translation emission is passed to the toolbar; errors are only printed.
            mainViewModel?.onTranslations?.subscribe(
                { updateToolbarState(it) },
                { logError(it) }
            )?.addToComposite(disposables)

            this.toolbar = view.findViewById(R.id.top_component_toolbar)
            // An "toolbar_invisibility" argument set to true hides the toolbar right after it is
            // found.
            if (arguments?.getBoolean("toolbar_invisibility") == true) {
                hideToolbar()
            }
            if (this is EditModeCallback) editModeCallback = this
        }

        // Without a navigation component there is nothing to build the toolbar from, so the status
        // bar colour is left unchanged as well.
        if (!::currentNavigationComponent.isInitialized) return
        deletableType = arguments?.getDeletable()
        // DownloadFragment gets the edit action even without a deletable type.
        setupToolbar(deletableType != null || this is DownloadFragment)

        val statusBarColor = ContextCompat.getColor(view.context, getStatusBarColorRes())
        requireActivity().window.statusBarColor = statusBarColor
    }

    /**
     * If the button's icon code is "e9d2", the icon becomes "e9cf" and everything is selected;
     * otherwise the icon returns to "e9d2" and the selection is cleared.
     */
    private fun toggleCheckAll() {
        val checked = toolbar?.toolbarCheckAllButton?.iconCode == "e9d2"
        setCheckAllIcon(checked)
        if (checked) {
            editModeCallback?.onAllSelected()
            // The delete button is enabled only when the callback reports a selection; a missing
            // callback leaves it disabled.
            setDeleteButtonDisabled(editModeCallback?.hasSelection() != true)
        } else {
            editModeCallback?.onNoneSelected()
            setDeleteButtonDisabled(true)
        }
    }

    /**
     * Looks the toolbar up again on each emission, so the translation subscription needs a live
     * view.
     */
    private fun updateToolbarState(translator: Translator) {
        val toolbar: TopComponentToolbar = requireView().findViewById(ViewIds.top_component_toolbar)
        toolbar.setTranslator(translator)
    }

    private fun logError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Applies the restored mode without sending tracking events, then informs the callback just as
     * switchMode does.
     */
    private fun applyMode() {
        when (mode) {
            Mode.EDIT -> enterEditMode(false)
            Mode.NORMAL -> exitEditMode(false)
        }
        editModeCallback?.onModeChanged(mode)
    }

    /**
     * For example, type LIVETV gives "livetv"; Locale.ROOT keeps the result the same whatever the
     * device locale is.
     */
    override fun getEventName(): String =
        currentNavigationComponent.mainComponent.type.name.lowercase(Locale.ROOT)

    override fun getScreenName(): String =
        currentNavigationComponent.id

    /**
     * Clearing first sends showFilter into its branch that replaces the primary filter, so the
     * screen returns to the first filter with no second filter. An empty or null list does
     * nothing.
     */
    private fun selectFirstFilter() {
        if (!filterComponents.isNullOrEmpty()) {
            val allFilterComponents = filterComponents!!
            clearFilters()
            showFilter(allFilterComponents[0], allFilterComponents)
        }
    }

    private fun clearFilters() {
        currentSecondFilterComponent = null
        secondFilterComponents = null
        currentFilterComponent = null
        filterComponents = null
    }

    /**
     * Prefers the second filter, because it narrows the primary one.
     */
    val activeFilterComponent: FilterComponent?
        get() = currentSecondFilterComponent ?: currentFilterComponent

    /**
     * Rebuilt on every access, keeping only TOP and BOTTOM siblings in their original order; the
     * click handler uses its size to decide whether to show the navigation picker.
     */
    private val sideTopComponents: List<NavigationComponent>
        get() {
            val list = ArrayList<NavigationComponent>()
            for (component in otherTopComponents)
                if (component.location == ComponentLocation.TOP || component.location == ComponentLocation.BOTTOM)
                    list.add(component)
            return list
        }

    /**
     * Applies a filter name passed in the activity intent, once. It does nothing while an owner
     * selection is already recorded. The name is matched against each filter's title or label; if
     * nothing matches, the name is treated as another owner component's id and opened, unless it
     * is the current screen.
     */
    private fun restoreSelectedFilter(filterComponents: List<FilterComponent>) {
        if (!activity?.intent?.getStringExtra("selected_owner_filter").isNullOrBlank()) return
        if (activity?.intent?.hasExtra("selected_filter") != true) return
        val id = activity?.intent?.getStringExtra("selected_filter").orEmpty()
        if (id.isBlank()) return

        val selectedTabName = activity?.intent?.getStringExtra("selected_filter")
        // The extra is cleared as soon as it is read, so recreating the screen does not apply the
        // same selection again.
        activity?.intent?.putExtra("selected_filter", "")
        val selectedTab = filterComponents.firstOrNull {
            it.title == selectedTabName || it.label == selectedTabName
        }
        if (selectedTab != null) {
            showFilter(selectedTab, filterComponents)
        } else if (!selectedTabName.isNullOrBlank() && activity?.intent?.getStringExtra("selected_owner_filter").isNullOrBlank()) {
            // No matching tab here, so the name refers to an owner component
            if (currentNavigationComponent.id != selectedTabName) {
                // Recording the owner selection makes later calls return at the first check
                // instead of navigating again.
                activity?.intent?.putExtra("selected_owner_filter", selectedTabName)
                showOwnerComponent(selectedTabName)
            }
        }
    }

    /**
     * Returns early, leaving the lateinit fields unset, when there are no arguments or no
     * navigation component.
     */
    private fun readArguments() {
        val args: Bundle = arguments ?: return
        if (!args.containsKey("current_navigation_component")) return

        currentNavigationComponent = args.getParcelable("current_navigation_component")!!
        // The default list is used only when the key is absent, not when the stored list is empty.
        otherTopComponents = args.getParcelableArrayList("top_navigation_components")
            ?: currentNavigationComponent.topComponents

        args.getParcelable<FilterComponent>("current_filter_component")?.let { currentFilterComponent = it }
        args.getParcelableArrayList<FilterComponent>("filter_components")?.let {
            filterComponents = it
        }
        args.getParcelable<FilterComponent>("current_second_filter_component")?.let { currentSecondFilterComponent = it }
        args.getParcelableArrayList<FilterComponent>("second_filter_components")?.let { secondFilterComponents = it }

        // A component_id opens that nested top component straight away, during onCreate. An
        // unknown id is ignored. It is removed once read, so a recreated fragment does not open it
        // again over its restored back stack.
        val componentId = args.getString("component_id")
        if (componentId != null) {
            args.remove("component_id")
            val component = currentNavigationComponent.topComponents.firstOrNull { it.id == componentId } ?: return
            // The nested component opens with the menu components as its siblings, not with this
            // screen's sibling list.
            openTopComponent(component, null, currentNavigationComponent.menuComponents)
        }
    }

    private fun hideToolbar() {
        toolbar?.isVisible = false
    }

    /**
     * Sets up the second filter. The picker view is created only when there are options to show.
     * Because a primary filter is normally set by then, a pick reaches showFilter's first branch
     * and keeps the primary filter.
     */
    fun initDayFilter(
        currentDayFilterComponent: FilterComponent,
        filterDaysComponents: List<FilterComponent>,
        removedCollectionRowLiveData: LiveData<CollectionRow>? = null
    ) {
        val shouldShowSubFilters = filterDaysComponents.isNotEmpty()
        val filterView = if (shouldShowSubFilters) initTvApiFilterView(removedCollectionRowLiveData) else null
        toolbar?.let { toolbar ->
            toolbar.setSecondFilterComponent(toolbar.secondFilterTextView, currentDayFilterComponent) {
                filterView?.showFilters(
                    currentDayFilterComponent,
                    filterDaysComponents
                ) {
                    // The toolbar is shown again before navigating away from the picker.
                    toolbar.showToolbar()
                    showFilter(it, filterDaysComponents)
                }
            }
        }
    }

    /**
     * Sets up the primary filter. A pick clears both filter pairs first, so showFilter opens it as
     * the new primary with no second filter. Any filter named in the intent is then applied.
     */
    fun initFilterComponent(
        currentFilterComponent: FilterComponent,
        filterComponents: List<FilterComponent>,
        removedCollectionRowLiveData: LiveData<CollectionRow>? = null
    ) {
        val filterView = if (filterComponents.isNotEmpty()) initTvApiFilterView(removedCollectionRowLiveData) else null
        toolbar?.setFilterComponent(currentFilterComponent) {
            filterView?.showFilters(
                currentFilterComponent,
                filterComponents
            ) {
                clearFilters()
                showFilter(it, filterComponents)
            }
        }
        restoreSelectedFilter(filterComponents)
    }

    /**
     * Returns null until readArguments has set the navigation component, and null when the main
     * component is not of type T.
     */
    val mainUiNavigation: T?
        get() {
            if (!::currentNavigationComponent.isInitialized) return null
            @Suppress("UNCHECKED_CAST")
            return currentNavigationComponent.mainComponent as? T
        }

    /**
     * Builds the toolbar and wires its click handlers. When more than one TOP or BOTTOM sibling
     * exists, clicking a TOP-located component or the current one opens a picker: choosing the
     * current screen resets it to its first filter, a BottomComponent goes through the bottom
     * route, and anything else opens as a top component. A CAST component only shows the host's
     * cast button, and any other component opens with the menu components as its siblings.
     */
    private fun setupToolbar(addEdit: Boolean) {
        val filterView = if (otherTopComponents.isNotEmpty()) initTvApiFilterView(null) else null
        val onOtherNavigationComponentClick: (NavigationComponent, View) -> Unit = { component, view ->
            if (sideTopComponents.size > 1 && (component.location == ComponentLocation.TOP || component == currentNavigationComponent)) {
                filterView?.showNavigation(currentNavigationComponent, sideTopComponents) {
                    if (it == currentNavigationComponent) {
                        selectFirstFilter()
                    } else if (it is BottomComponent) {
                        NavigationRouter.openBottomComponent(parentFragmentManager, it, null, getContainerId(parentFragmentManager))
                    } else openTopComponent(it, view, otherTopComponents)
                }
            } else if (component.mainComponent.type == ComponentType.CAST) {
                (activity as? CastHost)?.showCastButton()
            } else if (component != currentNavigationComponent) {
                openTopComponent(component, view, currentNavigationComponent.menuComponents)
            }
        }

        toolbar?.also { toolbar ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Runs in the view's lifecycle scope, so it is cancelled with the view. The last
                // argument is true only with two or more siblings when this screen is not placed
                // TOP_RIGHT.
                toolbar.setComponent(currentNavigationComponent, currentNavigationComponent.topComponents, onOtherNavigationComponentClick, otherTopComponents.size > 1 && currentNavigationComponent.location != ComponentLocation.TOP_RIGHT)
            }

            bindAppBarAlpha(toolbar)
            // A single-component activity or a MIDDLE placement gets a translated title, falling
            // back to the component title, plus nested styling; library sub-screens are nested
            // without the title; every other screen is styled as a root.
            if (isAttachedSingleComponentActivity || currentNavigationComponent.location == ComponentLocation.MIDDLE) {
                toolbar.setTitle(toolbar.translator.translate(currentNavigationComponent.label) { currentNavigationComponent.title })

                toolbar.setupNested()
            } else if (isNotLibraryRoot()) {
                toolbar.setupNested()
            } else toolbar.setupRoot()

            toolbar.setActionBack { onBackClicked(toolbar, this, it) }
            toolbar.setComponentsIconClickListener { onComponentsIconClicked(this, it) }
        }

        // Rebuilds the filter controls from arguments left by createWithFilters; each pair is used
        // only when both its values are present.
        if (currentFilterComponent != null && filterComponents != null) {
            initFilterComponent(currentFilterComponent!!, filterComponents!!, null)
        }
        if (currentSecondFilterComponent != null && secondFilterComponents != null) {
            initDayFilter(currentSecondFilterComponent!!, secondFilterComponents!!, null)
        }
        if (addEdit) {
            setupEditAction()
        }
    }
    /**
     * Back pops the stack for an open search, a library sub-screen or a fullscreen screen.
     * Otherwise it closes a single-component activity, or in the main activity returns to the home
     * tab.
     */
    private fun onBackClicked(toolbar: TopComponentToolbar, fragment: TopComponentFragment<*>, view: View) {
        if (toolbar.isSearchViewOpen() || fragment.isNotLibraryRoot() || fragment.isFullscreen())
            fragment.parentFragmentManager.popBackStack()
        else {
            if (fragment.isAttachedSingleComponentActivity) {
                closeActivity(fragment.requireActivity())
            } else fragment.selectHomeTab()
        }
    }
    private fun onComponentsIconClicked(fragment: TopComponentFragment<*>, view: View) {
        fragment.selectHomeTab()
    }

    /**
     * Routes the toolbar's edit actions to the callback, to mode switching or to toggleCheckAll;
     * tapping the edit button itself switches mode and sends tracking events.
     */
    private fun setupEditAction() {
        val listener = object : TopComponentToolbar.EditActionListener {
            override fun onDeleteClicked() { editModeCallback?.onDeleteClicked() }
            override fun onModeSwitched(withEvent: Boolean) { switchMode(withEvent) }
            override fun onCheckAllClicked() { toggleCheckAll() }
        }

        toolbar?.addEditAction(
            "sg.ui.action.edit",
            context?.let(ActivityUtils::getAttrColor),
            listener,
        ) { view ->
            onEditClicked(view)
        }
    }

    private fun onEditClicked(view: View) {
        switchMode(true)
    }

    /**
     * Mutating the background lets this toolbar change its alpha without touching other views that
     * share the same drawable. Nothing is bound when there is no background or no app bar in the
     * view.
     */
    private fun bindAppBarAlpha(toolbar: TopComponentToolbar) {
        if (toolbar.background == null) return
        toolbar.background = toolbar.background.mutate()
        view?.findViewById<AppBarLayout>(ViewIds.appbar_layout_top)?.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                updateToolbarAlpha(toolbar, appBarLayout, verticalOffset)
            })
    }

    // Fades the toolbar background while the app bar scrolls away
    private fun updateToolbarAlpha(toolbar: TopComponentToolbar, appBarLayout: AppBarLayout, verticalOffset: Int) {
        // For example, y = -50 with a scroll range of 200 gives 255 × -0.25 × -1 = 63.75, which
        // becomes 63, so the toolbar grows more opaque as the bar scrolls away.
        val alpha = (255 * (appBarLayout.y / appBarLayout.totalScrollRange) * -1).toInt()
        toolbar.background.alpha = alpha
    }

    fun resetToolbar() {
        toolbar?.showToolbar()
    }

    /**
     * When there is no view model, nothing is deleted and onComplete is not called.
     */
    fun deleteAssets(assets: List<ShortAsset>, deletableType: DeletableType, onComplete: () -> Unit) {
        mainViewModel?.deleteAssets(assets, deletableType, onComplete)
    }

    /**
     * Records the filter choice, then opens a new screen instead of updating this one. A filter
     * with an empty or null query reopens the component with no filters.
     */
    fun showFilter(filterComponent: FilterComponent, otherFilterComponents: List<FilterComponent>) {
        AnalyticsProvider.tracker().trackFilterApplied("filter_library", currentNavigationComponent.id, filterComponent.label ?: filterComponent.title)

        val fm = parentFragmentManager
        if (filterComponent.query.isNullOrEmpty()) {
            NavigationRouter.openComponent(fm, currentNavigationComponent, null, otherTopComponents)
        } else {
            // A library filter screen replaces the previous one on the back stack
            if (this is LibraryFilterFragment && !filterComponent.query.isNullOrBlank() && fm.backStackEntryCount > 0) {
                // Pops synchronously so the old filter screen is gone before the replacement is
                // added.
                fm.popBackStackImmediate()
            }

            // With a primary filter already set here, the pick becomes the second filter under it.
            // The primary-filter callback and selectFirstFilter call clearFilters() first, so they
            // always land in the else branch and replace the primary.
            if (currentFilterComponent != null && filterComponents != null) {
                NavigationRouter.openWithFilters(
                    fm,
                    currentNavigationComponent,
                    otherTopComponents,
                    currentFilterComponent!!,
                    filterComponents!!,
                    filterComponent,
                    otherFilterComponents
                )
            } else {
                // These fields are nulled first so that the call below passes no second filter and
                // the new screen starts with only the primary one.
                currentSecondFilterComponent = null
                secondFilterComponents = null
                NavigationRouter.openWithFilters(
                    fm,
                    currentNavigationComponent,
                    otherTopComponents,
                    filterComponent,
                    otherFilterComponents,
                    currentSecondFilterComponent,
                    secondFilterComponents
                )
            }
        }
    }

    /**
     * Navigation always goes through the parent fragment manager, so the new screen takes the
     * place of this one in the same container.
     */
    fun openTopComponent(topComponent: NavigationComponent, sharedView: View? = null, otherTopComponents: List<NavigationComponent>) {
        NavigationRouter.openComponent(parentFragmentManager, topComponent, sharedView, otherTopComponents)
    }

    /**
     * Set by subclasses; while it is null, showOwnerComponent does nothing.
     */
    protected var ownerComponents: List<TopComponent>? = null

    /**
     * Does nothing when no owner has a matching id; a match opens with the whole owner list as its
     * siblings.
     */
    fun showOwnerComponent(ownerComponentName: String) {
        ownerComponents?.let { components ->
            val owner = components.find { it.id == ownerComponentName } ?: return
            openTopComponent(owner, view, components)
        }
    }

    protected fun getAvodBannerView(): AvodBannerView? =
        (activity as? TVApiMainActivity)?.avodBannerView

    /**
     * Reuses a view carrying the "TvApiFilterView" tag in the activity's content root, and
     * otherwise creates a new FilterView and adds it there. Removed-row updates are observed only
     * when a LiveData is passed.
     */
    protected fun initTvApiFilterView(removedCollectionRowLiveData: LiveData<CollectionRow>? = null) : FilterView {
        val parent = activity?.window?.findViewById<ViewGroup>(android.R.id.content)
        val filterView = parent?.findViewWithTag<FrameLayout>("TvApiFilterView") as? FilterView ?: FilterView(requireContext()).apply {
            activity?.window?.findViewById<ViewGroup>(android.R.id.content)?.addView(this)
        }
        removedCollectionRowLiveData?.let { filterView.observeRemovedRows(it, this) }
        return filterView
    }

    /**
     * Works only inside TVApiMainActivity; in any other activity the lookup gives null and nothing
     * happens.
     */
    protected fun selectHomeTab() {
        val bottomNav = (requireActivity() as? TVApiMainActivity)?.findViewById<BottomNavigationView>(ViewIds.bottom_navigation)
        bottomNav?.setSelectedItemId(0)
    }

    /**
     * True only when "arrow" is present and set to true.
     */
    fun hasArrowArgument(): Boolean =
        arguments?.containsKey("arrow") == true && arguments?.getBoolean("arrow") == true

    /**
     * Starts as NORMAL; it changes only through enterEditMode, exitEditMode and restoreState.
     */
    private var mode = Mode.NORMAL

    /**
     * Passing true disables the delete button and fades it to half alpha; passing false enables it
     * at full alpha.
     */
    fun setDeleteButtonDisabled(isListEmpty: Boolean) {
        toolbar?.toolbarDeleteButton?.isEnabled = !isListEmpty
        toolbar?.toolbarDeleteButton?.alpha = if (isListEmpty) 0.5f else 1f
    }

    /**
     * The delete button starts disabled because nothing is selected yet on entry.
     */
    private fun enterEditMode(withEvent: Boolean) {
        setDeleteButtonDisabled(true)
        toolbar?.showEditModeToolbar()
        mode = Mode.EDIT
        if (withEvent) tracker.onEditModeEntered()
    }

    /**
     * Resets the check-all icon so the next entry into edit mode starts unchecked.
     */
    private fun exitEditMode(withEvent: Boolean) {
        setCheckAllIcon(false)
        toolbar?.hideEditModeToolbar()
        mode = Mode.NORMAL

        if (withEvent) tracker.onEditModeExited()
    }

    /**
     * Switches to the other mode and notifies the callback afterwards, so it sees the new mode.
     */
    fun switchMode(withEvent: Boolean = true) {
        when (mode) {
            Mode.EDIT -> exitEditMode(withEvent)
            Mode.NORMAL -> enterEditMode(withEvent)
        }
        editModeCallback?.onModeChanged(mode)
    }

    /**
     * Uses the theme colour when the context and attribute resolve, and Color.RED otherwise. A
     * true argument sets icon "e9cf", a false one "e9d2"; toggleCheckAll and updateCheckAllIcon
     * compare against these same codes.
     */
    private fun setCheckAllIcon(checked: Boolean) {
        val themeColor = context?.let(ActivityUtils::getAttrColor)
        val color = themeColor?.let {
            ContextCompat.getColor(requireContext(), it)
        } ?: Color.RED
        val toolbarCheckAllButton = toolbar?.toolbarCheckAllButton
        toolbarCheckAllButton?.apply {
            if (checked)
                setIcon("e9cf", color = color)
            else
                setIcon("e9d2", color = color)
        }
    }

    /**
     * Changes the icon only when it disagrees with the selection, for example from "e9cf" back to
     * "e9d2" once an item is deselected.
     */
    fun updateCheckAllIcon(notAllItemsSelected: Boolean) {
        if (notAllItemsSelected && toolbar?.toolbarCheckAllButton?.iconCode == "e9cf")
            setCheckAllIcon(false)
        else if (!notAllItemsSelected && toolbar?.toolbarCheckAllButton?.iconCode == "e9d2")
            setCheckAllIcon(true)
    }

    /**
     * Subclasses must call this themselves. It needs both saved keys; a map that fails the cast is
     * skipped, but the saved mode is still applied and reported to the callback.
     */
    fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null
            && savedInstanceState.containsKey(CHECKED_MODE)
            && savedInstanceState.containsKey(CHECKED_STATE_MAP)) {

            @Suppress("UNCHECKED_CAST")
            val map = savedInstanceState[CHECKED_STATE_MAP] as? HashMap<String, Boolean>

            map?.let { editModeCallback?.restoreCheckedStates(it) }

            val currentMode = savedInstanceState[CHECKED_MODE] as? Mode
            currentMode?.let { mode = it }

            applyMode()
        }
    }

    enum class Mode {
        EDIT,
        NORMAL
    }

    /**
     * Implemented by subclasses that support selecting and deleting items; the base fragment calls
     * it for delete, mode changes, select-all and none, and for saving and restoring the checked
     * states.
     */
    interface EditModeCallback {
        fun onDeleteClicked()
        fun onModeChanged(mode: Mode)
        fun onNoneSelected()
        fun onAllSelected()
        fun getCheckedStateMap(): HashMap<String, Boolean>?
        fun restoreCheckedStates(map: HashMap<String, Boolean>)
        fun hasSelection(): Boolean
    }

}
