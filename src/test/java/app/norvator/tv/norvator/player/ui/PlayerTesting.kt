package app.norvator.tv.norvator.player.ui

import android.content.Intent
import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the player screen for [assetId] as the host would. */
fun startPlayer(assetId: String): PlayerActivity =
    Robolectric.buildActivity(
        PlayerActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra(PlayerActivity.EXTRA_ASSET_ID, assetId)
    ).setup().get()

/** Lets the app's clock run (the player's too) until the condition holds. */
fun runUntil(timeoutMillis: Long = 20_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        if (System.currentTimeMillis() > deadline) fail("Condition not met in $timeoutMillis ms")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }
}

/** Sets what the backend's device profile would: the device is registered with the ad SDK; strict fast-forward rules. */
fun registerDevice(strictFastForward: Boolean = false) {
    RuntimeEnvironment.getApplication().getSharedPreferences("kSharedPref", 0).edit()
        .putBoolean("kSmartlibEnabled", true).putBoolean("kStrictFFWDEnabled", strictFastForward).commit()
}
