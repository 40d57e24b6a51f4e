/*
 * Shows two checkboxes, standard and advanced, which act as one optional player mode. At most one
 * box is checked, and none means no mode. The choice is saved both to AppPreferences.playerMode
 * and through PlayerModeSetting.save. applyPlayerMode is the single place that sets both boxes and
 * saves the mode. While it changes the boxes it tags them with TAG, so the check listeners, which
 * also fire on changes made in code, return early and do not recurse.
 */
package app.devoptions

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import app.core.ViewIds
import debug.PlayerModeSetting
import app.prefs.AppPreferences
import nl.streamgroup.canaldigital.R

// Tag marking programmatic check changes that the listeners should skip
private const val TAG = "ignore"

/**
 * With a null sharedPrefs only the boxes and PlayerModeSetting are updated, leaving the playerMode
 * preference untouched.
 */
private fun applyPlayerMode(
    sharedPrefs: AppPreferences?,
    standard: CheckBox,
    advanced: CheckBox,
    variant: PlayerModeSetting.Mode?
) {
    standard.tag = TAG
    advanced.tag = TAG
    standard.isChecked = variant == PlayerModeSetting.Mode.STANDARD
    advanced.isChecked = variant == PlayerModeSetting.Mode.ADVANCED
    sharedPrefs?.playerMode = variant?.type
    PlayerModeSetting.save(variant)
    // Tags are reset so the next user click passes the listeners' guard.
    standard.tag = ""
    advanced.tag = ""
}

fun createPlayerModeDialog(context: Context, sharedPrefs: AppPreferences): AlertDialog {
        val builder = AlertDialog.Builder(context)
        val view = View.inflate(context, R.layout.debug_player_mode_dialog, null)
        builder.setView(view)

        val standard = view.findViewById<CheckBox>(ViewIds.standard_checkbox)
        val advanced = view.findViewById<CheckBox>(ViewIds.advanced_checkbox)
        standard.setOnCheckedChangeListener { buttonView, isChecked ->
            onStandardChecked(
                standard,
                sharedPrefs,
                advanced,
                buttonView,
                isChecked
            )
        }
        advanced.setOnCheckedChangeListener { buttonView, isChecked ->
            onAdvancedChecked(
                advanced,
                sharedPrefs,
                standard,
                buttonView,
                isChecked
            )
        }

    // The listeners are already attached, so this initial sync relies on the tag guard. Null prefs
    // avoid rewriting the preference it was just read from.
    applyPlayerMode(null, standard, advanced, PlayerModeSetting.Mode.fromType(sharedPrefs.playerMode))
    return builder.create()
}

private fun onStandardChecked(
    standard: CheckBox,
    sharedPrefs: AppPreferences,
    advanced: CheckBox,
    buttonView: CompoundButton,
    isChecked: Boolean
) {
    // For example, if advanced is checked and the user checks standard, mode becomes STANDARD.
    // Unchecking advanced inside applyPlayerMode then hits this kind of guard in
    // onAdvancedChecked. Unchecking the checked box gives null, which clears the mode.
    if (standard.tag == TAG) return
    val mode = if (isChecked) PlayerModeSetting.Mode.STANDARD else null
    applyPlayerMode(sharedPrefs, standard, advanced, mode)
}

private fun onAdvancedChecked(
    advanced: CheckBox,
    sharedPrefs: AppPreferences,
    standard: CheckBox,
    buttonView: CompoundButton,
    isChecked: Boolean
) {
    if (advanced.tag == TAG) return
    val mode = if (isChecked) PlayerModeSetting.Mode.ADVANCED else null
    applyPlayerMode(sharedPrefs, standard, advanced, mode)
}
