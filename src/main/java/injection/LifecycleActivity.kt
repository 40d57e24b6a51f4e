package injection

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

/** An activity that tells others when it reaches a point of its life. */
open class LifecycleActivity : AppCompatActivity() {

    /**
     * A job that completes when the activity reaches the lifecycle event of this ordinal
     * (5: ON_DESTROY).
     */
    fun takeAndDestroy(event: Int): Job {
        val job = Job()
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, lifecycleEvent: Lifecycle.Event) {
                if (lifecycleEvent.ordinal == event) {
                    lifecycle.removeObserver(this)
                    job.complete()
                }
            }
        })
        return job
    }
}
