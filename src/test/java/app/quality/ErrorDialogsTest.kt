/*
 * Drives DialogHelper's dialogs inside a WebPageActivity built by Robolectric and reaches them
 * through ShadowDialog.getLatestDialog. The first test checks that the OK dialog's callback runs
 * both for its OK button and for a cancel. The second checks that the suspending series-record
 * choice completes with null when its dialog is cancelled. After each click or cancel the main
 * looper is idled, so the queued dismiss and callback work runs before the assertions.
 */
package app.quality

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.webpage.WebPageActivity
import com.google.gson.JsonObject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ErrorDialogsTest {

    @Test
    fun okDialogRunsOnOkForOkAndForCancel() {
        // The translator gets the action key so the positive button's label can be checked as
        // "OK".
        ExApplication.translator.update(JsonObject().apply { addProperty("sg.ui.action.ok", "OK") })
        val activity = Robolectric.buildActivity(WebPageActivity::class.java).setup().get()
        var okRuns = 0

        DialogHelper.showOkDialog(activity, "This device is rooted") { okRuns++ }
        val okDialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("This device is rooted", okDialog.findViewById<TextView>(android.R.id.message)?.text)
        val okButton = okDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("OK", okButton.text)
        okButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // okRuns is shared by both dialogs: 1 after the button click, and 2 after the second
        // dialog's cancel.
        assertEquals(1, okRuns)
        assertFalse(okDialog.isShowing)

        DialogHelper.showOkDialog(activity, "This device is rooted") { okRuns++ }
        val cancelledDialog = ShadowDialog.getLatestDialog() as AlertDialog
        cancelledDialog.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, okRuns)
        assertFalse(cancelledDialog.isShowing)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun cancellingTheSeriesChoiceEndsTheWaitWithNoChoice() {
        val activity = Robolectric.buildActivity(WebPageActivity::class.java).setup().get()
        // getSeriesRecordChoice suspends until the dialog is answered. MainScope runs it on the
        // main looper, which only advances when idled, so the idle below is what shows the dialog.
        val choice = MainScope().async { DialogHelper.getSeriesRecordChoice(activity) }
        shadowOf(Looper.getMainLooper()).idle()

        ShadowDialog.getLatestDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(choice.isCompleted)
        // getCompleted may only be read once the Deferred is complete, which is why the OptIn and
        // the isCompleted check come first.
        assertNull(choice.getCompleted())
    }
}
