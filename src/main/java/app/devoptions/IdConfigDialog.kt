/*
 * Builds a developer dialog for viewing, setting, changing or removing one of two identifiers kept
 * in sharedPrefs: the IDX id or the Chromecast id. createDialog reads the current value and the
 * type's prefix, fills the inflated layout with translated texts, and wires the buttons to
 * onSaveClicked and onRemoveClicked. Saving goes through applyEnteredId. A Chromecast id is
 * written straight to preferences. An IDX id gets the prefix put in front and goes to
 * saveIdentifier, which works on the application coroutine scope. Removing only sets the chosen
 * preference to null.
 */
package app.devoptions

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.collections.FlowCollectorHelper
import app.norvator.tv.norvator.ExApplication
import app.quality.DialogHelper
import kotlinx.coroutines.launch
import nl.streamgroup.canaldigital.R

class IdConfigDialog {
    /**
     * These are read from ExApplication once, when the dialog object is constructed, and are then
     * reused by every helper below.
     */
    private var configRepository = ExApplication.configRepository
    private val sharedPrefs = ExApplication.sharedPrefs
    private val flavorConstants = ExApplication.flavorConstants
    private var translator = ExApplication.translator
    private val baseUrlHelper = ExApplication.baseUrlHelper

    /**
     * Chooses which stored identifier each helper reads or writes; only IDX has a prefix, a
     * relogin flag and a base URL refresh.
     */
    enum class IdType {
        IDX,
        CHROMECAST_ID
    }

    private fun saveIdentifier(identifier: String) {
        // Runs on the application scope, so the click handler returns at once and the suspending
        // base URL lookup can finish after the dialog has closed.
        ExApplication.appScope.launch {
            // Skipped when the identifier equals sharedPrefs.idxId. Otherwise a relogin is
            // forced and the IDX id is stored before the base URL refresh.
            if (sharedPrefs.idxId != identifier) {
                sharedPrefs.shouldForceReloginAfterIdxChange = true
                sharedPrefs.idxId = identifier
                // Refresh the base url from the first value the provider emits
                baseUrlHelper.updateBaseUrl(
                    FlowCollectorHelper.awaitFirst(configRepository.baseUrl())
                )
            }
        }
    }

    private fun onSaveClicked(
        prefix: String,
        text: EditText,
        type: IdType,
        di: DialogInterface,
        i: Int
    ) {
        applyEnteredId(prefix, text, type)
    }

    private fun onRemoveClicked(
        type: IdType,
        di: DialogInterface,
        i: Int
    ) {
        clearId(type)
    }

    private fun getCurrentId(type: IdType): String? {
        return when (type) {
            IdType.IDX -> sharedPrefs.idxId
            IdType.CHROMECAST_ID -> sharedPrefs.chromecastId
        }
    }

    private fun getIdPrefix(type: IdType): String {
        return if (type == IdType.IDX) flavorConstants.idxPrefix() else ""
    }

    /**
     * Clearing writes null straight to the preference: unlike saving an IDX id, it sets no relogin
     * flag and refreshes no base URL.
     */
    private fun clearId(type: IdType) {
        when (type) {
            IdType.IDX -> sharedPrefs.idxId = null
            IdType.CHROMECAST_ID -> sharedPrefs.chromecastId = null
        }
    }

    /**
     * Text is saved even when empty: an empty IDX entry becomes the bare prefix and an empty
     * Chromecast entry becomes an empty string, not null.
     */
    private fun applyEnteredId(prefix: String, editText: EditText, type: IdType) {
        val text = editText.text.toString()
        when (type) {
            IdType.IDX -> saveIdentifier(prefix + text)
            IdType.CHROMECAST_ID -> sharedPrefs.chromecastId = text
        }
    }

    private fun setHintText(editText: EditText, type: IdType) {
        val hintText = when (type) {
            IdType.IDX -> translator.translate("sg.ui.developer.idx.id")
            IdType.CHROMECAST_ID -> translator.translate("sg.ui.developer.cast.id")
        }
        editText.hint = hintText
    }

    private fun setTitleText(textView: TextView, type: IdType) {
        val titleText = when (type) {
            IdType.IDX -> translator.translate("sg.ui.developer.idx.conf")
            IdType.CHROMECAST_ID -> translator.translate("sg.ui.developer.cast.conf")
        }
        textView.text = titleText

    }

    fun createDialog(activity: Activity, type: IdType): AlertDialog {
        val currentId = getCurrentId(type)
        val prefix = getIdPrefix(type)

        val dialogView = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_id_configuration, null, false)
        setTitleText(dialogView.findViewById(R.id.dialogTitle), type)
        val text = dialogView.findViewById<EditText>(R.id.idEditText)
        setHintText(text, type)

        // Both types use the same description key; the current id is passed as a translation
        // argument only when one is stored.
        val currentIdTextString = if (currentId == null) {
            translator.translate("sg.ui.developer.idx.desc")
        } else {
            translator.translate("sg.ui.developer.idx.desc", currentId)
        }
        dialogView.findViewById<TextView>(R.id.currentId).text = currentIdTextString

        // Cancel has no listener because AlertDialog closes itself when any of its buttons is
        // clicked.
        val builder = AlertDialog.Builder(activity)
            .setView(dialogView)
            .setNegativeButton(translator.translate("sg.ui.action.cancel"), null)

        val saveButtonText = when (currentId) {
            null -> translator.translate("sg.ui.action.set")
            else -> translator.translate("sg.ui.action.change")
        }

        val saveButtonBuilder = builder.setPositiveButton(saveButtonText) { di, i ->
            onSaveClicked(prefix, text, type, di, i)
        }

        // The prefix is stripped for editing and put back by applyEnteredId: with prefix "ab" and
        // stored "ab42" the field shows "42", and saving it stores "ab42" again. replace removes
        // every occurrence of the prefix, not only a leading one. The remove button is added only
        // when an id exists.
        currentId?.let {
            text.setText(it.replace(prefix, ""))
            saveButtonBuilder.setNeutralButton(
                translator.translate("sg.ui.developer.idx.remove.id")
            ) { di, i -> onRemoveClicked(type, di, i) }
        }
        val dialog = saveButtonBuilder.create()
        DialogHelper.decorate(activity, dialog)
        return dialog
    }
}
