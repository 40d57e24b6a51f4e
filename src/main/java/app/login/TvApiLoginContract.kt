/*
 * Launches TvApiLoginActivity with the login options packed as intent extras, and reports back
 * only whether that activity finished with RESULT_OK. The extra keys are plain strings, so the
 * receiving side must read exactly the same keys.
 */
package app.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import app.norvator.tv.norvator.model.tvapi.provision.auth.AuthenticationFunction
import app.norvator.tv.norvator.tvapi_login.TvApiLoginActivity

class TvApiLoginContract : ActivityResultContract<TvApiLoginContract.TvApiLoginData, Boolean>() {

    /**
     * By default there is no function, the saved SSO token is reused and login is not forced.
     */
    data class TvApiLoginData(val function: AuthenticationFunction? = null,
                              val logInWithSavedSsoToken: Boolean = true,
                              val forceLogIn: Boolean = false)

    override fun createIntent(context: Context, input: TvApiLoginData): Intent =
        Intent(context, TvApiLoginActivity::class.java).also { intent ->
            input.function?.let { intent.putExtra("key_extra_function", it) }
            intent.putExtra("key_extra_login_with_saved_sso", input.logInWithSavedSsoToken)
            intent.putExtra("key_extra_force_login", input.forceLogIn)
        }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // Any other code, including RESULT_CANCELED, maps to false, and the returned intent is
        // ignored.
        return resultCode == Activity.RESULT_OK
    }
}
