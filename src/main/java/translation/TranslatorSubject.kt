package translation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull

/** Hands on the translator each time its texts change. */
class TranslatorSubject<T : Any> private constructor() {
    private val latest = MutableStateFlow<T?>(null)

    val values get() = latest.filterNotNull()

    fun onNext(value: T) {
        latest.value = value
    }

    companion object {
        fun <T : Any> create(): TranslatorSubject<T> = TranslatorSubject()
    }
}
