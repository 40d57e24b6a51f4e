package app.norvator.tv.norvator.extensions

import app.norvator.tv.norvator.model.tvapi.ErrorResult
import app.norvator.tv.norvator.model.tvapi.Result
import app.norvator.tv.norvator.model.tvapi.SuccessResult
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call

/** Runs the call and reads its JSON answer as [T]; a failed call or answer is an [ErrorResult]. */
inline fun <reified T> Call.getResult(gson: Gson): Result<T> = try {
    execute().use { response ->
        if (!response.isSuccessful) ErrorResult(IOException("HTTP ${response.code}"))
        else SuccessResult(gson.fromJson(response.body!!.charStream(), T::class.java))
    }
} catch (e: Exception) {
    ErrorResult(e)
}
