package debug

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The player's debug overlay: the lines of stream information it shows, when enabled. */
class PlayerModeSetting(private val enabled: () -> Boolean = { false }) : RecyclerView.Adapter<PlayerModeSetting.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private val lines = mutableListOf<String>()
    private var view: RecyclerView? = null

    fun isDebugEnabled(): Boolean = enabled()

    fun attachTo(recyclerView: RecyclerView) {
        view = recyclerView
    }

    fun showDebugText(text: String) {
        lines += text
        notifyItemInserted(lines.size - 1)
        view?.scrollToPosition(lines.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = lines[position]
    }

    override fun getItemCount() = lines.size
}
