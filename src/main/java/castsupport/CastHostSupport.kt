package castsupport

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.mediarouter.app.MediaRouteChooserDialog
import app.navigation.ui.MainHost
import app.navigation.ui.NavBarViewModel
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.ComponentType
import app.norvator.tv.norvator.model.tvapi.components.NavigationComponent
import tv.norvator.norvator_components.FontImageView

/** What the screens hosting the tabs (MainHost, CastHost) offer them: the cast device chooser and the cast component's icon. */
object CastHostSupport {
    /** The Cast framework's device chooser; a session started from it makes the player cast (ExApplication.castContext). */
    fun openCast(activity: FragmentActivity) =
        MediaRouteChooserDialog(activity).apply { ExApplication.castContext?.mergedSelector?.let { routeSelector = it } }.show()

    /** Attaches the icon of the CAST component among the top components of the host's [components]. */
    fun iconProvider(activity: FragmentActivity, components: () -> List<NavigationComponent>) = object : MainHost.IconProvider {
        override suspend fun attachIcon(view: FontImageView) {
            val cast = components().flatMap { it.topComponents }.firstOrNull { it.mainComponent.type == ComponentType.CAST }
            ViewModelProvider(activity, ExApplication.viewModelFactory)[NavBarViewModel::class.java].componentIconProvider.attachIcon(view, cast?.icon)
        }
    }
}
