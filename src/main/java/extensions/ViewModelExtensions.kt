package extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.norvator.tv.norvator.ExApplication

/** The fragment's view model, built by the app's view model factory. */
inline fun <reified VM : ViewModel> Fragment.appViewModels(): Lazy<VM> = viewModels { ExApplication.viewModelFactory }

/** Runs [onChanged] with each value of [data] while [owner] is active. */
fun <T> observe(owner: LifecycleOwner, data: LiveData<T>, onChanged: (T) -> Unit) = data.observe(owner) { onChanged(it) }
