/*
 * Shows a scrollable list of discovery rows for the current navigation component, using a view
 * model held in the activity's store and keyed by the component id. onCreateView starts loading
 * and the flow observers, and onViewCreated binds the views, applies the argument flags and turns
 * each view state into rows, a no-content message or a hidden list. Row clicks either open a short
 * asset or launch a single-component screen, whose result can name a deletable type; the view
 * model then reports that type back so the adapter updates the matching row. In the inner-toolbar
 * mode, onStart draws the page behind the system bars and onStop restores them.
 */
package discovery

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.core.ViewIds
import app.navigation.ui.MainHost
import app.navigation.ui.TopComponentFragment
import app.quality.AnalyticsProvider
import app.quality.TouchInterceptor
import app.quality.getLaunchOptions
import app.quality.hideSystemBars
import app.quality.observe
import app.quality.restoreSystemBars
import app.singlecomponent.contract.SingleComponentContract
import app.singlecomponent.contract.SingleComponentContractData
import app.singlecomponent.contract.SingleComponentContractResult
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.avod.AvodBannerView
import app.norvator.tv.norvator.cast.CastView
import app.norvator.tv.norvator.model.discovery.DiscoveryTitleRow
import app.norvator.tv.norvator.model.discovery.isInvalidForExtendedRow
import app.norvator.tv.norvator.model.tvapi.DeletableType
import app.norvator.tv.norvator.model.tvapi.DiscoveryRow
import app.norvator.tv.norvator.model.tvapi.ShortNav
import app.norvator.tv.norvator.model.tvapi.ViewState
import app.norvator.tv.norvator.model.tvapi.components.AssetsComponent
import app.norvator.tv.norvator.model.tvapi.components.DiscoveryComponent
import app.norvator.tv.norvator.model.tvapi.components.NavComponent
import app.norvator.tv.norvator.model.tvapi.response.DiscoveryRowMore
import com.google.android.material.appbar.AppBarLayout
import decoration.GridItemDecoration
import extensions.getColorCompat
import extensions.getDisplayMargin
import extensions.getPageId
import extensions.resolveAttr
import kotlinx.coroutines.launch
import navigation.NavigationActivity
import navigation.Navigator
import navigation.ToolbarFragment
import nl.streamgroup.canaldigital.R
import tv.norvator.norvator_components.FontImageView
import views.setInsetsListener
import extensions.setTextOrHide
import views.shiftUpBy

