package app.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.navigation.ui.TopComponentFragment
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.components.NavigationComponent
import app.norvator.tv.norvator.model.tvapi.components.UiNavigation
import java.lang.reflect.ParameterizedType

/**
 * A tab screen whose view is a binding [B] of its layout (made by B's static `inflate`). Once the
 * view exists it sets the views up, binds its view model's state into them, registers the
 * listeners and then renders the state.
 */
abstract class BaseMvvmFragment<B : BaseMvvmFragment.Binding> : TopComponentFragment<UiNavigation>() {

    /** A layout's binding: its root view, and the state it shows. */
    interface Binding {
        val root: View
        fun bind(uiState: Any) {}
    }

    private var currentBinding: B? = null
    protected val binding: B get() = currentBinding!!

    open fun getToolBarView(): Toolbar? = null

    /** The state of the screen's view model. */
    protected open fun uiState(): Any? = null

    protected abstract fun setupViews()

    protected abstract fun registerListeners()

    protected abstract fun initRender(uiState: Any)

    /** The screen's `by viewModels()` view models come from the app's factory. */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory = ExApplication.viewModelFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val bindingClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        @Suppress("UNCHECKED_CAST")
        currentBinding = bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
            .invoke(null, inflater, container) as B
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getToolBarView()?.title = arguments?.getParcelable<NavigationComponent>("current_navigation_component")
            ?.let { translator.translate(it.label) { it.title } }
        setupViews()
        val state = uiState()
        state?.let(binding::bind)
        registerListeners()
        state?.let(::initRender)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        currentBinding = null
    }
}
