/*
 * Renders a settings screen from a view-model UI state and sends the user's input back to the view
 * model or to navigation. initRender starts one coroutine per state flow, and each one applies its
 * emissions to a view: the packages carousel, snackbar messages, section visibility, package
 * labels and the notification badge. Clicks and toggles on the settings list are matched by string
 * entry id and go either to the injected Navigator or to view-model calls. setupViews fills the
 * static entries once, and shows the language and PiP audio entries only when more than one option
 * exists. Label updates reach the packages adapter only after the first packages emission has
 * created it.
 */
package app.settings.ui

import android.content.Context
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import collection.CollectionViewModel
import dagger.hilt.android.AndroidEntryPoint
import decoration.GridItemDecoration
import app.quality.DialogHelper
import javax.inject.Inject
import kotlinx.android.synthetic.main.settings_tv_api_fragment.*
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import language.LanguageInfoDialog
import nl.streamgroup.canaldigital.BuildConfig
import nl.streamgroup.canaldigital.R
import packages.PackagesAdapter
import timber.log.Timber
import translation.Translator
import util.getScreenSpacing
import util.getTabletSpacing
import util.isTablet

@AndroidEntryPoint
/**
 * Settings screen.
 */
class TvApiSettingsFragment : BaseMvvmFragment<SettingsTvApiFragmentBinding>(), SettingsClickListener {

    /**
     * Stays null until the first packages emission, and is replaced on every later one; label
     * emissions that arrive while it is null are skipped by the safe call.
     */
    private var packagesAdapter: PackagesAdapter? = null

    private val viewModel: TvApiSettingsViewModel by viewModels()
    @Inject lateinit var nav: Navigator

    private val packagesClickListener = object : PackagesAdapter.OnPackagesClickListener {
        override fun onPackageDetails(packageDetails: PackageDetails) {
        }
    }

    override fun uiState() = viewModel.uiState

    /**
     * States of any other type are ignored. Each flow gets its own coroutine in the view lifecycle
     * scope, so a suspended collector does not block the others, and all of them stop when the
     * view is destroyed.
     */
    override fun initRender(uiState: Any) {
        if (uiState !is TvApiSettingsUiState) return
        // Captured here for the app-updates lambda.
        val binding = binding

        // The context is read once here, when rendering starts, and that same instance is used for
        // every packages emission.
        viewLifecycleOwner.lifecycleScope.launch { observePackagesFlow(uiState.packageNamesFlow, requireContext()) }
        viewLifecycleOwner.lifecycleScope.launch { observeMessageFlow(uiState.message) }
        viewLifecycleOwner.lifecycleScope.launch { observeBooleanFlow(uiState.isIntroductionPageVisible) { visible: Boolean -> updateIntroductionPageVisibility(visible) } }
        viewLifecycleOwner.lifecycleScope.launch { observeBooleanFlow(uiState.isAppUpdatesSectionVisible) { visible: Boolean -> updateAppUpdatesSettingVisibility(binding, visible) } }
        viewLifecycleOwner.lifecycleScope.launch { observeLabelsFlow(uiState.labels) }
        viewLifecycleOwner.lifecycleScope.launch { observeIntFlow(uiState.notificationBadgeCount) }
    }

    private suspend fun observeLabelsFlow(labels: Flow<String>) {
        // set labels on adapter
        labels.collect {
            // The label rules are reloaded on every label emission rather than cached, so each
            // update uses the current rules.
            val labelsRules = viewModel.loadLabelsRules()
            packagesAdapter?.updateLabels(it, labelsRules)
        }
    }

    private suspend fun observeIntFlow(intFlow: Flow<Int>) {
        intFlow.collect { badgeCount ->
            updateNotificationBadge(badgeCount)
        }
    }

    /**
     * Looks the entry up by the same "notifications" id that the click and toggle routing use.
     */
    private suspend fun updateNotificationBadge(badgeCount: Int) {
        with(binding.settingsList) {
            getEntry("notifications").setBadgeCount(badgeCount)
        }
    }

