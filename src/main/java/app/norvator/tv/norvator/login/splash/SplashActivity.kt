/*
 * onCreate starts two coroutines on the lifecycle scope, so both stop when the activity is
 * destroyed: one mirrors backOffState into the message view, and the other runs login. The
 * back-off text and the final error share one TextView, and whichever writes last is what shows.
 */
package app.norvator.tv.norvator.login.splash

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.ErrorResult
import app.norvator.tv.norvator.model.tvapi.NorvatorErrorResult
import app.norvator.tv.norvator.model.tvapi.SuccessResult
import app.norvator.tv.norvator.model.tvapi.data
import app.norvator.tv.norvator.tvapi.TVApiMainActivity
import kotlinx.coroutines.launch
import nl.streamgroup.canaldigital.R

/**
 * The launcher: loads the texts of the device's language, logs in through the session service
 * and opens the main screen. While a refused login waits to be tried again, it shows the
 * back-off message.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val message = findViewById<TextView>(R.id.splash_message)
        lifecycleScope.launch {
            // A null back-off hides the message. A value sets the message to the translated text
            // filled in with the timer.
            ExApplication.backOffState.backOffEvent.collect { backoff ->
                message.isVisible = backoff != null
                backoff?.let { message.text = ExApplication.translator.translate(it.message, it.timer) }
            }
        }
        // This starts after the collector, so back-off messages already show while loginWithRetry
        // waits.
        lifecycleScope.launch { login(message) }
    }

    private suspend fun login(message: TextView) {
        val language = ExApplication.deviceInfoProvider.getDeviceInfo().language
        // Translations load before login so the error labels below can be translated. If data is
        // null, update is skipped and the translator keeps its current texts.
        ExApplication.translationSource.fetchTranslation(language).data?.let { ExApplication.translator.update(it) }
        // On success the main screen opens and the splash finishes, so Back doesn't return to it.
        // On either error the splash stays up with the message, and nothing here tries again.
        when (val result = ExApplication.sessionService.loginWithRetry()) {
            is SuccessResult -> {
                startActivity(TVApiMainActivity.createIntent(this, null))
                finish()
            }
            is NorvatorErrorResult -> message.show(ExApplication.translator.translate(result.error.label) { result.error.message })
            is ErrorResult -> message.show(result.throwable.message ?: result.throwable.toString())
        }
    }

    private fun TextView.show(text: String) {
        this.text = text
        isVisible = true
    }
}
