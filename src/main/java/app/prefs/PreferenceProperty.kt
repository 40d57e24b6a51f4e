/*
 * Builds property delegates that read and write the preferences of AppPreferences on every access.
 * PreferenceProperty stores any value as encoded text. TypedPreference uses the typed getters and
 * putters of SharedPreferences. The factory functions choose between the two, and list preferences
 * are stored as Gson JSON text. Writes go through Editor.apply(), so they are saved
 * asynchronously.
 */
package app.prefs

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A preference in the main preferences file, stored as text: decode turns the stored text into
 * the value, encode the value into text. A missing entry reads as the default.
 */
class PreferenceProperty<T>(
    private val key: String,
    private val default: T,
    private val decode: (String) -> T,
    private val encode: (T) -> String
) : ReadWriteProperty<AppPreferences, T> {
    /**
     * A stored text that decodes to null also falls back to the default.
     */
    override fun getValue(thisRef: AppPreferences, property: KProperty<*>): T =
        thisRef.getPreferences().getString(key, null)?.let(decode) ?: default

    override fun setValue(thisRef: AppPreferences, property: KProperty<*>, value: T) {
        thisRef.getPreferences().edit().putString(key, encode(value)).apply()
    }
}

private class TypedPreference<T>(
    private val read: SharedPreferences.() -> T,
    private val write: SharedPreferences.Editor.(T) -> Unit
) : ReadWriteProperty<AppPreferences, T> {
    override fun getValue(thisRef: AppPreferences, property: KProperty<*>): T =
        thisRef.getPreferences().read()

    override fun setValue(thisRef: AppPreferences, property: KProperty<*>, value: T) {
        // The first apply is Kotlin's scope function and runs the put on the editor. The second is
        // Editor.apply(), which saves the change.
        thisRef.getPreferences().edit().apply { write(value) }.apply()
    }
}

fun booleanPreference(key: String, default: Boolean = false): ReadWriteProperty<AppPreferences, Boolean> =
    TypedPreference({ getBoolean(key, default) }, { putBoolean(key, it) })

/**
 * Setting null removes the key, because putString with null does that, so the next read returns
 * the default again.
 */
fun stringPreference(key: String, default: String?): ReadWriteProperty<AppPreferences, String?> =
    TypedPreference({ getString(key, default) }, { putString(key, it) })

fun intPreference(key: String, default: Int = 0): ReadWriteProperty<AppPreferences, Int> =
    TypedPreference({ getInt(key, default) }, { putInt(key, it) })

fun longPreference(key: String, default: Long = 0L): ReadWriteProperty<AppPreferences, Long> =
    TypedPreference({ getLong(key, default) }, { putLong(key, it) })

/**
 * Lists are stored as JSON, for example listOf("a", "b") becomes ["a","b"]. The TypeToken keeps
 * the element type so the text decodes back to a list.
 */
fun stringListPreference(key: String): ReadWriteProperty<AppPreferences, List<String>> =
    PreferenceProperty(key, emptyList(),
        { Gson().fromJson(it, object : TypeToken<List<String>>() {}.type) }, { Gson().toJson(it) })

/**
 * For example, listOf(1, 2) is stored as [1,2]. A missing key reads as the given default.
 */
fun intListPreference(key: String, default: List<Int>): ReadWriteProperty<AppPreferences, List<Int>> =
    PreferenceProperty(key, default,
        { Gson().fromJson(it, object : TypeToken<List<Int>>() {}.type) }, { Gson().toJson(it) })
