package app.norvator.tv.norvator.stats.errors

import android.os.Handler
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.norvator.tv.norvator.ExApplication
import com.google.gson.JsonArray
import java.util.concurrent.TimeUnit

object ReporterNorvatorHandler : LifecycleObserver {

    private var handler: Handler? = null
    private var errorNorvatorList: JsonArray? = null
    /**
     * One shared Runnable instance, so removeCallbacks can match the posted one.
     */
    private var runnable = Runnable { sendPendingReports() }

    private const val TAG = "ErrorReporter"
    private var callTime: Long = 0L

    private fun stopReporting() {
        handler?.removeCallbacks(runnable)
        handler = null
        errorNorvatorList = null
        Log.d(TAG, "ErrorReporter >>> STOP")
    }

    private fun sendPendingReports() {
        errorNorvatorList?.let { sendReport(it) }
    }

    // Only logs and clears the pending state; the array itself is not sent.
    private fun sendReport(array: JsonArray) {
        Log.d(TAG, "ErrorReporter >>> SEND REPORT")
        stopReporting()
    }

    private fun startReporting() {
        Log.d(TAG, "ErrorReporter >>> START")
        // The configured delay is given in seconds.
        callTime = TimeUnit.SECONDS.toMillis(ExApplication.sharedPrefs.errorInterval.toLong())
        // Handler() binds to the calling thread's Looper, here the one delivering lifecycle
        // events.
        handler = Handler()
        handler?.postDelayed(runnable, callTime)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveFromBackground() {
        // A null or empty list starts no timer.
        errorNorvatorList?.let {
            if (it.size() > 0) startReporting()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        // Cancels the pending send but keeps errorNorvatorList, so the next ON_START restarts the
        // timer with the same entries.
        handler?.removeCallbacks(runnable)
        handler = null
    }
}
