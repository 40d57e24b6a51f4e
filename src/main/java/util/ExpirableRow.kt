package util

import kotlinx.coroutines.Job

/** A row that expires after its time; [expireNow] ends the wait, running the expiry when asked. */
class ExpirableRow<T>(val item: T, private val job: Job, private val onExpired: () -> Unit) {
    fun expireNow(runExpiry: Boolean) {
        job.cancel()
        if (runExpiry) onExpired()
    }
}
