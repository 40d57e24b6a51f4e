/*
 * Position 0 is a header showing the title and the label names text, and packages follow shifted
 * by one. updateLabels recomputes each package's labels from its label ids through
 * CollectionViewModel.labelNames, then redraws every row.
 */
package packages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.norvator.tv.norvator.model.tvapi.response.AssetLabelResponse
import app.settings.ui.PackageDetails
import collection.CollectionViewModel
import nl.streamgroup.canaldigital.R

/** The packages row: its title first, then each package with its labels. */
class PackagesAdapter(
    private var packages: List<PackageDetails>,
    private val title: String,
    private val listener: OnPackagesClickListener,
) : RecyclerView.Adapter<PackagesAdapter.Holder>() {

    interface OnPackagesClickListener {
        fun onPackageDetails(packageDetails: PackageDetails)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.package_name)
        val labels: TextView = view.findViewById(R.id.package_labels)
    }

    /**
     * Empty until updateLabels is called, so the header's labels line starts blank.
     */
    private var labelNames = ""

    /** Applies the current label rules to the packages; [labels] names the labels defined. */
    fun updateLabels(labels: String, labelsRules: List<AssetLabelResponse>) {
        labelNames = labels
        // Replaces the list with updated copies, leaving the list the adapter was built with as it
        // was.
        packages = packages.map { it.copy(labels = CollectionViewModel.labelNames(it.labelIds, labelsRules)) }
        notifyDataSetChanged()
    }

    /**
     * The extra item is the header, so an empty package list still shows one row.
     */
    override fun getItemCount() = packages.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.settings_package_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (position == 0) {
            holder.name.text = title
            holder.labels.text = labelNames
            // Clears the click listener because holders are recycled, and a header reusing a
            // package's holder would otherwise open that package.
            holder.itemView.setOnClickListener(null)
            return
        }
        // Position 3 binds packages[2].
        val details = packages[position - 1]
        holder.name.text = details.name
        holder.labels.text = details.labels.joinToString(", ")
        holder.itemView.setOnClickListener { listener.onPackageDetails(details) }
    }
}
