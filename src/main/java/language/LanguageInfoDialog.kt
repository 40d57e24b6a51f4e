/*
 * Shows a single-choice dialog of language codes with the current one checked. Picking one stores
 * the code in shared preferences, then fetches that language's translations in the fragment's
 * lifecycle scope, passes them to the translator when data came back, and dismisses.
 */
package language

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.data
import java.util.Locale
import kotlinx.coroutines.launch

/** The language of the app's texts: a choice stores it and loads its translations. */
class LanguageInfoDialog(private val model: LanguagesModel) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val languages = model.languages.orEmpty()
        // Each language is named in its own locale, so "de" is listed as "Deutsch" whatever the
        // current app language is.
        val names = languages.map { Locale.forLanguageTag(it).getDisplayLanguage(Locale.forLanguageTag(it)) }.toTypedArray()
        // indexOf gives -1 when the selected code is null or not in the list, and then no item
        // starts checked.
        return AlertDialog.Builder(requireContext())
            .setTitle(ExApplication.translator.translate("sg.ui.settings.language"))
            .setSingleChoiceItems(names, languages.indexOf(model.selected)) { _, which -> choose(languages[which]) }
            .create()
    }

    private fun choose(language: String) {
        // The code is stored before the fetch, so it stays stored even when no translation data
        // arrives. The dialog closes only after the fetch returns.
        ExApplication.sharedPrefs.setLanguageCode(language)
        lifecycleScope.launch {
            ExApplication.translationSource.fetchTranslation(language).data?.let { ExApplication.translator.update(it) }
            dismiss()
        }
    }
}
