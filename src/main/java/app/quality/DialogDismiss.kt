/*
 * Registers the dialog's dismiss through the continuation's e hook and returns the same dialog.
 */
package app.quality

import android.app.Dialog
import od.o_2

internal inline fun <T : Dialog> T.dismissOnCancel(continuation: o_2<*>): T =
        apply { continuation.e { dismiss() } }
