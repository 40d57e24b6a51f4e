package app.quality

import androidx.lifecycle.ViewModelProvider
import app.norvator.tv.norvator.ExApplication

/** Hands a fragment's view models the app's view model factory. */
object FactoryProducer : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = ExApplication.viewModelFactory
}
