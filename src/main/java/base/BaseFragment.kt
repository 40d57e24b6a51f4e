package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.norvator.tv.norvator.ExApplication
import nl.streamgroup.canaldigital.R
import translation.Translator

/**
 * The base of the app's screens. A page (a [title] or a [contentLayoutRes]) gets a toolbar with its
 * title and a back arrow, and its content below; screens that build their own view override
 * onCreateView.
 */
open class BaseFragment : Fragment() {

    open val title: String? = null

    open val contentLayoutRes: Int? = null

    open val isToolbarVisible: Boolean
        get() = true

    fun getTranslations(): Translator = ExApplication.translator

    open fun getAnalyticsPageName(): String? = null

    open fun getEventName(): String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (title == null && contentLayoutRes == null) return null
        val view = inflater.inflate(R.layout.fragment_page, container, false)
        contentLayoutRes?.let { inflater.inflate(it, view.findViewById<FrameLayout>(R.id.page_content), true) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.page_toolbar)?.apply {
            isVisible = isToolbarVisible
            setTitle(this@BaseFragment.title)
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener { closePage() }
        }
    }

    /** Goes back from this page: to the previous screen, or out of the activity showing only it. */
    fun closePage() {
        if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack() else activity?.finish()
    }
}
