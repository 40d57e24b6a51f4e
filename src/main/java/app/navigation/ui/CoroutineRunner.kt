package app.navigation.ui

import app.norvator.tv.norvator.model.tvapi.ErrorResult
import app.norvator.tv.norvator.model.tvapi.NorvatorError
import app.norvator.tv.norvator.model.tvapi.NorvatorErrorResult
import app.norvator.tv.norvator.model.tvapi.Result
import app.norvator.tv.norvator.model.tvapi.SuccessResult
import com.google.gson.Gson
import retrofit2.HttpException

/**
 * Runs a backend call and turns its outcome into a [Result]: the data, the backend's own error
 * (an HTTP error whose body is a [NorvatorError]) or the local failure.
 */
object CoroutineRunner {
    private val gson = Gson()

    suspend fun <T> run(call: suspend () -> T): Result<T> = try {
        SuccessResult(call())
    } catch (e: HttpException) {
        val error = e.response()?.errorBody()?.string()?.let {
            runCatching { gson.fromJson(it, NorvatorError::class.java) }.getOrNull()
        }
        if (error?.message != null) NorvatorErrorResult(error) else ErrorResult(e)
    } catch (e: Exception) {
        ErrorResult(e)
    }

    suspend fun <T> safeCall(call: suspend () -> T): Result<T> = run(call)
}
