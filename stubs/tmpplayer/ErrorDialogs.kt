/*
 * TEMPORARY stand-in for app.quality.ErrorDialogs and the classes it brings, which another helper
 * ("dialogs") is bringing into the build: only the members the player calls. Delete this folder
 * once main has them.
 */
package app.quality

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.AssetImage

object ErrorDialogs {
    val strings get() = ExApplication.translator

    fun showOkDialog(
        activity: Activity,
        message: String?,
        title: String? = null,
        secondButtonKey: String? = null,
        secondButtonCallback: () -> Unit = {},
        onOk: () -> Unit = {},
    ) {
        AlertDialog.Builder(activity).setMessage(message)
            .setPositiveButton(strings.translate("sg.ui.action.ok")) { d, _ -> onOk(); d.dismiss() }
            .create().apply {
                if (title != null) setTitle(title)
                if (secondButtonKey != null) setButton(DialogInterface.BUTTON_NEUTRAL, strings.translate(secondButtonKey)) { d, _ -> secondButtonCallback(); d.dismiss() }
                setOnCancelListener { onOk() }
                show()
            }
    }

    fun showOsdDialog(
        ctx: Activity, title: String?, subtitle: String?, primaryButton: String?, secondaryButton: String?,
        assetImage: AssetImage?, isLandscape: Boolean, primaryButtonListener: () -> Unit, closeListener: () -> Unit,
    ) {
        AlertDialog.Builder(ctx).setTitle(title).setMessage(subtitle)
            .apply { if (primaryButton != null) setPositiveButton(primaryButton) { _, _ -> primaryButtonListener() } }
            .setNegativeButton(secondaryButton) { _, _ -> closeListener() }
            .show()
    }
}
