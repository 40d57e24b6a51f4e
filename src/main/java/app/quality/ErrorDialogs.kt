/*
 * Builds and shows the app's alert, confirmation, consent, OSD, retry and snackbar messages, with
 * text looked up by translation key through the application's strings. Most entry points first
 * check that the host activity or context is still usable and return, resolve or cancel early if
 * it is not. The suspend variants wrap a dialog in suspendCancellableCoroutine, and each button or
 * cancel listener resumes the continuation with that dialog's result, so callers simply await a
 * Boolean, choice, event or string. Dialogs shown from a lifecycle-aware host are posted to the
 * main looper and re-checked before showing. Most dialogs copy the activity's system UI flags so a
 * full-screen host stays full-screen.
 */
package app.quality

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.AssetImage
import app.norvator.tv.norvator.model.tvapi.message_queue.response.OsdResponse
import app.norvator.tv.norvator.model.tvapi.urlForViewOrNull
import app.norvator.tv.norvator.player.ui.PlayerActivity
import app.norvator.tv.norvator.webpage.WebPageActivity
import app.ui.util.ActivityUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import extensions.loadImage
import extensions.setButtonTextOrHide
import extensions.setTextOrHide
import helpers.isContextUnavailable
import helpers.isUnavailable
import injection.LifecycleActivity
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import nl.streamgroup.canaldigital.R
import osd.OsdDialogView
import recording.SeriesRecordChoice

/**
 * Stateless holder of dialog helpers; the only shared input is the strings source read through the
 * strings getter on every lookup.
 */
object ErrorDialogs {
    /**
     * Shows a one-button OK dialog with an optional title and an optional neutral second button.
     * OK, Back and an outside touch all run onOk, so the caller sees a single outcome however the
     * dialog is closed.
     */
    fun showOkDialog(
        activity: Activity,
        message: String?,
        title: String? = null,
        secondButtonKey: String? = null,
        secondButtonCallback: () -> Unit = {},
        onOk: () -> Unit = {},
    ) {
        // Returns without showing anything when the activity is unavailable, so neither callback
        // runs in that case.
        if (activity.isUnavailable()) return

        val okListener = DialogInterface.OnClickListener { dialogInterface, _ ->
            onOk()
            dialogInterface.dismiss()
        }

        val secondButtonListener = DialogInterface.OnClickListener { dialog, _ ->
            secondButtonCallback()
            dialog.dismiss()
        }

        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(translate("sg.ui.action.ok"), okListener)
            .create()
            .apply {
                // Over the player the dialog window is made non-focusable, so it does not take key
                // input focus from the player window behind it.
                if (activity is PlayerActivity) {
                    window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                }
                if (title != null) setTitle(title)
                // The second button is added only when a key is given; the key is translated, so
                // callers pass a key and not display text.
                if (secondButtonKey != null) {
                    setButton(DialogInterface.BUTTON_NEUTRAL, translate(secondButtonKey), secondButtonListener)
                }
                DialogHelper.decorate(activity, this)
                setCanceledOnTouchOutside(true)
                // Back and an outside touch are handled like OK, which is why onOk runs here as
                // well as in the positive listener.
                setOnCancelListener {
                    onOk()
                    dismiss()
                }
                show()
            }

    }

    /**
     * Shows an OK dialog and returns it already showing; doOnDismiss runs both on OK and on Back,
     * so the caller gets one notification for either path. No availability check is made here.
     */
    fun showDismissableDialog(activity: Activity, message: String, doOnDismiss: () -> Unit): AlertDialog =
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(
                translate("sg.ui.action.ok"),
                DialogInterface.OnClickListener { dialog, _ ->
                    doOnDismiss()
                    dialog.dismiss()
                })
            .setOnCancelListener {
                doOnDismiss()
                it.dismiss()
            }
            .create()
            .apply {
                show()
            }

    /**
     * Gives the raw nullable result: true for the unschedule-only button, false for the
     * unschedule-and-remove button, and null when the dialog is cancelled by Back or an outside
     * touch.
     */
    suspend fun confirmUnscheduleRemove(activity: Activity) = showConfirmDialog(
        activity,
        title = translate("sg.ui.message.record.series.title"),
        body = translate("sg.ui.message.record.series.unschedule_remove.desc"),
        confirmation = translate("sg.ui.message.record.series.unschedule_only"),
        cancellation = translate("sg.ui.message.record.series.unschedule_remove"),
    )

