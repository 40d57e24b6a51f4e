/*
 * Builds single-choice dialogs for picking a TVAPI endpoint or an environment from the flavor
 * constants. Each tap on an item writes the chosen value to preferences at once. Pressing Save
 * then runs a follow-up for that target. For an endpoint, it resets the session and offers only a
 * forced app exit. For an environment, it refreshes and restarts the session in the application
 * scope. The caller gets the created dialog and must show it.
 */
package app.devoptions

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.norvator.tv.norvator.ExApplication
import flavor.FlavorConstants
import kotlinx.coroutines.launch
import app.prefs.AppPreferences
import app.navigation.ui.SessionService
import translation.Translator
import app.quality.DialogHelper
import kotlin.system.exitProcess

class DevOptionsDialogs {
    /**
     * All four fields are read from ExApplication when an instance is constructed, so the
     * application must be set up before that.
     */
    private val sharedPrefs: AppPreferences = ExApplication.sharedPrefs
    private var translator: Translator = ExApplication.translator
    private var flavorConstants: FlavorConstants = ExApplication.flavorConstants
    private val tvApiSessionHandler: SessionService = ExApplication.sessionService

    private fun performTypeAction(activity: Activity, type: ConfigTarget) {
        when (type) {
            ConfigTarget.ENDPOINT -> {
                showEndpointResetWarning(activity)
            }
            ConfigTarget.ENV -> {
                resetEnvironment()
            }
        }
    }

    private fun showEndpointResetWarning(activity: Activity) {
        // The reset is launched in the app-wide scope, so it runs alongside the dialog rather than
        // before it.
        ExApplication.appScope.launch { tvApiSessionHandler.resetSession(true) }
        AlertDialog.Builder(activity)
            .setTitle("Warning")
            .setMessage("The app will be closed. To reset/edit TVAPI environment use the developer options again or reinstall the app")
            .setPositiveButton(translator.translate("sg.ui.action.ok")) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                // The dialog cannot be cancelled, so this exit is the only way to leave it.
                exitProcess(0)
            }
            .setCancelable(false)
            .create()
            .show()
    }

    private fun resetEnvironment() {
        // Both calls run in one coroutine, so restart only begins after refreshSession returns.
        ExApplication.appScope.launch {
            tvApiSessionHandler.refreshSession()
            tvApiSessionHandler.restart()
        }
    }

    // Nothing stored yet selects the first option
    private fun getSelectedIndex(type: ConfigTarget): Int {
        return when(type)
        {
            // A stored value that is not in the list gives -1, which leaves no item checked.
            ConfigTarget.ENDPOINT -> sharedPrefs.deviceModel?.let { flavorConstants.endpoints.indexOf(it) } ?: 0
            ConfigTarget.ENV -> sharedPrefs.currentProfileName?.let { flavorConstants.environments.indexOf(it) } ?: 0
        }
    }

    private fun getOptions(type: ConfigTarget):List<String>{
        return when(type)
        {
            ConfigTarget.ENDPOINT -> flavorConstants.endpoints
            ConfigTarget.ENV -> flavorConstants.environments
        }
    }

    private fun createItemClickListener(type: ConfigTarget): DialogInterface.OnClickListener {
        // which is the tapped position, and it matches the raw list because the display labels are
        // mapped one to one.
        return DialogInterface.OnClickListener { _, which -> saveChoice(which, type) }
    }

    private fun saveChoice(choice: Int, type: ConfigTarget) {
        when(type)
        {
            // The value is saved on every tap, so closing the dialog without Save still keeps the
            // last selection.
            ConfigTarget.ENDPOINT -> sharedPrefs.deviceModel = flavorConstants.endpoints[choice]
            ConfigTarget.ENV -> sharedPrefs.currentProfileName = flavorConstants.environments[choice]
        }
    }

    private fun getDialogTitle(type: ConfigTarget): String {
        return when(type)
        {
            ConfigTarget.ENDPOINT -> "Choose TVAPI endpoint:"
            ConfigTarget.ENV -> "Choose environment:"
        }
    }

    fun createSelectionDialog(activity: Activity, type: ConfigTarget): AlertDialog{
        val dialogTitle = getDialogTitle(type)
        val selectedIndex = getSelectedIndex(type)
        // Blank entries only get a display label; the stored value stays the raw blank string from
        // the list.
        val options = getOptions(type).map {
            if (it.isNullOrBlank()) "Default (empty - production)" else it
        }.toTypedArray()

        val dialog: AlertDialog = AlertDialog.Builder(activity)
            .setTitle(dialogTitle)
            .setSingleChoiceItems(
                options, selectedIndex, createItemClickListener(type)
            ) // Save button listener
            .setPositiveButton(translator.translate("sg.ui.action.save")) { dialog, _ ->
                performTypeAction(activity, type)
                dialog.dismiss()
            }
            .create()
        // The dialog is decorated here but not shown.
        DialogHelper.decorate(activity, dialog)
        return dialog
    }

    enum class ConfigTarget{
        ENDPOINT,
        ENV
    }
}