    private fun updateIntroductionPageVisibility(visible: Boolean) {
        // the introduction page is shown only when the flavor supports it
        introduction_page.visibility = if (flavorConstants.isIntroductionEnabled() && visible) View.VISIBLE else View.GONE
    }

    private fun updateAppUpdatesSettingVisibility(binding: SettingsTvApiFragmentBinding, visible: Boolean) {
        // show or hide the app update entry
        binding.settingsList.getEntry("checkAppUpdate").visibility = if (visible) View.VISIBLE else View.GONE
    }
    /**
     * Runs the action once per emission, in emission order, on the collecting coroutine.
     */
    private suspend fun observeBooleanFlow(booleanFlow: Flow<Boolean>, action: (Boolean) -> Unit) {
        booleanFlow.collect { visible -> action(visible) }
    }

    private suspend fun observePackagesFlow(flow: Flow<Pair<List<Package>?, String>>, context: Context) {
        // The package list may be null, and it is passed to buildPackages unchanged along with the
        // title.
        flow.collect { (packages, title) ->
            // re-create packages adapter and set up recycler view
            val labelsRules = viewModel.loadLabelsRules()
            val packageList = CollectionViewModel.buildPackages(packages, labelsRules)
            packagesAdapter = PackagesAdapter(packageList, title, packagesClickListener)
            packages_recyclerView.adapter = packagesAdapter
            packages_recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // On a tablet the vertical spacing comes from getTabletSpacing; on a phone it is 0, so
            // only the horizontal screen spacing applies.
            val vSpacing = if(isTablet(context)) context.getTabletSpacing() else 0 // 0 on phones
            val hSpacing = context.getScreenSpacing()
            val verticalSpacingDecoration =
                GridItemDecoration(vSpacing, 0, 0, hSpacing, packages_recyclerView)
            // The adapter is rebuilt on each emission, so earlier decorations are cleared below.
            // Without that loop every emission would add another GridItemDecoration and the
            // spacing would grow each time.
            packages_recyclerView.setHasFixedSize(true)
            while (packages_recyclerView.itemDecorationCount > 0) {
                packages_recyclerView.removeItemDecorationAt(0)
            }
            packages_recyclerView.addItemDecoration(verticalSpacingDecoration)

            packages_recyclerView.visibility = View.VISIBLE
        }
    }

    private suspend fun observeMessageFlow(
        messageFlow: Flow<String>,
    ) {
        // Collection runs in the view lifecycle scope, so requireView is only reached while that
        // scope is still active.
        messageFlow.collect { message ->
            val view = requireView()
            DialogHelper.showSnackbar(view, message)
        }
    }

    override fun getToolBarView(): Toolbar? {
        return binding.toolbar.root
    }

    /**
     * Ids that are not listed, such as "version" or "privacyoptions", fall through and only the
     * log line runs.
     */
    override fun onEntryClicked(entry: SettingsEntry) {
        Timber.d("### onEntryClicked, entry: $entry")
        when (entry.id) {
            "listParentalLock" -> nav.routeToParentalLock()
            "listAutoplay" -> nav.routeToListAutoplay()
            "checkAppUpdate" -> nav.routeToAppUpdate()
            "listPipAudio" -> nav.routeToPipAudio()
            "listExternalPlayer" -> nav.routeToExternalPlayer()
            "notifications" -> nav.routeToNotifications()
            "app_logout" -> logout()
        }
    }

    /**
     * Logs out only from the OK action. Cancel just closes the dialog.
     */
    private fun logout() {
        DialogHelper.showConfirmDialogWithDefaults(requireContext(), titleRes = R.string.logout_title, messageRes = R.string.logout_message, okActionRes = R.string.ok,
            okAction = {
                viewModel.logout()
            },
            noActionRes = R.string.cancel)
    }

