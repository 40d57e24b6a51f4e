package inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.SimpleAdapter
import androidx.lifecycle.lifecycleScope
import app.navigation.ui.TopComponentFragment
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.components.InboxComponent
import kotlinx.coroutines.launch
import nl.streamgroup.canaldigital.R

/** The inbox tab: its toolbar over the push handler's messages, kept up to date; opening it clears the badge. */
class InboxFragment : TopComponentFragment<InboxComponent>() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_top_component, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = ListView(view.context).also { (view as ViewGroup).addView(it) }
        ExApplication.zenvotoPushHandler.clearBadge()
        // Each message the handler takes or removes is a new event.
        viewLifecycleOwner.lifecycleScope.launch {
            ExApplication.zenvotoEventFlow.collect {
                val messages = ExApplication.zenvotoPushHandler.messages().filterNotNull().map { mapOf("title" to it.title, "body" to it.body) }
                list.adapter = SimpleAdapter(view.context, messages, android.R.layout.simple_list_item_2,
                    arrayOf("title", "body"), intArrayOf(android.R.id.text1, android.R.id.text2))
            }
        }
    }
}
