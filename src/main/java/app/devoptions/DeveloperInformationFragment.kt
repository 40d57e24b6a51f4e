/*
 * Shows a developer information page with translated labels, version, contact texts and the
 * current environment, all filled in once the view exists. The dependencies are injected first,
 * then click listeners are attached, then contact texts from the view model and the labels are
 * set. Repeated taps on the developer label are counted in fragment state and show a countdown
 * toast before a confirmation dialog leads to developer actions. The licences button logs an
 * analytics page view and then opens a bundled HTML page.
 */
package app.devoptions

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.core.ViewIds
import app.navigation.ui.PageHost
import app.quality.DialogHelper
import app.settings.ui.BuildInfo
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.webpage.WebPageActivity
import base.BaseFragment
import com.google.android.material.button.MaterialButton
import extensions.setTextOrHide
import injection.LifecycleActivity
import javax.inject.Inject
import nl.streamgroup.canaldigital.R

class DeveloperInformationFragment : BaseFragment(), PageHost {
    /**
     * Translated once, on first access, and then reused for the life of the fragment.
     */
    override val title by lazy {
        ExApplication.translator.translate("sg.ui.settings.developer_details")
    }
    override val contentLayoutRes = R.layout.published_developer_information
    override fun getAnalyticsPageName() = "developerinformation_page"

    /**
     * Counts taps on the developer label; it is only reset after the dialog is triggered, so
     * partial progress survives until then.
     */
    private var devClicksCount = 0
    private var countToast: Toast? = null

    @Inject
    lateinit var buildInfoProvider: BuildInfo
    private val viewModel: DeveloperInformationViewModel by viewModels {
        ExApplication.viewModelFactory
    }
    override val isToolbarVisible: Boolean
        get() = super.isToolbarVisible

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection must come before populateLabels, which reads the lateinit buildInfoProvider;
        // otherwise that read throws.
        ExApplication.appComponent().inject(this)
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        bindContactDetails()
        populateLabels()
    }

    private fun populateLabels() = with(requireView()) {
        findViewById<TextView>(ViewIds.textVersion).text = buildInfoProvider.fullVersionName
        findViewById<TextView>(ViewIds.textPublisher).text = translator.translate("sg.ui.about.publisher.label")
        findViewById<TextView>(ViewIds.textHeadOffice).text = translator.translate("sg.ui.about.head_office.label")
        findViewById<TextView>(ViewIds.textServiceProvider).text = translator.translate("sg.ui.about.service_provider.label")
        findViewById<TextView>(ViewIds.textDeveloper).text = translator.translate("sg.ui.about.developer.label")
        findViewById<TextView>(ViewIds.textDeveloperName).text = translator.translate("sg.ui.about.sg.label")
        findViewById<TextView>(ViewIds.textPlayServices).text = translator.translate("sg.ui.device.play_services.support")
        findViewById<TextView>(ViewIds.textServiceDelivery).text = translator.translate("sg.ui.about.service_delivery.label")
        findViewById<TextView>(ViewIds.textServiceDeliveryName).text = translator.translate("sg.ui.about.norvator.label")
        findViewById<TextView>(ViewIds.textEnvironment).text = translator.translate("sg.ui.about.environment.label")
        findViewById<MaterialButton>(ViewIds.buttonLicences).text = translator.translate("sg.ui.about.licences.label")
        // The play services notice is visible only when hasPlayServices() returns false.
        findViewById<TextView>(ViewIds.textPlayServices).apply {
            isGone = hasPlayServices()
        }
        val textEnvironmentContent = findViewById<TextView>(ViewIds.textEnvironmentContent)
        textEnvironmentContent.setTextOrHide(viewModel.environmentName)
        // Must run after setTextOrHide so the heading copies the content's visibility and never
        // shows without a value.
        val textEnvironment = findViewById<TextView>(ViewIds.textEnvironment)
        textEnvironment.isVisible = textEnvironmentContent.isVisible
    }

    // Tapping the developer label CLICKS_MIN + 1 times opens the developer actions dialog.
    private fun onDeveloperLabelClicked() {
        // Cancels any toast still on screen so fast taps do not pile up messages.
        countToast?.cancel()
        if (devClicksCount == CLICKS_MIN) {
            // The dialog is deferred until the fragment is resumed, so a tap during a transition
            // does not show it while paused.
            lifecycleScope.launchWhenResumed {
                DialogHelper.showEasterEggDialog(requireActivity()) {
                    // The host activity must be a LifecycleActivity, or this cast throws.
                    val dialog = DevActionsDialog.createDevActionsDialog(requireActivity() as LifecycleActivity)
                    dialog.show()
                }
            }
            // After a trigger, a fresh run of five taps is needed again.
            devClicksCount = 0
        } else {
            val left = CLICKS_MIN - devClicksCount
            // With CLICKS_MIN 4, the third tap (count 2) shows "Left 2" and the fourth (count 3)
            // shows "Left 1"; earlier taps stay silent.
            if (left < 3) {
                countToast = Toast.makeText(requireContext(), "Left $left", Toast.LENGTH_SHORT)
                countToast?.show()
            }
            devClicksCount++
        }
    }

    private fun bindContactDetails() = with(requireView()) {
        findViewById<TextView>(ViewIds.textPublisherContent).text = viewModel.editorContent
        findViewById<TextView>(ViewIds.textHeadOfficeContent).text = viewModel.headOfficeContent
        findViewById<TextView>(ViewIds.textServiceProviderContent).text = viewModel.hspContent
    }

    private fun bindClickListeners() = with(requireView()) {
        findViewById<TextView>(ViewIds.textDeveloper).setOnClickListener(::onDeveloperClick)
        findViewById<MaterialButton>(ViewIds.buttonLicences).setOnClickListener(::onLicensesClick)
    }

    private fun onDeveloperClick(view: View) {
        onDeveloperLabelClicked()
    }

    private fun onLicensesClick(view: View) {
        openLicenses()
    }

    private fun openLicenses() {
        // The page view is recorded before the licences screen is launched.
        viewModel.openOpenSourceLicenses()
        val context = requireContext()
        // Loads the licences file bundled in the app's assets.
        WebPageActivity.start(context, "file:///android_asset/licenses.html")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home/up button returns by popping this fragment's back stack entry.
        return if (item.itemId == android.R.id.home) {
            parentFragmentManager.popBackStack()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Number of taps counted before the next one opens the dialog.
         */
        private const val CLICKS_MIN = 4
    }
}
