package app.collections

import app.norvator.tv.norvator.model.tvapi.ErrorResult
import app.norvator.tv.norvator.model.tvapi.NorvatorError
import app.norvator.tv.norvator.model.tvapi.NorvatorErrorResult
import app.norvator.tv.norvator.model.tvapi.Result
import app.norvator.tv.norvator.model.tvapi.SuccessResult
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call

/**
 * Runs the call off the main thread and turns its outcome into a [Result]: the body as [T], the
 * backend's own error, or the local failure.
 */
suspend inline fun <reified T> Call.getResult(gson: Gson): Result<T> = withContext(Dispatchers.IO) {
    try {
        execute().use { response ->
            val body = response.body?.string()
            if (response.isSuccessful) {
                SuccessResult(gson.fromJson(body, T::class.java))
            } else {
                val error = body?.let { runCatching { gson.fromJson(it, NorvatorError::class.java) }.getOrNull() }
                if (error?.message != null) NorvatorErrorResult(error) else ErrorResult(IOException("HTTP ${response.code}"))
            }
        }
    } catch (e: Exception) {
        ErrorResult(e)
    }
}