    /**
     * A cancelled dialog (null) is mapped to false, so Back counts the same as choosing the cancel
     * button.
     */
    suspend fun confirmRemoveRecording(activity: Activity) =
        showConfirmDialog(
            activity,
            title = translate("sg.ui.message.record.remove_recording_text"),
            confirmation = translate("sg.ui.message.record.remove_recording.btn_choice.confirm"),
            cancellation = translate("sg.ui.message.record.remove_recording.btn_choice.cancel")
        ) ?: false

    /**
     * Returns the nullable result unchanged, so callers must handle null for a cancelled dialog as
     * well as true and false.
     */
    suspend fun confirmRemoveRecordings(activity: Activity) =
        showConfirmDialog(
            activity,
            title = translate("sg.ui.message.record.series.title"),
            body = translate("sg.ui.account.npvr.remove_recordings_text"),
            confirmation = translate("sg.ui.action.yes.remove"),
            cancellation = translate("sg.ui.action.cancel")
        )

    /**
     * @return true if the unschedule choice was confirmed, false otherwise
     */
    suspend fun confirmUnschedule(activity: Activity) =
        showConfirmDialog(
            activity,
            title = translate("sg.ui.message.record.series.title"),
            body = translate("sg.ui.message.record.unschedule.text"),
            confirmation = translate("sg.ui.message.record.unschedule.btn_choice.unschedule"),
            cancellation = translate("sg.ui.message.record.unschedule.btn_choice.cancel")
        ) ?: false

