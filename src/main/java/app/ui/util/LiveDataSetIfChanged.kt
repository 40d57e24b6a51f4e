/*
 * Assigns only when the new value differs by equals, so observers are not notified again for an
 * equal value.
 */
package app.ui.util

import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.setIfChanged(value: T) {
    if (this.value != value) {
        this.value = value
    }
}
