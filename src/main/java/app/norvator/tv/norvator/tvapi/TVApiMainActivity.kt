/*
 * Runs the main screen. It gets NavBarViewModel from the app's factory and rebuilds the bottom
 * navigation whenever that view model publishes a populated nav-bar state. Each selected tab goes
 * to NavigationRouter, which places the tab's component in the container. Coroutines tied to the
 * activity's lifecycle listen for back-off messages, log-out, forced updates, inbox badge counts
 * and purchase results. The tabs list is shared state: showTabs writes it, and the selection
 * listener, badge handler and cast icon provider read it by menu item id, which equals the tab's
 * index.
 */
package app.norvator.tv.norvator.tvapi

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.core.ViewIds
import app.navigation.ui.CastHost
import app.navigation.ui.MainHost
import app.navigation.ui.NavBarState
import app.navigation.ui.NavBarViewModel
import app.navigation.ui.NavigationRouter
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.login.splash.SplashActivity
import app.norvator.tv.norvator.avod.AvodBannerView
import app.norvator.tv.norvator.model.tvapi.ComponentType
import app.norvator.tv.norvator.model.tvapi.ViewState
import app.norvator.tv.norvator.model.tvapi.components.BottomComponent
import app.quality.ConsentEvent
import app.quality.DialogHelper
import castsupport.CastHostSupport
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.launch
import navigation.NavigationActivity
import navigation.NavigationHost
import nl.streamgroup.canaldigital.R
import payment.PaymentManager

/**
 * The main screen: a bottom navigation built from the device profile's UI structure, with the
 * translated labels of its tabs, and the prompts the navigation bar's view model raises.
 */
class TVApiMainActivity : AppCompatActivity(), NavigationActivity, NavigationHost, MainHost, CastHost {

    /**
     * Assigned in onCreate before any observer is attached; reading it earlier throws, and the
     * private setter keeps other classes from replacing it.
     */
    lateinit var navBarViewModel: NavBarViewModel
        private set

    /** The display-ad banner shown over the tabs. */
    val avodBannerView: AvodBannerView? get() = findViewById(R.id.avod_banner)

    /** The bottom navigation's components, by item id. */
    private var tabs: List<BottomComponent> = emptyList()