    /**
     * @return SINGLE for the episode choice, SERIES for the series choice
     */
    private suspend fun showSeriesRecordChoice(activity: Activity): SeriesRecordChoice? =
        suspendCancellableCoroutine { continuation ->
            val unavailable = activity.isUnavailable()
            // Cancelling the continuation makes the awaiting caller receive a
            // CancellationException instead of a choice.
            if (unavailable) {
                continuation.cancel()
                return@suspendCancellableCoroutine
            }

            AlertDialog.Builder(activity).create().apply {
                setTitle(translate("sg.ui.message.record.series.title"))
                setMessage(translate("sg.ui.message.record.series.text"))
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                // Each button dismisses first and then resumes; dismissing does not fire the
                // cancel listener, so a button click resumes only once.
                setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    translate("sg.ui.message.record.series.btn_choice.episode"),
                    { dialog, _ -> dialog.dismiss(); continuation.resume(SeriesRecordChoice.SINGLE) })
                setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    translate("sg.ui.message.record.series.btn_choice.series"),
                    { dialog, _ -> dialog.dismiss(); continuation.resume(SeriesRecordChoice.SERIES) })
                // Back or an outside touch resumes with null; a button dismisses and never cancels.
                setOnCancelListener { continuation.resume(null) }
                DialogHelper.decorate(activity, this)
                show()
            }
        }

    /**
     * Public entry point for the series-or-episode question; it adds nothing to the private
     * dialog.
     */
    suspend fun getSeriesRecordChoice(activity: Activity) = showSeriesRecordChoice(activity)


    /**
     * @return true if confirmed, false if declined, null if cancelled
     */
    private suspend fun showConfirmDialog(
        activity: Activity,
        title: String,
        body: String? = null,
        confirmation: String,
        cancellation: String,
    ): Boolean? = with(activity) {
        // Wraps the dialog in a cancellable coroutine so the caller suspends until a button, Back
        // or an outside touch resumes it.
        suspendCancellableCoroutine { continuation ->
            if (isUnavailable()) {
                // An unavailable activity ends the call with a CancellationException in the caller
                // rather than with a Boolean.
                continuation.cancel()
                return@suspendCancellableCoroutine
            }

            // One listener serves both buttons and tells them apart by the button id:
            // BUTTON_POSITIVE gives true, any other button gives false.
            val dialogClickListener = DialogInterface.OnClickListener { dialog, button ->
                            dialog.dismiss()
                            continuation.resume(
                                when (button) {
                                    DialogInterface.BUTTON_POSITIVE -> true
                                    else -> false
                                }
                            )
            }

            // A null body leaves the dialog without a message, which is how the title-only
            // confirmations look.
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(body)
                .setPositiveButton(confirmation, dialogClickListener)
                .setNegativeButton(cancellation, dialogClickListener)
                .create()
                .apply {
                    DialogHelper.decorate(activity, this)
                    setCanceledOnTouchOutside(true)
                    // Back and an outside touch resume with null, separate from the explicit false
                    // of the cancel button.
                    setOnCancelListener { continuation.resume(null) }
                    show()
                }
        }
    }

    /**
     * Creates but does not show the renting error; returns null when the context is unavailable,
     * so the caller must show the result itself.
     */
    fun showRentingErrorDialog(context: Context): AlertDialog? =
        context.takeIf { !it.isContextUnavailable() }?.let {
            // OK calls cancel rather than dismiss, so a cancel listener the caller attaches also
            // runs on OK.
            AlertDialog.Builder(context)
                .setMessage(strings.getString("sg.ui.vod.renting.not_allowed"))
                .setPositiveButton(strings.getString("sg.ui.action.ok")) { dialog, _ ->
                    dialog.cancel()
                }
                .create()
        }

    /**
     * Builds the two-option request offered when consent is switched off: the first option maps to
     * AllowEvent, the second to DisallowEvent.
     */
    fun createConsentDisabledRequest(): ConsentRequest<ConsentEvent> =
        ConsentRequest(
            message = translate("sg.ui.error.reminder.consent_disabled"),
            firstOption = Pair(
                translate("sg.ui.error.reminder.consent_disabled.enable"),
                ConsentEvent.AllowEvent
            ),
            secondOption = Pair(
                translate("sg.ui.error.reminder.consent_disabled.cancel"),
                ConsentEvent.DisallowEvent
            ),
        )

    /**
     * Shows a server-driven OSD with one button per choice and resumes with the chosen choice's
     * value. Cancelling by Back, an outside touch or the view's timeout resumes with an exception
     * instead of null.
     */
    suspend fun showOsdResponseDialog(osdResponse: OsdResponse, context: Context): String? =
        suspendCancellableCoroutine { continuation ->
            val unavailable = (context as? Activity).isUnavailable()
            if (unavailable) {
                continuation.cancel()
                return@suspendCancellableCoroutine
            }
            AlertDialog.Builder(context)
                .setTitle(translate(osdResponse.label))
                .create()
                .apply {
                    setCanceledOnTouchOutside(true)
                    // Every cancel path, including the timeout set in getOsdView, ends the
                    // caller's await with an exception.
                    setOnCancelListener { continuation.resumeWithException(Exception()) }
                    setView(
                        getOsdView(
                            osdResponse,
                            context,
                            this,
                            continuation
                        )
                    )
                    show()
                }
        }

    /**
     * Builds the OSD body: a timeout that cancels the dialog, then one translated button for each
     * choice, in list order.
     */
    private fun getOsdView(
        osdResponse: OsdResponse,
        context: Context,
        dialog: AlertDialog,
        continuation: CancellableContinuation<String?>,
    ) = OsdDialogView(context)
        .apply {
            // The timeout cancels rather than dismisses the dialog, so it goes through the
            // dialog's cancel listener and the awaiting caller gets the exception.
            setOnTimeout { dialog.cancel() }
            // A timeout is set only when it is positive; for example, 0 or -1 sets none and the
            // dialog stays open until a choice or a cancel.
            if (osdResponse.timeout > 0) setTimeout(osdResponse.timeout)
            osdResponse.choices.forEach { choice ->
                addChoice(translate(choice.label)) {
                    // Resumes before dismissing; dismiss does not fire the cancel listener, so the
                    // exception path is not triggered as well.
                    continuation.resume(choice.value)
                    dialog.dismiss()
                }
            }
        }

    /**
     * Builds a two-option allow or disallow request whose message comes from the given translation
     * key.
     */
    fun createConsentRequest(descriptionKey: String): ConsentRequest<ConsentEvent> =
        ConsentRequest(
            message = translate(descriptionKey),
            firstOption = Pair(translate("sg.ui.action.allow"), ConsentEvent.AllowEvent),
            secondOption = Pair(translate("sg.ui.action.disallow"), ConsentEvent.DisallowEvent)
        )

    /**
     * Shows the three-option consent dialog and resumes with the event chosen in the multi-choice
     * view.
     */
    suspend fun showConsentDialog(activity: Activity): ConsentEvent? =
        suspendCancellableCoroutine { continuation ->
            if (activity.isUnavailable()) {
                continuation.cancel()
                return@suspendCancellableCoroutine
            }

            // The dialog is created before its view so that MultiChoiceDialog can be handed both
            // the dialog and the continuation for its option handlers.
            val dialog = AlertDialog.Builder(activity).create()
            val view = with(activity) {
                MultiChoiceDialog.createView(
                    inflater = layoutInflater,
                    dialog = dialog,
                    dialogData = getConsentOptions(),
                    continuation = continuation,
                )
            }

            dialog.apply {

                setView(view)
                setTitle(translate("sg.ui.consent.respect_data"))
                // Not cancelable by Back or an outside touch, so the coroutine resumes only
                // through an option in the view.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                // Dims the screen behind the dialog to 90 percent.
                window?.setDimAmount(0.90f)
                DialogHelper.decorate(activity, this)
                show()
            }
        }

    /**
     * Unlike createConsentRequest, this adds a third option that maps to ConfigureEvent.
     */
    private fun getConsentOptions(): ConsentRequest<ConsentEvent> =
        ConsentRequest(
            message = translate("sg.ui.consent.respect_data.desc"),
            firstOption = Pair(translate("sg.ui.action.allow"), ConsentEvent.AllowEvent),
            secondOption = Pair(translate("sg.ui.action.disallow"), ConsentEvent.DisallowEvent),
            thirdOption = Pair(translate("sg.ui.consent.configure"), ConsentEvent.ConfigureEvent)
        )

    /**
     * The same flow as showConsentDialog, with the caller's title and request, and without the
     * heavier background dim.
     */
    suspend fun showConsentDialogWithData(
        activity: Activity,
        title: String,
        data: ConsentRequest<ConsentEvent>,
    ): ConsentEvent? =
        suspendCancellableCoroutine { continuation ->
            if (activity.isUnavailable()) {
                continuation.cancel()
                return@suspendCancellableCoroutine
            }
            val dialog = AlertDialog.Builder(activity).create()
            val view = with(activity) {
                MultiChoiceDialog.createView(
                    inflater = layoutInflater,
                    dialog = dialog,
                    dialogData = data,
                    continuation = continuation,
                )
            }

            dialog.apply {
                setView(view)
                setTitle(title)
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                DialogHelper.decorate(activity, this)
                show()
            }
        }

    /**
     * @return true if Yes, false if cancelled
     */
    suspend fun confirmLogout(context: Context): Boolean =
        suspendCancellableCoroutine { continuation ->
            val unavailable = context.isContextUnavailable()
            // An unavailable context resumes with false, so the caller reads it as a declined
            // logout instead of getting an exception.
            if (unavailable) return@suspendCancellableCoroutine continuation.resume(false)

            // Yes resumes true. No cancels the dialog, so the cancel listener resumes false, which
            // is the same result as Back. A plain dismiss after Yes does not reach the cancel
            // listener.
            val dialog = AlertDialog.Builder(context)
                .setTitle(translate("sg.ui.action.logout"))
                .setMessage(translate("sg.ui.logout.question.desc"))
                .setPositiveButton(translate("sg.ui.action.yes"))
                { _, _ -> continuation.resume(true) }
                .setNegativeButton(translate("sg.ui.action.no"))
                { dialog, _ -> dialog.cancel() }
                .setOnCancelListener { continuation.resume(false) }
                .show()

            // If the awaiting coroutine is cancelled, the dialog is dismissed so it does not stay
            // on screen with no one waiting for its result.
            continuation.invokeOnCancellation { dialog.dismiss() }
        }

    /**
     * Shows the Play services error only for an available activity; the decoration is applied
     * after show, once the window exists.
     */
    fun showGooglePlayError(activity: Activity) {
        activity.takeIf { !it.isUnavailable() }?.let {
            AlertDialog.Builder(it)
                .setMessage(translate("sg.ui.error.google_play_services")).setPositiveButton(
                    strings.getString("sg.ui.action.ok"),
                    { dialog, _ -> dialog.dismiss() }
                )
                .show()
                .also { dialog ->
                    DialogHelper.decorate(it, dialog)
                }
        }
    }

    /**
     * Shows message dialog
     * @param title, title of dialog
     * @param message
     * @param shouldTranslate, should translate title and message, defaults to false
     * @param onOkClick called when OK is clicked, before the dialog is dismissed
     */
    fun showMessageDialog(
        activity: Activity,
        cancelable: Boolean = true,
        title: String,
        message: String,
        shouldTranslate: Boolean = false,
        okTranslationKey: String? = null,
        onOkClick: Runnable? = null,
    ) {
        // Returns silently for an unavailable activity, so onOkClick never runs in that case.
        if (activity.isUnavailable()) return

        val listener = DialogInterface.OnClickListener { dialog, _ ->
            onOkClick?.run()
            dialog.dismiss()
        }

        AlertDialog.Builder(activity).create().apply {
            // A blank title leaves the dialog untitled; for example, showSsoBlockedDialog passes
            // an empty title.
            if (title.isNotBlank())
                setTitle(if (shouldTranslate) strings.getString(title) else title)

            // The message check is isNotEmpty, not isNotBlank, so a message of only spaces is
            // still set.
            if (message.isNotEmpty()) {
                setMessage(if (shouldTranslate) strings.getString(message) else message)
            }

            // The button label is always looked up as a key, falling back to the default OK key
            // when okTranslationKey is null.
            setButton(
                DialogInterface.BUTTON_POSITIVE,
                strings.getString(okTranslationKey ?: "sg.ui.action.ok"),
                listener
            )

            // One flag controls both Back and an outside touch.
            setCancelable(cancelable)
            setCanceledOnTouchOutside(cancelable)
            DialogHelper.decorate(activity, this)
            // Shows the dialog by posting it to the main looper; the posted task checks the
            // activity again and decorates before showing.
            showDialogOnMainThread(activity, this)
        }
    }

    /**
     * Shows a cellular download notice that only OK can close, because Back is disabled. No
     * availability check is made here.
     */
    fun showCellularDownloadDialog(dialogContext: Context) {
        AlertDialog.Builder(dialogContext)
            .apply {
                setTitle(strings.getString("sg.ui.download.cellular.osd"))
                setMessage(strings.getString("sg.ui.download.cellular.osd.desc"))
                setNeutralButton(
                    strings.getString("sg.ui.action.ok"),
                    { dialog, _ ->
                        dialog.dismiss()
                    }
                )
                setCancelable(false)
                create()
                show()
            }
    }

    /**
     * Shows a password prompt; onPositiveClick runs only when the typed text equals
     * passwordPattern exactly, with case counted.
     */
    fun showEasterEggDialog(
        context: Activity,
        onPositiveClick: () -> Unit,
    ) {
        val view = context.layoutInflater.inflate(
            R.layout.dialog_easter_egg_password,
            null,
            false
        )
        val password = view.findViewById<EditText>(R.id.password_easter_egg)
        val passwordPattern = "DEVELOPER_MENU_PASSWORD"
        AlertDialog.Builder(context)
            .setView(view)
            .setPositiveButton(
                strings.getString("sg.ui.action.ok"),
                { dialog, _ ->
                    if (password.text.toString() == passwordPattern) {
                        dialog.dismiss()
                        onPositiveClick.invoke()
                    }
                }
            )
            .setNegativeButton(
                strings.getString("sg.ui.action.cancel"),
                { dialog, _ ->
                    dialog.cancel()
                }
            ).create().show()
    }

    /**
     * Offers to continue in a web page for email polling or to skip. Neither Back nor an outside
     * touch can close it.
     */
    fun showEmailPollingDialog(
        activity: Activity,
        pollUrl: String,
    ) = with(activity) pollingDialog@{
        // The label lets this bare return leave the with block and so the whole function.
        if (this@pollingDialog.isUnavailable()) return@pollingDialog
        val builder =
            AlertDialog.Builder(activity)
        val dialog = builder.create().apply {
            setTitle(strings.getString("sg.ui.emailpolling"))
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        // Reuses the multi-choice layout and fills only its message and first two options.
        val view = activity.layoutInflater.inflate(
            R.layout.multi_choice_dialog_layout,
            null,
            false
        ).apply {
            val message = findViewById<TextView>(R.id.text_message)
            message.text = strings.getString("sg.ui.emailpolling.desc")
            with(findViewById<TextView>(R.id.first_option)) {
                text = strings.getString("sg.ui.action.continue")
                setOnClickListener {
                    dialog.dismiss()
                    // Dismisses, then opens the poll URL in the in-app web page activity started
                    // from this activity.
                    WebPageActivity.start(this@pollingDialog, pollUrl)
                }
            }

            with(findViewById<TextView>(R.id.second_option)) {
                text = strings.getString("sg.ui.action.skip")
                setOnClickListener { dialog.dismiss() }
            }
        }
        dialog.setView(view)
        // Lifecycle-aware hosts get the posted, re-checked and decorated show; other activities
        // show immediately with no decoration.
        if (this is LifecycleActivity) {
            showDialogOnMainThread(activity, dialog)
        } else {
            dialog.show()
        }
    }

    /**
     * Shows a blocked-account message with no title (the empty string fails the title check) that
     * only OK can close; the message is already translated, so translation is turned off.
     */
    fun showSsoBlockedDialog(activity: Activity, onOkClick: Runnable) {
        showMessageDialog(
            activity,
            false,
            "",
            translate("sg.ui.sso.fatal.user_blocked"),
            false,
            null,
            onOkClick
        )
    }

    /**
     * Returns an unshown storage-full dialog. An outside touch does not close it, but Back still
     * cancels it, and that path skips onPositiveClick.
     */
    fun createStorageFullDialog(
        context: Context,
        onPositiveClick: () -> Unit = {},
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)

        val alertDialog = builder.apply {
            setTitle(translate("sg.ui.download.storage_full"))
            setMessage(translate("sg.ui.download.storage_full.desc"))
            setPositiveButton(strings.getString("sg.ui.action.ok")) { dialog, _ ->
                onPositiveClick.invoke()
                dialog.dismiss()
            }
        }.create()
        // Set on the created dialog because the builder has no outside-touch setting.
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }

    /**
     * Cancelable delete confirmation; onOkClick runs only from OK, and the texts are translated
     * here before being passed on.
     */
    fun showRecordingDeleteConfirm(
        activity: Activity,
        onOkClick: Runnable,
    ) = showMessageDialog(
        activity,
        true,
        translate("sg.ui.download.osd.confirmdelete"),
        translate("sg.ui.download.osd.confirmdelete.desc"),
        false,
        null,
        onOkClick
    )

    /**
     * Retry and Back both call buttonCallback, so the caller retries however the dialog is closed;
     * the dialog is returned already showing.
     */
    fun showNetworkErrorDialog(
        activity: Activity,
        buttonCallback: () -> Unit,
    ): AlertDialog = AlertDialog
        .Builder(activity)
        .setTitle(translate("sg.ui.error.network.title"))
        .setMessage(strings.getString("sg.ui.interactive_services_unreachable"))
        .setPositiveButton(translate("sg.ui.action.retry"))
        { dialog, _ ->
            buttonCallback()
            dialog.dismiss()
        }
        .setOnCancelListener {
            buttonCallback()
            it.dismiss()
        }.create().apply { show() }

    /**
     * Read through the application instance on each access, not cached in this object.
     */
    val strings get() = ExApplication.instance.strings

    private fun translate(key: String) = strings.getString(key)

    /**
     * A null key gives null, which the OSD text setters use to hide their view.
     */
    private fun translateOrNull(key: String?): String? = key?.let { strings.getString(it) }

    /**
     * Returns an unshown remove-series dialog, or null for an unavailable activity; Cancel is the
     * neutral button and only dismisses.
     */
    fun createRemoveSeriesDialog(ctx: Activity, okListener: DialogInterface.OnClickListener): AlertDialog? =
        ctx.takeIf { !it.isUnavailable() }
            ?.let {
                AlertDialog.Builder(it)
                    .setMessage(translate("sg.ui.message.record.remove_series_recordings"))
                    .setTitle(translate("sg.ui.message.record.series.title"))
                    .setPositiveButton(
                        (translate("sg.ui.action.yes.remove")),
                        okListener
                    )
                    .setNeutralButton(
                        (translate("sg.ui.action.cancel")),
                        { dialog, _ ->
                            dialog.dismiss()
                        }
                    )
                    .create()
            }

    /**
     * Asks to remove a device, passing deviceName as a format argument to the message string; Yes
     * runs the caller's listener and No cancels.
     */
    fun showRemoveDeviceDialog(
        ctx: Context,
        deviceName: String,
        onOkClicked: DialogInterface.OnClickListener,
    ) {
        val unavailable = (ctx as? Activity).isUnavailable()
        if (unavailable) return
        val alertDialog = AlertDialog.Builder(ctx)
            .setTitle(strings.getString("sg.ui.account.devices.remove_device"))
            .setMessage(strings.getString("sg.ui.account.devices.remove_device_text", deviceName))
            .setPositiveButton(
                strings.getString("sg.ui.action.yes"),
                onOkClicked
            )
            .setNegativeButton(
                (strings.getString("sg.ui.action.no")),
                { dialog, _ ->
                    dialog.cancel()
                }
            )
            .create()

        // Same show rule as the email polling dialog: posted and decorated for lifecycle-aware
        // hosts, shown directly otherwise.
        if (ctx is LifecycleActivity) {
            showDialogOnMainThread(ctx, alertDialog)
        } else alertDialog.show()
    }

    fun showDownloadSheet(
        ctx: Activity,
        title: String?,
        okListener: () -> Unit,
    ) {
        // The attribute color can be null, in which case both buttons keep their default text
        // color.
        val color = ActivityUtils.getAttrColor(ctx)
        val unavailable = ctx.isUnavailable()
        if (unavailable) return

        val view = ctx.layoutInflater
            .inflate(R.layout.download_progress_bottom_sheet_layout, null, false)

        val alertDialog = AlertDialog.Builder(ctx)
            .setView(view)
            .create()

        view.apply {
            with(findViewById<TextView>(androidx.media.R.id.title)) {
                // A null title falls back to the delete-confirmation title key.
                text = title ?: translate("sg.ui.download.osd.confirmdelete")
            }

            with(findViewById<TextView>(R.id.subtitle)) {
                text = translate("sg.ui.download.osd.confirmdelete.desc")
            }

            // The primary button is made visible explicitly and only closes the sheet.
            with(findViewById<MaterialButton>(R.id.primary_button)) {
                visibility = View.VISIBLE
                text = translate("sg.ui.action.download.cancel")
                color?.let { setTextColor(ContextCompat.getColor(ctx, it)) }
                setOnClickListener {
                    alertDialog.dismiss()
                }
            }

            with(findViewById<MaterialButton>(R.id.secondary_button)) {
                text = translate("sg.ui.action.download.delete")
                color?.let { setTextColor(ContextCompat.getColor(ctx, it)) }
                setOnClickListener {
                    // Runs okListener and then dismisses the sheet.
                    okListener().also { alertDialog.dismiss() }
                }
            }
        }

        alertDialog.show()
    }

    /**
     * Shows a long snackbar lifted by translationY pixels; for example, 48f sets the view's
     * translationY to -48 so it sits 48 px higher.
     */
    fun showSnackbar(
        view: View,
        message: String,
        translationY: Float = 0f,
    ) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).apply {
            this.view.translationY = -translationY
        }.show()
    }

    /**
     * Shows a retry dialog
     * @param message translation key of the message
     * @param buttonCallback called when the dialog is dismissed
     */
    fun showRetryError(
        activity: Activity,
        message: String,
        buttonCallback: () -> Unit,
    ) {
        // Returns early for an unavailable activity, so buttonCallback never runs in that case.
        if (activity.isUnavailable()) return

        val listener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }

        // Not cancelable, so Retry or the lifecycle-driven dismiss are the only ways the dialog
        // closes.
        val dialog = AlertDialog.Builder(activity)
            .setMessage(strings.getString(message))
            .setPositiveButton(translate("sg.ui.action.retry"), listener)
            .setCancelable(false)
            .setOnCancelListener { it.dismiss() }
            .create()
        dialog.setCanceledOnTouchOutside(false)
        // For lifecycle-aware hosts, the dialog is dismissed when the job from takeAndDestroy(5)
        // completes; the returned handle is kept so the hook can be removed.
        val disposable = (activity as? LifecycleActivity)
            ?.takeAndDestroy(5)
            ?.invokeOnCompletion { dialog.dismiss() }
        // buttonCallback runs on every dismissal, including the lifecycle-driven one, not only on
        // Retry; disposing the handle stops the completion hook from outliving the dialog.
        dialog.setOnDismissListener {
            buttonCallback()
            disposable?.dispose()
        }
        dialog.show()
    }

    /**
     * Returns an unshown, non-cancelable message dialog with no buttons, or null for an
     * unavailable activity; the message is a translation key.
     */
    fun createMessageDialog(activity: Activity, message: String): AlertDialog? {
        if (activity.isUnavailable()) return null

        val dialog =
            AlertDialog.Builder(activity).setMessage(strings.getString(message)).setCancelable(false)
                .setOnCancelListener { it.dismiss() }.create()

        dialog.setCanceledOnTouchOutside(false)
        // Same lifecycle binding as showRetryError: the job's completion dismisses the dialog, and
        // dismissing disposes the hook.
        val disposable = (activity as? LifecycleActivity)
            ?.takeAndDestroy(5)
            ?.invokeOnCompletion { dialog.dismiss() }
        dialog.setOnDismissListener { disposable?.dispose() }
        return dialog
    }

    /**
     * Shows an OSD dialog; texts are translation keys, a missing one hides its view
     * @param isLandscape uses the landscape layout when there is a poster image
     * @param closeListener called by the secondary button and on cancel
     */
    fun showOsdDialog(
        ctx: Activity,
        title: String?,
        subtitle: String?,
        primaryButton: String?,
        secondaryButton: String?,
        assetImage: AssetImage?,
        isLandscape: Boolean,
        primaryButtonListener: () -> Unit,
        closeListener: () -> Unit,
    ) {
        // Returns early for an unavailable activity, so no listener runs.
        if (ctx.isUnavailable()) return

        val inflater = ctx.layoutInflater
        val dialogLayout =
            inflater.inflate(R.layout.generic_tvapi_osd, null, false)

        // The poster URL is resolved against the inflated layout; when it is null, the portrait
        // path is used even if isLandscape is true.
        val posterUrl =
            assetImage?.urlForViewOrNull(dialogLayout)
        // Landscape with a poster makes the image 42.5 percent of the screen width; for example,
        // 1920 px gives (1920 * 0.425).toInt() = 816 px.
        val imageWidth =
            if (isLandscape && posterUrl != null) (ctx.resources.displayMetrics.widthPixels * .425).toInt() else null

        val dialog = if (isLandscape && posterUrl != null)
            AlertDialog.Builder(ctx, R.style.LandscapeDialogTheme)
                .setView(dialogLayout)
                .create()
        else AlertDialog.Builder(ctx)
            .setView(dialogLayout)
            .create()

        with(dialogLayout.findViewById<TextView>(androidx.media.R.id.title)) {
            setTextOrHide(translateOrNull(title))
        }

        with(dialogLayout.findViewById<TextView>(R.id.subtitle)) {
            setTextOrHide(translateOrNull(subtitle))
        }

        with(dialogLayout.findViewById<MaterialButton>(R.id.primary_button)) {
            setButtonTextOrHide(translateOrNull(primaryButton))
            // Each divider follows its button's visibility, so a hidden button also hides the line
            // next to it.
            dialogLayout.findViewById<View>(R.id.primary_button_divider).isVisible =
                visibility == View.VISIBLE
            setOnClickListener {
                primaryButtonListener()
                // Runs the primary listener and then dismisses; dismiss does not fire the cancel
                // listener, so closeListener is not also called.
                dialog.dismiss()
            }
        }

        with(dialogLayout.findViewById<MaterialButton>(R.id.secondary_button)) {
            setButtonTextOrHide(translateOrNull(secondaryButton))
            dialogLayout.findViewById<View>(R.id.secondary_button_divider).isVisible =
                visibility == View.VISIBLE
            setOnClickListener {
                closeListener()
                dialog.dismiss()
            }
        }
        with(dialogLayout.findViewById<AppCompatImageView>(R.id.osd_poster)) {
            if (imageWidth != null) {
                // A height of 0 with a dimensionRatio lets ConstraintLayout derive the poster's
                // height from the fixed width and the ratio resource.
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = imageWidth
                    height = 0
                    dimensionRatio = ResourcesCompat.getFloat(
                        context.resources,
                        R.dimen.horizontalAspectRatio
                    ).toString()
                }
            }
            loadImage(posterUrl)
            // The poster view is hidden when there is no URL.
            isVisible = posterUrl != null
        }
        dialog.apply {
            setCancelable(true)
            // Back runs closeListener just like the secondary button; an outside touch does not
            // close the dialog.
            setOnCancelListener { closeListener() }
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    fun showDialogOnMainThread(
        activity: Activity,
        dialog: Dialog,
    ) {
        // Posting always defers the show to a later main-thread turn, even when already on the
        // main thread, so the activity can become unavailable before it runs.
        Handler(Looper.getMainLooper()).post {
            showDialogIfActive(
                activity,
                dialog
            )
        }
    }

    private fun showDialogIfActive(activity: Activity, dialog: Dialog) {
        // Checked again at run time, because the activity may have finished between posting and
        // running.
        if (activity.isUnavailable()) return
        DialogHelper.decorate(activity, dialog)
        dialog.show()
    }

    /** Gives the dialog's window the activity's system-UI flags, so a full-screen host stays so. */
    fun decorate(activity: Activity, dialog: Dialog) {
        // Copies the system UI visibility flags at call time, so it must run after the window
        // exists, that is after create or show.
        dialog.window?.decorView?.systemUiVisibility = activity.window.decorView.systemUiVisibility
    }

    /** A confirmation with texts from resources; okAction runs on OK only. */
    fun showConfirmDialogWithDefaults(
        context: Context,
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        @StringRes okActionRes: Int,
        okAction: () -> Unit,
        @StringRes noActionRes: Int,
    ) {
        // Returns early for an unavailable context; the negative button has no listener and only
        // closes the dialog.
        if (context.isContextUnavailable()) return
        AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setPositiveButton(okActionRes) { _, _ -> okAction() }
            .setNegativeButton(noActionRes, null)
            .show()
    }
}