class DiscoveryFragment : TopComponentFragment<DiscoveryComponent>(),
    DiscoveryRowAdapter.ItemClickListener {

    /**
     * Being keyed by currentNavigationComponent.id in the activity's store, fragments for the same
     * id share one instance, including its loaded state and saved scroll position, while different
     * ids get separate instances.
     */
    private val discoveryViewModel by lazy {
        ViewModelProvider(
            requireActivity().viewModelStore,
            ExApplication.viewModelFactory
        )[currentNavigationComponent.id, DiscoveryViewModel::class.java]
    }

    private var recyclerView: RecyclerView? = null
    private var navAssetTitle: String? = null
    private var appBarLayout: AppBarLayout? = null
    private var customToolbar: ConstraintLayout? = null
    private var toolbarDetailsTitle: TextView? = null
    private var isInnerDiscoverWithToolbar = false
    /**
     * Holds the status bar inset plus the action bar height and is set only by the insets listener
     * in applyTransparentInsets; until then it stays null and defaultMargin falls back to the
     * action bar size.
     */
    private var topInset: Int? = null

    private var adapter: DiscoveryRowAdapter? = null
    private val bannerListener = object : AvodBannerView.TrackCallback {
        override fun onTrackUrls(urls: List<String>) {
            discoveryViewModel.prefetchUrls(urls)
        }
    }

    /**
     * Handed to the adapter: the title view reports whether it is on screen, and the toolbar title
     * is asked to show exactly when the title view is not visible.
     */
    private val adapterCallback = object : DiscoveryTitleView.DiscoveryTitleCallback {
        override fun onVisibilityChanged(visible: Boolean) {
            animateToolbarDetailsTitle(!visible)
        }
        // Example: once insets arrive, a 24 px status bar and a 56 px action bar give 80; before
        // that the theme's 56 is used, and with no context the result is 0.
        override val defaultMargin: Int get() =
            topInset ?: context?.resolveAttr(androidx.transition.R.attr.actionBarSize) ?: 0
    }

    private val singleComponentActivityContract =
        registerForActivityResult(SingleComponentContract(), ::onComponentResult)

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // The flag belongs to this listener object, which lives as long as the fragment, so the
        // page-leave event is tracked at most once per fragment instance even if the view is
        // recreated.
        private var scrollEndReached: Boolean = false
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // canScrollVertically(1) is false when the list cannot move further down, which also
            // holds for a list shorter than the screen on any scroll-state change.
            if (!recyclerView.canScrollVertically(1)) {
                if (!scrollEndReached) {
                    scrollEndReached = true
                    tracker.trackPageLeave(requireContext().getPageId())
                }
            }
        }
    }

    private fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        appBarLayout = view.findViewById(R.id.appBarLayout)
        customToolbar = view.findViewById(R.id.toolbar_details)
        toolbarDetailsTitle = view.findViewById(R.id.toolbar_details_title)

        // Exit goes through the back dispatcher, so the activity's own back handling decides what
        // happens.
        view.findViewById<FontImageView>(R.id.toolbar_exit)?.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        view.findViewById<FontImageView>(R.id.toolbar_cast)?.setOnClickListener { (activity as? MainHost)?.openCast() }


       view.findViewById<FontImageView>(R.id.toolbar_cast)?.also { img->
           lifecycleScope.launch {
               (activity as? MainHost)?.componentIconProvider?.attachIcon(view = img)
           }
       }


        // Must run after recyclerView is looked up above, because the setup configures that field.
        setupRecyclerView()
    }

    private fun observeAvodData() {
        val adsData = discoveryViewModel.adsData
        // The collection pauses while the view is below the resumed state and ends with the view's
        // lifecycle.
        viewLifecycleOwner.lifecycle.coroutineScope.launchWhenResumed {
            adsData.collect { data ->
                getAvodBannerView()?.show(data, bannerListener)
            }
        }
    }

    /**
     * When the view model is told about a deletable type, the adapter is given the matching query
     * so only that row is updated.
     */
    private fun observeDeletableRefresh() {
        discoveryViewModel.observeDeletable {
            adapter?.notifyRowChangedByQuery(it)
        }
    }

    /**
     * Each markers-changed event clears the view model's state and then loads the discovery page
     * again.
     */
    private fun observeUnitEvents() {
        val markersChanged = discoveryViewModel.markersChanged
        viewLifecycleOwner.lifecycle.coroutineScope.launchWhenResumed {
            markersChanged.collect {
                discoveryViewModel.reset()
                refreshDiscovery()
            }
        }
    }

    /**
     * Does nothing when the main component is not a DiscoveryComponent; otherwise the page name
     * and navAssetTitle are passed to the load.
     */
    private fun refreshDiscovery() {
        (currentNavigationComponent.mainComponent as? DiscoveryComponent)?.let {
            // The home discovery is only loaded again when it has no content yet
            if (currentNavigationComponent.id.lowercase() == "home".lowercase()) {
                if (discoveryViewModel.viewState.value !is ViewState.Populated)
                    discoveryViewModel.loadDiscovery(it.discoveryPageName, navAssetTitle)
            } else
                discoveryViewModel.loadDiscovery(it.discoveryPageName, navAssetTitle)
        }
    }

    /**
     * Uses requireView, so it may only run while the view exists, as it does inside the view-state
     * observer.
     */
    private fun showNoContent() {
        requireView().findViewById<TextView>(ViewIds.noContent).apply {
            visibility = View.VISIBLE
            text = translator.translate("sg.ui.error.no_content")
        }
    }

    /**
     * Setting the flag makes onStart apply transparent insets for the custom details toolbar.
     */
    private fun showInnerToolbar() {
        isInnerDiscoverWithToolbar = true
        appBarLayout?.isVisible = false
        customToolbar?.isVisible = true
    }

    /**
     * Only results that ask for a refresh pass on their deletable type, and a null type is
     * ignored.
     */
    private fun onComponentResult(result: SingleComponentContractResult) {
        if (result.isRefreshRequired) {
            result.deletableType?.let(discoveryViewModel::notifyDeletable)
        }
    }

    // Fades the toolbar title in or out unless it already has the requested visibility
    private fun animateToolbarDetailsTitle(shouldShow: Boolean) {
        if (toolbarDetailsTitle?.isVisible == shouldShow) return
        // With shouldShow true the alpha runs from 0 to 1, otherwise from 1 to 0, over 200 ms.
        val startAlpha = if (shouldShow) 0f else 1f
        val endAlpha = if (shouldShow) 1f else 0f
        toolbarDetailsTitle?.apply {
            alpha = startAlpha
            isVisible = true
            animate()?.alpha(endAlpha)?.setDuration(200L)
            isVisible = shouldShow
        }
    }

    /**
     * Each flag acts only when its key is present and true. inner_discovery hides the app bar,
     * while inner_discovery_with_toolbar also shows the custom toolbar and turns on the
     * transparent-inset mode.
     */
    private fun handleArguments() {
        if (arguments?.containsKey("inner_discovery") == true) {
            if (arguments?.getBoolean("inner_discovery") == true) {
                appBarLayout?.isVisible = false
            }
        }

        if (arguments?.containsKey("inner_discovery_with_toolbar") == true) {
            if (arguments?.getBoolean("inner_discovery_with_toolbar") == true) {
                showInnerToolbar()
            }
        }
    }

    private fun updateTitleRow(titleRow: DiscoveryTitleRow?) {
        // When the title row cannot serve as an extended header, the page returns to normal mode:
        // insets are restored, the parent's toolbar shows the row title or an empty string, and
        // clearing the flag stops onStart from applying transparent insets again.
        if (titleRow.isInvalidForExtendedRow()) {
            resetWindowInsets()
            (parentFragment as? ToolbarFragment)?.topComponentToolbar?.let { topBar ->
                (topBar).let {
                    it.setTitle(titleRow?.title.orEmpty())
                    it.isVisible = true
                }
            }
            isInnerDiscoverWithToolbar = false
            appBarLayout?.isVisible = true
            customToolbar?.isVisible = false
        }
    }

    /**
     * Acts only when the coordinator layout exists and does not yet fit system windows, so after
     * the first call further calls from onStop or updateTitleRow change nothing.
     */
    private fun resetWindowInsets() {
        activity?.let { hostActivity ->
            hostActivity.findViewById<View?>(R.id.coordinator_layout)?.takeUnless { it.fitsSystemWindows }
                ?.let { coordLayout ->
                    hostActivity.restoreSystemBars()
                    // Drops the insets listener of applyTransparentInsets, which onStart sets again.
                    ViewCompat.setOnApplyWindowInsetsListener(coordLayout, null)
                    coordLayout.fitsSystemWindows = true
                    ViewCompat.requestApplyInsets(coordLayout)
                    // The zero padding removes the bottom padding that the transparent insets
                    // listener had set.
                    coordLayout.setPadding(0, 0, 0, 0)
                }
        }
    }

    /**
     * Turns off window fitting, clears padding and hides the bars before requesting insets;
     * requestApplyInsets only schedules a pass, so the listener attached just below still receives
     * it.
     */
    private fun applyTransparentInsets() {
        activity?.let { hostActivity ->
            val coordLayout = hostActivity.findViewById<View?>(R.id.coordinator_layout)
            coordLayout?.fitsSystemWindows = false
            coordLayout?.setPadding(0, 0, 0, 0)
            hostActivity.hideSystemBars()
            hostActivity.window.statusBarColor = hostActivity.getColorCompat(R.color.detailsStatusBar)

            coordLayout?.let { ViewCompat.requestApplyInsets(it) }
            coordLayout?.run {
                setInsetsListener { _, windowInsets ->
                    val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

                    val actionBarSize =
                        this@DiscoveryFragment.context?.resolveAttr(androidx.transition.R.attr.actionBarSize) ?: 0

                    customToolbar?.let { toolbarDetails ->
                        val layoutParams = (toolbarDetails.layoutParams as CoordinatorLayout.LayoutParams).apply {
                            // Example: a 24 px status bar and a 56 px action bar make the toolbar
                            // 80 px tall and set topInset to 80, which defaultMargin then returns.
                            topInset = systemBarInsets.top + actionBarSize
                            height = systemBarInsets.top + actionBarSize
                        }
                        toolbarDetails.layoutParams = layoutParams
                    }

                    // Only the bottom padding follows the navigation bar; the top is left alone
                    // because the toolbar itself is sized to cover the status bar.
                    setPadding(paddingLeft, paddingTop, paddingRight, systemBarInsets.bottom)
                    hostActivity.findViewById<CastView>(R.id.cast_view)?.shiftUpBy(y = systemBarInsets.top)
                    toolbarDetailsTitle?.updatePadding(top = systemBarInsets.top)
                    // Row 0 is rebound so it picks up the new defaultMargin, and only when the
                    // adapter has at least one row.
                    adapter?.apply {
                        if (itemCount > 0)
                            notifyItemChanged(0)
                    }
                }
            }
        }
    }

    /**
     * Nothing happens when assetId is null, the lookup does not return a ShortNav, or the host is
     * not a NavigationActivity.
     */
    private fun navigateToAsset(discoveryRowMore: DiscoveryRowMore) {
        discoveryRowMore.assetId?.let {
            lifecycleScope.launch {
                (discoveryViewModel.getShortAsset(it) as? ShortNav)?.also { navAsset ->
                    (activity as? NavigationActivity)?.let { activity ->
                        Navigator.openShortNav(
                            activity,
                            navAsset,
                            discoveryViewModel.featureLevel
                        )
                    }
                }
            }
        }
    }

    private suspend fun openDiscoveryRow(
        discoveryRow: DiscoveryRow,
        deletableType: DeletableType? = null
    ) {
        // The label is the translated row label filled with labelParams, or the row title when
        // there is no label; the assets component carries the row's query and image type to the
        // opened screen.
        val nav =
            NavComponent(
                discoveryRow.title,
                discoveryRow.title,
                discoveryRow.label?.let {
                    translator.translate(it, *discoveryRow.labelParams.orEmpty().toTypedArray())
                } ?: discoveryRow.title,
                "",
                AssetsComponent(
                    query = discoveryRow.query,
                    imageType = discoveryRow.imageType.type
                )
            )

        // Launching through the registered contract sends the result to onComponentResult.
        singleComponentActivityContract.launch(
            SingleComponentContractData(nav, deletableType),
            requireActivity().getLaunchOptions()
        )
    }

    private fun setupFromArguments() {
        // Must be set before refreshDiscovery, which passes navAssetTitle into the load.
        navAssetTitle = arguments?.getString("toolbar_title")

        refreshDiscovery()
        observeViewModel()
    }

    private fun observeViewModel() {
        observeAvodData()
        observeUnitEvents()
        observeDeletableRefresh()
    }

    private fun setupRecyclerView() {
        // The adapter receives the view model and the view's lifecycle owner, so its row observers
        // end with the view.
        adapter = DiscoveryRowAdapter(
            discoveryViewModel = discoveryViewModel,
            fragmentViewLifecycleOwner = viewLifecycleOwner,
            itemClickListener = this,
            adapterCallback = adapterCallback
        )

        recyclerView?.run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            isNestedScrollingEnabled = true
            adapter = this@DiscoveryFragment.adapter
            addOnItemTouchListener(TouchInterceptor())
            addItemDecoration(
                GridItemDecoration(
                    margin = requireContext().getDisplayMargin(),
                    recyclerView = this
                )
            )
            addOnScrollListener(scrollListener)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            itemAnimator = null
        }

        // The scroll position saved in onDestroyView is restored once and then cleared, so a later
        // view with no saved state starts at the top.
        discoveryViewModel.recyclerViewState?.also {
            (recyclerView?.layoutManager as? LinearLayoutManager)?.onRestoreInstanceState(it)
            discoveryViewModel.recyclerViewState = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Loading and observing start here, before the layout is inflated.
        setupFromArguments()
        return inflater.inflate(R.layout.fragment_tvapi_discovery, container, false)
    }

    override fun onDestroyView() {
        (recyclerView?.layoutManager as? LinearLayoutManager)?.also {
            // The position is stored in the view model so it survives recreation of the view.
            discoveryViewModel.recyclerViewState = it.onSaveInstanceState()
        }
        recyclerView?.adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        // Transparent insets are applied only in the inner-toolbar mode; onStop always resets
        // them.
        if (isInnerDiscoverWithToolbar) applyTransparentInsets()
        super.onStart()
    }

    override fun onStop() {
        resetWindowInsets()
        super.onStop()
    }

    private fun updateRows(discoveryRows: List<DiscoveryRow>) {
        // The rows are not passed to the adapter, which was built with the view model;
        // notifyDataSetChanged rebinds every row from there.
        updateTitleRow(discoveryViewModel.discoveryTitleRow)
        toolbarDetailsTitle?.setTextOrHide(discoveryViewModel.discoveryTitleRow?.title ?: navAssetTitle)
        view?.findViewById<TextView>(ViewIds.noContent)?.visibility = View.GONE
        // A cache as large as the row count keeps every bound row's view, so scrolling back does
        // not rebind it.
        recyclerView?.setItemViewCacheSize(discoveryRows.size)
        adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        handleArguments()
        observe(discoveryViewModel.viewState) {
            when (it) {
                is ViewState.Populated -> { updateRows(it.data) }
                is ViewState.Loading -> { this@DiscoveryFragment.view?.findViewById<TextView>(ViewIds.noContent)?.visibility = View.GONE }
                is ViewState.ThrowableError -> { showNoContent(); it.throwable.printStackTrace() }
                is ViewState.NorvatorError -> { showNoContent(); Log.e("DISCOVERY",it.norvatorError.message) }
                is ViewState.Empty, is ViewState.NoResults -> { showNoContent() }
            }
            // The list is hidden only while loading and shown in every other state, including the
            // error states, where the no-content message also appears.
            recyclerView?.isVisible = it !is ViewState.Loading
        }
    }

    companion object {}

    override fun onNavAssetClick(navAssets: ShortNav) {
        (activity as? NavigationActivity)?.let { Navigator.openShortNav(it, navAssets, discoveryViewModel.featureLevel) }
    }

    /**
     * Tracks the feed opening and then chooses one path: a non-blank assetId opens that asset;
     * otherwise a row marked same opens without a type; otherwise it opens only when a type is
     * given, and with none only the tracking happens.
     */
    override fun onSeeAllButtonClick(discoveryRow: DiscoveryRow, type: DeletableType?) {
        requireContext().getPageId().let {
            AnalyticsProvider.tracker().trackFeedOpened(
                pageId = it,
                feedName = discoveryRow.title
            )
        }
        if (discoveryRow.discoveryRowMore?.assetId.isNullOrBlank().not())
            discoveryRow.discoveryRowMore?.let { navigateToAsset(it) }
        else if (discoveryRow.discoveryRowMore?.same == true) {
            lifecycleScope.launch {
                openDiscoveryRow(discoveryRow)
            }
        } else type?.let {
            lifecycleScope.launch {
                openDiscoveryRow(discoveryRow, it)
            }
        }
    }

    override fun onRefreshItem(discoveryRow: DiscoveryRow, refreshItemCallback: () -> Unit) {
        // Expiry timing is left to the view model, which is given the callback that refreshes the
        // item.
        discoveryViewModel.scheduleRowExpiry(discoveryRow,refreshItemCallback)
    }
}
