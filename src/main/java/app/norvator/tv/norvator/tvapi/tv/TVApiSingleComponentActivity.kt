/*
 * Hosts one component taken from the intent extras. It picks a full-screen or tab-screen fragment
 * by the component's type and puts it in the container. A navigation component also feeds the cast
 * icon provider. finish reads the hosted fragment when it builds the result intent, so the result
 * reflects the screen's state at the moment the activity closes.
 */
package app.norvator.tv.norvator.tvapi.tv

import android.content.Intent
import android.os.Bundle
import app.navigation.ui.CastHost
import app.navigation.ui.MainHost
import app.navigation.ui.TopComponentFragment
import app.norvator.tv.norvator.model.tvapi.components.FullscreenComponent
import app.norvator.tv.norvator.model.tvapi.components.NavigationComponent
import app.norvator.tv.norvator.model.tvapi.putDeletable
import castsupport.CastHostSupport
import injection.LifecycleActivity
import navigation.NavigationActivity
import navigation.NavigationHost
import nl.streamgroup.canaldigital.R

/**
 * Shows one component on its own (the extra "key_component_extra"): a navigation component as its
 * tab screen, or a full-screen page. On finishing it answers its caller (SingleComponentContract)
 * with the screen's deletable type and whether its content changed.
 */
class TVApiSingleComponentActivity : LifecycleActivity(), NavigationActivity, NavigationHost, MainHost, CastHost {

    @Suppress("DEPRECATION")
    override val componentIconProvider = CastHostSupport.iconProvider(this) { listOfNotNull(intent.extras?.get("key_component_extra") as? NavigationComponent) }
    override fun openCast() = CastHostSupport.openCast(this)
    /**
     * Asking to show the cast button opens the cast screen directly.
     */
    override fun showCastButton() = openCast()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_component)
        // After recreation the fragment manager restores the fragment, so adding a new one here
        // would duplicate it.
        if (savedInstanceState != null) return
        // Any other extra, or none at all, finishes at once. finish then finds no fragment and
        // sets no result.
        @Suppress("DEPRECATION")
        val fragment = when (val component = intent.extras?.get("key_component_extra")) {
            is FullscreenComponent -> TopComponentFragment.createFullscreen(component, intent.extras)
            is NavigationComponent -> TopComponentFragment.create(component, arguments = intent.extras)
            else -> return finish()
        }
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun finish() {
        (supportFragmentManager.findFragmentById(R.id.container) as? TopComponentFragment<*>)?.let { screen ->
            setResult(RESULT_OK, Intent().apply {
                screen.deletableType?.let { putDeletable(it) }
                putExtra("refresh_needed", screen.hasContentChanged)
            })
        }
        // setResult runs before super.finish so that the result goes back to the caller.
        super.finish()
    }
}