    /**
     * The lambda reads tabs at call time, so the provider sees the list as last replaced by
     * showTabs.
     */
    override val componentIconProvider = CastHostSupport.iconProvider(this) { tabs }
    override fun openCast() = CastHostSupport.openCast(this)
    override fun showCastButton() = openCast()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Scoped to this activity as owner, so another lookup with this activity as owner returns
        // the same instance.
        navBarViewModel = ViewModelProvider(this, ExApplication.viewModelFactory)[NavBarViewModel::class.java]
        val bottomNavigation = findViewById<BottomNavigationView>(ViewIds.bottom_navigation)
        navBarViewModel.navBarLiveData.observe(this) { state ->
            if (state is ViewState.Populated) showTabs(bottomNavigation, state.data)
        }
        // Item ids are the indexes showTabs gave the menu items, so an id doubles as an index into
        // tabs. An id with no tab opens nothing, but returning true still marks the item selected.
        bottomNavigation.setOnNavigationItemSelectedListener { item ->
            navBarViewModel.selectedItemId = item.itemId
            tabs.getOrNull(item.itemId)?.let { NavigationRouter.openBottomComponent(supportFragmentManager, it, null, R.id.container) }
            true
        }
        val backoffMessage = findViewById<TextView>(R.id.backoff_message)
        lifecycleScope.launch {
            // A null back-off hides the message; otherwise its message key is translated with the
            // timer as a parameter.
            ExApplication.backOffState.backOffEvent.collect { backoff ->
                backoffMessage.isVisible = backoff != null
                backoff?.let { backoffMessage.text = navBarViewModel.getTranslator().translate(it.message, it.timer) }
            }
        }
        lifecycleScope.launch {
            // Any log-out event goes back to the splash screen and finishes this activity, so the
            // main screen is removed rather than left behind it.
            ExApplication.sessionService.getLogOutEvent().collect {
                startActivity(Intent(this@TVApiMainActivity, SplashActivity::class.java))
                finish()
            }
        }
        showPrompts(bottomNavigation)
    }

    /** The main screen's own prompts: consent, rooted device, forced update, inbox badge, purchases. */
    private fun showPrompts(bottomNavigation: BottomNavigationView) {
        // Each consent emission shows its own dialog; allow and disallow switch provisioning, and
        // any other outcome changes nothing.
        navBarViewModel.consent.observe(this) {
            lifecycleScope.launch {
                when (DialogHelper.showConsentDialog(this@TVApiMainActivity)) {
                    ConsentEvent.AllowEvent -> navBarViewModel.enableProvisioning()
                    ConsentEvent.DisallowEvent -> navBarViewModel.disableProvisioning()
                    else -> Unit
                }
            }
        }
        if (navBarViewModel.isRootCheckEnabled) navBarViewModel.startRootCheck(this)
        lifecycleScope.launch {
            navBarViewModel.showForcedUpdate.collect {
                DialogHelper.showOkDialog(this@TVApiMainActivity, navBarViewModel.getTranslator().translate("sg.ui.update.forced")) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                }
            }
        }
        lifecycleScope.launch {
            navBarViewModel.badgeEvent.collect { count ->
                val inbox = tabs.indexOfFirst { it.mainComponent.type == ComponentType.INBOX }
                // The inbox tab is looked up by component type at each event. With no inbox tab
                // the count is dropped; a count of zero keeps the badge but hides it.
                if (inbox >= 0) bottomNavigation.getOrCreateBadge(inbox).apply { number = count; isVisible = count > 0 }
            }
        }
        val progress = findViewById<View>(ViewIds.progressBar)
        lifecycleScope.launch {
            // The progress bar shows only while the result is a loading result and hides on any
            // other; labels appear as a long toast, errors as an OK dialog.
            navBarViewModel.purchaseEvent.collect { result ->
                progress.isVisible = result is PaymentManager.PaymentResult.LoadingResult
                when (result) {
                    is PaymentManager.PaymentResult.LabelResult ->
                        Toast.makeText(this@TVApiMainActivity, navBarViewModel.getTranslator().translate(result.message), Toast.LENGTH_LONG).show()
                    is PaymentManager.PaymentResult.ErrorResult ->
                        DialogHelper.showOkDialog(this@TVApiMainActivity, navBarViewModel.getTranslator().translate(result.message))
                    else -> Unit
                }
            }
        }
    }

    /**
     * Replaces tabs and rebuilds the menu, giving each item its list index as both id and order.
     * The start tab comes from the intent's component type; for example, if that type matches the
     * third component, index 2 is selected, and no extra or no match selects 0. Setting
     * selectedItemId runs the selection listener, which opens that tab.
     */
    private fun showTabs(bottomNavigation: BottomNavigationView, state: NavBarState) {
        val components = state.deviceProfile.uiStructure.bottomComponents
        tabs = components
        bottomNavigation.menu.clear()
        components.forEachIndexed { index, component ->
            bottomNavigation.menu.add(0, index, index, component.translatedLabel ?: component.title).setIcon(R.drawable.ic_tab)
        }
        val requested = intent.getStringExtra(EXTRA_COMPONENT_TYPE)?.let(ComponentType::valueOf)
        bottomNavigation.selectedItemId = components.indexOfFirst { it.mainComponent.type == requested }.takeIf { it >= 0 } ?: 0
    }

    /** Shows the main screen anew, for the profile of the session just logged in. */
    fun reloadAfterLogin() {
        // Starts a new instance with no component type, so it opens at the first tab, then
        // finishes this one.
        startActivity(createIntent(this, null))
        finish()
    }

    companion object {
        /**
         * createIntent stores the enum's name under this key, and showTabs turns it back with
         * valueOf; a null type leaves the extra null.
         */
        private const val EXTRA_COMPONENT_TYPE = "component_type"

        /** The main screen, opened at the tab of the given component type if it has one. */
        fun createIntent(context: Context, componentType: ComponentType?): Intent =
            Intent(context, TVApiMainActivity::class.java).putExtra(EXTRA_COMPONENT_TYPE, componentType?.name)
    }
}
