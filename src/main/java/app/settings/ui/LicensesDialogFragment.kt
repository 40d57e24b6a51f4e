/*
 * Shows the app's bundled licences page in a web view inside an alert dialog, with a translated
 * title and one OK button that only closes it.
 */
package app.settings.ui

import android.app.Dialog
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.norvator.tv.norvator.ExApplication

/** The open source licences of the app (the asset licenses.html). */
class LicensesDialogFragment : DialogFragment() {
    /**
     * A new WebView is built and the asset page loaded each time the dialog is created.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(ExApplication.translator.translate("sg.ui.settings.licenses"))
            .setView(WebView(requireContext()).apply { loadUrl("file:///android_asset/licenses.html") })
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
