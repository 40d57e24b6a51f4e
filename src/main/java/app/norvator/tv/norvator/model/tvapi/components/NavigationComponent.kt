/*
 * Navigation entries that travel through Android parcels by writing the whole object as one
 * Serializable value, so each subclass and its UiNavigation must stay serializable. Equality
 * checks the runtime class, id and location, while the hash uses the id alone. The subclasses only
 * fix or pass on the location: BottomComponent always uses BOTTOM, and the others take it as
 * given.
 */
package app.norvator.tv.norvator.model.tvapi.components

import android.os.Parcel
import android.os.Parcelable
import app.norvator.tv.norvator.model.tvapi.ComponentLocation
import java.io.Serializable

/**
 * An entry of the app's navigation: what it shows ([mainComponent]), its nested top components
 * and where it sits. It travels in fragment arguments as a serialized whole.
 */
open class NavigationComponent(
    val id: String,
    val title: String,
    val label: String?,
    val icon: String?,
    val mainComponent: UiNavigation,
    val topComponents: List<TopComponent>,
    val location: ComponentLocation,
    var translatedLabel: String? = null
) : Parcelable, Serializable {

    /** The nested components shown in this entry's menu. */
    val menuComponents: List<NavigationComponent> get() = topComponents

    /**
     * Title, label and the other fields are ignored. The concrete class must match too, so a
     * TopComponent and a StartComponent with the same id and location are not equal.
     */
    override fun equals(other: Any?): Boolean =
        other is NavigationComponent && other.javaClass == javaClass && other.id == id && other.location == location

    /**
     * Hashing the id alone stays consistent with equals, because equal entries share an id.
     * Entries that differ only in location collide but stay unequal.
     */
    override fun hashCode(): Int = id.hashCode()

    override fun describeContents(): Int = 0

    /**
     * The object graph is written whole, and createFromParcel reads it back and casts it, so the
     * concrete subclass survives the trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object CREATOR : Parcelable.Creator<NavigationComponent> {
        override fun createFromParcel(source: Parcel): NavigationComponent = source.readSerializable() as NavigationComponent
        override fun newArray(size: Int): Array<NavigationComponent?> = arrayOfNulls(size)
    }
}

/**
 * The location is always BOTTOM, whatever the backend sent.
 */
class BottomComponent(id: String, title: String, label: String?, icon: String?, mainComponent: UiNavigation, topComponents: List<TopComponent>) :
    NavigationComponent(id, title, label, icon, mainComponent, topComponents, ComponentLocation.BOTTOM)

class TopComponent(id: String, title: String, label: String?, icon: String?, mainComponent: UiNavigation, topComponents: List<TopComponent>, location: ComponentLocation) :
    NavigationComponent(id, title, label, icon, mainComponent, topComponents, location)

class StartComponent(
    id: String, title: String, label: String?, icon: String?, mainComponent: UiNavigation,
    topComponents: List<TopComponent>, location: ComponentLocation, translatedLabel: String?
) : NavigationComponent(id, title, label, icon, mainComponent, topComponents, location, translatedLabel)
