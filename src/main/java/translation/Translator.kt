package translation

import com.google.gson.JsonObject

/**
 * Turns the app's "sg.ui.*" keys into the texts of the user's language, as the backend's
 * translation data gives them. A key with no text falls back to what the caller gives, else to
 * the key itself. Arguments fill the text's %s / %d placeholders.
 */
class Translator {
    @Volatile
    private var texts: Map<String, String> = emptyMap()

    fun update(translations: JsonObject) {
        texts = translations.entrySet()
            .filter { it.value.isJsonPrimitive }
            .associate { it.key to it.value.asString }
    }

    fun hasTranslations(): Boolean = texts.isNotEmpty()

    /** The text of a key, as the dialogs ask for it. */
    fun getString(key: String, vararg args: Any?): String = translate(key, *args)

    fun translate(key: String?, vararg args: Any?, fallback: () -> String? = { key }): String {
        val text = key?.let { texts[it] } ?: return fallback() ?: key ?: ""
        return if (args.isEmpty()) text else try {
            String.format(text, *args)
        } catch (e: java.util.IllegalFormatException) {
            text
        }
    }

    /** The error's text, with its code when one is given, e.g. "Stream problem (804)". */
    fun translateError(label: String, errorCode: String?, labelParams: List<String>?): String =
        translate(label, *labelParams.orEmpty().toTypedArray()) + (errorCode?.let { " ($it)" } ?: "")
}
