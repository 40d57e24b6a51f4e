/*
 * Opens a named SharedPreferences file with the given mode through the Context.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

/** Opens the app's SharedPreferences files. */
object SharedPrefsProvider {
    fun open(context: Context, name: String, mode: Int): SharedPreferences =
        context.getSharedPreferences(name, mode)
}
