/*
 * Live data seeded with a non-null value, whose getter throws on null.
 */
package app.quality

import androidx.lifecycle.MutableLiveData

class NonNullLiveData<T : Any>(value: T) : MutableLiveData<T>(value) {

    override fun getValue(): T = requireNotNull(super.getValue()) { "Required value was null." }

}
