package debug

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The player's debug overlay: the lines of stream information it shows, when enabled; and the player
 * mode chosen in the developer menu (standard, or advanced).
 */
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

    companion object {
        /** The mode the player runs in; null when none is chosen. */
        var mode: Mode? = null
            private set

        fun save(mode: Mode?) {
            this.mode = mode
        }
    }

    enum class Mode(val type: String) {
        STANDARD("standard"),
        ADVANCED("advanced");

        companion object {
            fun fromType(type: String?): Mode? = values().firstOrNull { it.type == type }
        }
    }
}
