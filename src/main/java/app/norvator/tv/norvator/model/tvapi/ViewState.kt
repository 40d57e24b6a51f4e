package app.norvator.tv.norvator.model.tvapi

import androidx.lifecycle.MutableLiveData

/** What a screen shows for data it loads. */
sealed class ViewState<out T> {
    class Loading<out T> : ViewState<T>()
    data class Populated<out T>(val data: T) : ViewState<T>()
    class Empty<out T> : ViewState<T>()
    class NoResults<out T> : ViewState<T>()
    data class ThrowableError<out T>(val throwable: Throwable) : ViewState<T>()
    data class NorvatorError<out T>(val norvatorError: app.norvator.tv.norvator.model.tvapi.NorvatorError) : ViewState<T>()
}

fun <T> ViewState<T>.getPopulatedData(): T? = (this as? ViewState.Populated<T>)?.data

/** Returns the data of a success; an error is posted to [liveData] as its error state. */
fun <T, R> Result<T>.handleViewState(liveData: MutableLiveData<ViewState<R>>): T? = when (this) {
    is SuccessResult -> data
    is ErrorResult -> { liveData.postValue(ViewState.ThrowableError(throwable)); null }
    is NorvatorErrorResult -> { liveData.postValue(ViewState.NorvatorError(error)); null }
}
