/*
 * Builds a dialog with two switches that show or hide translation keywords: one for Weblate
 * keywords and one for TV API keywords. Each switch writes its new state straight to
 * AppPreferences the moment it is flipped, so nothing waits for the OK button. The Weblate switch
 * is made visible only outside release builds, but its state and listener are set in every build.
 */
package app.devoptions

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import app.core.ViewIds
import translation.Translator
import app.prefs.AppPreferences
import nl.streamgroup.canaldigital.BuildConfig
import nl.streamgroup.canaldigital.R

fun createKeywordsDialog(context: Context, sharedPrefs: AppPreferences, translator: Translator) :AlertDialog {

           val builder = AlertDialog.Builder(context)
           val view = View.inflate(context, R.layout.keywords_enable_dialog, null)
           builder.setView(view)

           // In release builds the layout's own visibility is kept, so that switch is not forced
           // on screen.
           if (BuildConfig.BUILD_TYPE != "release") {
               view.findViewById<SwitchCompat>(ViewIds.show_weblate_keywords_switch).visibility = View.VISIBLE
           }

           // isChecked is set before the listener is attached, so loading the stored value does
           // not fire a write back to preferences.
           view.findViewById<SwitchCompat>(ViewIds.show_weblate_keywords_switch).isChecked = sharedPrefs.showWeblateKeywords
           view.findViewById<SwitchCompat>(ViewIds.show_weblate_keywords_switch)
               .setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
                   onShowWeblateChanged(
                       sharedPrefs,
                       button,
                       isChecked
                   )
               }

           view.findViewById<SwitchCompat>(ViewIds.show_keywords_switch).isChecked =
               sharedPrefs.showTvApiKeywords
           view.findViewById<SwitchCompat>(ViewIds.show_keywords_switch)
               .setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
                   onShowTvApiKeywordsChanged(
                       sharedPrefs,
                       button,
                       isChecked
                   )
               }

           // The function reference fits DialogInterface.OnClickListener; OK only dismisses
           // because both switches have already saved their values.
           builder.setPositiveButton(
               translator.translate("sg.ui.action.ok"), ::dismissDialog)
    return builder.create()
}

private fun onShowWeblateChanged(
    sharedPrefs: AppPreferences,
    button: CompoundButton,
    isChecked: Boolean
) {
    sharedPrefs.showWeblateKeywords = isChecked
}

private fun onShowTvApiKeywordsChanged(
    sharedPrefs: AppPreferences,
    button: CompoundButton,
    isChecked: Boolean
) {
    sharedPrefs.showTvApiKeywords = isChecked
}

private fun dismissDialog(di: DialogInterface, i: Int) {
    di.dismiss()
}