    override fun registerListeners() {
        binding.onConsentClicked = View.OnClickListener {
            viewModel.openConsent()
        }

        // Only these four ids change settings, and any other toggled id is ignored.
        // "notifications" also updates its badge through the observed count.
        binding.settingsList.setOnToggleListener(object : SettingsToggledListener {
            override fun onToggled(entryId: String, isToggled: Boolean) {
                when (entryId) {
                    "listParentalLock" -> viewModel.enableParentalControl(isToggled)
                    "listAutoplay" -> viewModel.enableAutoplay(isToggled)
                    "notifications" -> viewModel.enableNotifications(isToggled)
                    "listPipAudio" -> viewModel.enablePipAudio(isToggled)
                }
            }

            // Expanding or collapsing an entry changes no state here; it is only logged.
            override fun onExpandToggled(entryId: String, isExpand: Boolean) {
                Timber.d("Expand toggled for entry: $entryId, expanded: $isExpand")
            }
        })
    }

    override fun setupViews() {
        binding.settingsList.setOnClickListener(this)
        val titleView = binding.settingsList.getEntry("privacyoptions")
        // Uses the fragment's lifecycle scope, so the translated title is set whenever the
        // suspending translate call returns.
        lifecycleScope.launch {
            titleView.setTitle(translator.translate(key = "sg.ui.consent"))
        }

        with(binding.settingsList) {
            // Hidden by default. It is made visible again further down only when the languages
            // model has more than one language.
            getEntry("listLanguage").visibility = View.GONE
            getEntry("privacyoptions").visibility = if (flavorConstants.gdprEnabled) View.VISIBLE else View.GONE
            // Keeps the text before the first dash. For example, "2.4.1-rc" shows as "2.4.1", and
            // a name with no dash is shown whole.
            getEntry("version").text = app.core.BuildConfig.SHORT_VERSION_NAME.substringBefore("-")
            getEntry("build").text = app.core.BuildConfig.BUILD_NUMBER
            getEntry("versioncode").text = app.core.BuildConfig.LONG_VERSION_NUMBER
            // The logout entry is shown only when both a debug build and the flavor's dev settings
            // flag are true.
            if(BuildConfig.DEBUG && flavorConstants.showDevSettings) {
                getEntry("app_logout").visibility = View.VISIBLE
            }
            getEntry("info_licenses").setOnClickListener {
                LicensesDialogFragment().show(parentFragmentManager, null)
            }
        }

        val languagesModel = viewModel.getLanguagesModel()
        // Any null in the chain, or a count of 0 or 1, stops here. For example, with one language
        // takeIf returns null and the entry stays hidden.
        languagesModel?.languages?.count()?.takeIf { it > 1 }?.let {
            with(binding.settingsList) {
                getEntry("listLanguage").visibility = View.VISIBLE
                getEntry("listLanguage").setOnClickListener {
                    LanguageInfoDialog(languagesModel).show(parentFragmentManager, null)
                }
            }
        }
        // The PiP audio entry needs more than one audio language and also pipAudioSettingsVisible
        // returning true.
        viewModel.getAudiosModel()?.languages?.count()?.takeIf { it > 1 }?.let {
            if(viewModel.pipAudioSettingsVisible()) {
                with(binding.settingsList) {
                    getEntry("listPipAudio").visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The languages model is fetched again on each click. If it is null, the method returns
     * without a dialog; every other id goes to the default handling.
     */
    override fun onEntryActionClicked(entry: SettingsActionEntry) {
        when (entry.id) {
            "listLanguage" -> {
                val model = viewModel.getLanguagesModel() ?: return
                LanguageInfoDialog(model).show(parentFragmentManager, null)
            }
            else -> super.onEntryActionClicked(entry)
        }
    }

    companion object {

        /**
         * Takes no arguments, so the fragment needs no bundle; all its data comes from the view
         * model.
         */
        fun newInstance(): TvApiSettingsFragment {
            return TvApiSettingsFragment()
        }
    }
}
