package app.norvator.tv.norvator.model.tvapi.components

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** One choice of a tab's filter: its title and label, and the query it applies (none: no filter). */
sealed class FilterComponent(val title: String?, val label: String?, val query: String?) : Parcelable, Serializable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object CREATOR : Parcelable.Creator<FilterComponent> {
        override fun createFromParcel(source: Parcel): FilterComponent = source.readSerializable() as FilterComponent
        override fun newArray(size: Int): Array<FilterComponent?> = arrayOfNulls(size)
    }
}
