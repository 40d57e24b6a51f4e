package app.norvator.tv.norvator.model.tvapi

/** The outcome of a backend call: its data, a local failure, or the backend's own error. */
sealed class Result<out T>

data class SuccessResult<out T>(val data: T) : Result<T>()

data class ErrorResult<out T>(val throwable: Throwable) : Result<T>()

data class NorvatorErrorResult<out T>(val error: NorvatorError) : Result<T>()

val <T> Result<T>.data: T? get() = (this as? SuccessResult<T>)?.data

@JvmName("dataOf")
fun <T> Result<T>.getData(): T? = data

fun getNow(): Long = System.currentTimeMillis()
