/*
 * Builds the developer actions dialog from the dev_actions_dialog layout and connects each row to
 * a handler. Every row handler first dismisses that dialog and then opens a follow-up dialog, a
 * message or a share sheet. Two switches write flags to AppPreferences and start work in the
 * activity's lifecycleScope: a translations refresh, or a login that can reload the main screen.
 * The reset row writes default values back to the preferences and resyncs both switches. Only
 * createDevActionsDialog is public, and it returns the dialog decorated but not shown, so the
 * caller must call show().
 */
package app.devoptions

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.core.AppCore
import app.core.ViewIds
import app.drm.PlayerSettings
import flavor.FlavorConstants
import app.navigation.ui.SessionService
import app.prefs.AppPreferences
import app.quality.AppSignature
import app.quality.DialogHelper
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.getData
import app.norvator.tv.norvator.tvapi.TVApiMainActivity
import datasource.ShortAssetDataSource
import injection.LifecycleActivity
import kotlinx.coroutines.launch
import nl.streamgroup.canaldigital.BuildConfig
import nl.streamgroup.canaldigital.R
import provision.SessionProvisionProvider
import translation.Translator

/**
 * Developer-only menu. Every collaborator below is read from ExApplication when it is used, so it
 * is the one of the running Application.
 */
object DevActionsDialog {

    /**
     * Selector values for showTokenData, which uses them to choose the preference it reads; any
     * other value leads to the no-data toast.
     */
    private const val FCM_TOKEN_OPTION = 0
    private const val FIREBASE_INSTANCE_ID_OPTION = 1

    private val translator: Translator get() = ExApplication.translator
    private val newTranslationsUseCase: ShortAssetDataSource get() = ExApplication.newTranslationsUseCase

    private val sessionProvisionProvider: SessionProvisionProvider get() = ExApplication.sessionProvisionProvider

    private val sessionHandler: SessionService get() = ExApplication.sessionService

    private val sharedPrefs: AppPreferences get() = ExApplication.sharedPrefs
    private val flavorConstants: FlavorConstants get() = ExApplication.flavorConstants

    /**
     * Each on*Clicked handler dismisses the dev actions dialog before opening its follow-up, so
     * the two are never on screen together.
     */
    private fun onEnvClicked(dialog: AlertDialog, activity: LifecycleActivity, view: View) {
        dialog.dismiss()
        showEnvDialog(activity)
    }

    private fun onIdxClicked(dialog: AlertDialog, activity: LifecycleActivity, view: View) {
        dialog.dismiss()
        showIdxDialog(activity)
    }

    private fun onTokenClicked(dialog: AlertDialog, activity: LifecycleActivity, view: View) {
        dialog.dismiss()
        showTokenData(
            activity,
            FCM_TOKEN_OPTION
        )
    }

    private fun onSignatureClicked(dialog: AlertDialog, activity: LifecycleActivity, view: View) {
        dialog.dismiss()
        showAppSignature(activity)
    }

    private fun onFirebaseIdClicked(dialog: AlertDialog, activity: LifecycleActivity, view: View) {
        dialog.dismiss()
        showTokenData(activity, FIREBASE_INSTANCE_ID_OPTION)
    }

    private fun onChromecastIdClicked(dialog: AlertDialog, activity: LifecycleActivity, view: View) {
        dialog.dismiss()
        showChromecastDialog(activity)
    }

    private fun onKeywordsClicked(dialog: AlertDialog, activity: LifecycleActivity, view: View) {
        dialog.dismiss()
        // A fresh keywords dialog is built from the current prefs and translator on every click;
        // unlike the other follow-ups it is shown without DialogHelper.decorate.
        val keywordsDialog = createKeywordsDialog(activity, sharedPrefs, translator)
        keywordsDialog.show()
    }

    private fun onPlayerModeClicked(dialog: AlertDialog, activity: LifecycleActivity, view: View) {
        dialog.dismiss()
        showPlayerModeDialog(activity)
    }

    private fun onBatchIdClicked(dialog: AlertDialog, activity: LifecycleActivity, view: View) {
        dialog.dismiss()
        showBatchId(activity)
    }

    private fun onEndpointClicked(dialog: AlertDialog, activity: LifecycleActivity, view: View) {
        dialog.dismiss()
        showEndpointDialog(activity)
    }

    private fun onDrmInfoClicked(dialog: AlertDialog, activity: LifecycleActivity, view: View) {
        dialog.dismiss()
        showDrmInfo(activity)
    }

    private fun showAppSignature(activity: LifecycleActivity) {
        // The signature string is computed once, and the same value is both displayed and passed
        // to the share action on OK.
        val signature = AppSignature(activity).asString()

        DialogHelper.showMessageDialog(activity, true, message = signature,
            title = translator.translate("sg.ui.developer.app.signature"),
            onOkClick = { shareSignature(signature, activity) })
    }

    /**
     * Sends the text through a plain ACTION_SEND intent of type text/plain with no chooser wrapped
     * around it, so the system resolves the target directly.
     */
    private fun shareSignature(dataString: String, activity: LifecycleActivity) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, dataString)
            type = "text/plain"
        }
        activity.startActivity(sendIntent)
    }

    private fun showBatchId(activity: LifecycleActivity) {
        // When getInstallationId returns null, the fallback text is shown instead.
        val batchId = AppCore.getInstance().getInstallationId() ?: "Batch not supported"
        // OK is relabelled "Copy" and puts batchId on the clipboard, so the fallback text is
        // copied when there is no ID; if the service is not a ClipboardManager, the as? cast gives
        // null and nothing is copied.
        DialogHelper.showMessageDialog(
            activity,
            message = batchId,
            title = "Batch Installation ID",
            okTranslationKey = "Copy",
            onOkClick = {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                val clip = ClipData.newPlainText("Installation ID", batchId)
                clipboard?.setPrimaryClip(clip)
            }
        )
    }

    private fun showDrmInfo(activity: LifecycleActivity) {
        // Only the first reported DRM system is shown; an empty list returns here, so no dialog or
        // message appears.
        val drmInfo = PlayerSettings.getDrmSystems().firstOrNull() ?: return

        // Each null field becomes "Unknown", and every line ends with a space before the newline;
        // for example, a null getLevel() produces "Security level: Unknown \n".
        val data =
            "System: ${drmInfo.getSystem()} \n" +
                    "Security level: ${drmInfo.getLevel() ?: "Unknown"} \n" +
                    "System ID: ${drmInfo.getSystemId() ?: "Unknown"} \n" +
                    "HDCP level: ${PlayerSettings.getHdcpLevel() ?: "Unknown"} \n" +
                    "Max HDCP level: ${PlayerSettings.getMaxHdcpLevel() ?: "Unknown"} \n"


        // OK is labelled from share_data_OK and shares exactly the text shown in the message.
        DialogHelper.showMessageDialog(activity, true,
            message = data,
            title = activity.getString(R.string.drm_info),
            okTranslationKey = activity.getString(R.string.share_data_OK),
            onOkClick = { shareDrmInfo(data, activity) })
    }

    /**
     * Builds the same kind of text/plain ACTION_SEND intent as shareSignature, carrying the DRM
     * summary.
     */
    private fun shareDrmInfo(drmData: String, activity: LifecycleActivity) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, drmData)
            type = "text/plain"
        }
        activity.startActivity(sendIntent)
    }

    private fun showEndpointDialog(activity: LifecycleActivity) {
        // A new DevOptionsDialogs instance is created on every call, and the dialog is decorated
        // before show() so the styling applies from its first display.
        DevOptionsDialogs().createSelectionDialog(activity, DevOptionsDialogs.ConfigTarget.ENDPOINT).also {
            DialogHelper.decorate(activity, it)
            it.show()
        }
    }

    private fun showEnvDialog(activity: LifecycleActivity) {
        // Opens the same selection dialog as showEndpointDialog, with ConfigTarget.ENV as the
        // target.
        DevOptionsDialogs().createSelectionDialog(activity, DevOptionsDialogs.ConfigTarget.ENV).also {
            DialogHelper.decorate(activity, it)
            it.show()
        }
    }

    private fun showChromecastDialog(activity: LifecycleActivity) {
        // Follows the same build, decorate and show order as the selection dialogs, with the
        // CHROMECAST_ID type.
        IdConfigDialog().createDialog(activity, IdConfigDialog.IdType.CHROMECAST_ID).also {
            DialogHelper.decorate(activity, it)
            it.show()
        }
    }

    private fun showIdxDialog(activity: LifecycleActivity) {
        // The same IdConfigDialog flow with IdType.IDX; it is reached only through the env_chooser
        // row, which is wired only when that row is visible.
        IdConfigDialog().createDialog(activity, IdConfigDialog.IdType.IDX).also {
            DialogHelper.decorate(activity, it)
            it.show()
        }
    }

    private fun showTokenData(activity: LifecycleActivity, option: Int) {
        // FCM_TOKEN_OPTION reads getFcmToken and FIREBASE_INSTANCE_ID_OPTION reads
        // getFirebaseInstanceId; any other option gives null.
        val data = when (option) {
            FCM_TOKEN_OPTION -> sharedPrefs.getFcmToken()
            FIREBASE_INSTANCE_ID_OPTION -> sharedPrefs.getFirebaseInstanceId()
            else -> null
        }

        // The ?: applies to the result of the let block, so the toast appears when data is null
        // and also if showMessageDialog itself returns null.
        data?.let {
            DialogHelper.showMessageDialog(activity, true,
                message = it,
                title = activity.getString(R.string.firebase_share_data),
                onOkClick = { shareFirebaseId(it, activity) })
        }
            ?: Toast.makeText(activity, "There is no data available to show", Toast.LENGTH_SHORT).show()
    }

    /**
     * Shares the displayed token or ID as plain text through ACTION_SEND.
     */
    private fun shareFirebaseId(firebaseId: String, activity: LifecycleActivity) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, firebaseId)
            type = "text/plain"
        }
        activity.startActivity(sendIntent)
    }

    private fun showPlayerModeDialog(activity: LifecycleActivity) {
        // Decorated before show(), as with the other follow-up dialogs.
        createPlayerModeDialog(activity, sharedPrefs).also {
            DialogHelper.decorate(activity, it)
            it.show()
        }
    }

    private fun onTranslationsToggled(
        activity: LifecycleActivity,
        switchView: CompoundButton,
        isChecked: Boolean,
    ) {
        // The flag is stored synchronously before the refresh starts, so the switch position is
        // saved even if the coroutine never runs.
        sharedPrefs.setTranslationsUatEnabled(isChecked)

        // The refresh uses the stored language code and runs in the activity's lifecycleScope, so
        // it is cancelled if the activity is destroyed before it finishes.
        activity.lifecycleScope.launch {
            newTranslationsUseCase.updateTranslations(sharedPrefs.getLanguageCode())
        }
    }


    private fun onProvisionToggled(
        activity: LifecycleActivity,
        switchView: CompoundButton,
        isChecked: Boolean,
    ) {
        // The flag is written first, whether the switch was turned on or off.
        sharedPrefs.setLoginMigrationEnabled(isChecked)

        activity.lifecycleScope.launch {
            // Without a stored provision the coroutine ends here, so no login is attempted and
            // only the flag changes.
            if (sessionProvisionProvider.getProvision() == null) return@launch

            // The login runs for both switch directions; reloadAfterLogin is called only when
            // getData() returns non-null and the hosting activity is a TVApiMainActivity.
            sessionHandler.login()
                .getData()
                ?.let {
                    (activity as? TVApiMainActivity)?.reloadAfterLogin()
                }
        }
    }


    /**
     * Here dialog is the inflated root view, not the AlertDialog, so the reset can look up the
     * switches inside it.
     */
    private fun resetPreferencesClick(dialog: View, view: View) {
        resetPreferences(dialog)
    }

    private fun resetPreferences(dialog: View) {
        sharedPrefs.setLoginMigrationEnabled(false)
        // Takes the first element of each flavor list and casts it to String; an empty list or a
        // non-String element makes these lines throw before the remaining defaults are written.
        sharedPrefs.deviceModel = flavorConstants.getThumbnailUrls()[0] as String
        sharedPrefs.currentProfileName = flavorConstants.getAnalyticsIds()[0] as String
        // Null clears the stored IDX and Chromecast IDs set through IdConfigDialog.
        sharedPrefs.idxId = null
        sharedPrefs.chromecastId = null
        sharedPrefs.showWeblateKeywords = false
        sharedPrefs.showTvApiKeywords = false
        sharedPrefs.setLoginMigrationEnabled(false)
        sharedPrefs.setTranslationsUatEnabled(false)
        // Setting isChecked from code fires the listeners attached in createDevActionsDialog
        // whenever the value changes. A reset that flips either switch therefore also runs
        // onTranslationsToggled or onProvisionToggled, including the login attempt.
        dialog.findViewById<SwitchCompat>(ViewIds.translations_switch).isChecked = sharedPrefs.isTranslationsUatEnabled()
        dialog.findViewById<SwitchCompat>(ViewIds.provisioning_switch).isChecked = sharedPrefs.isLoginMigrationEnabled()
    }

    @JvmStatic
    fun createDevActionsDialog(activity: LifecycleActivity): AlertDialog {
        val alertDialog = AlertDialog.Builder(activity)
        val inflater = LayoutInflater.from(activity)

        // Inflated with a null root because AlertDialog.Builder.setView supplies the parent, so
        // layout params come from the dialog.
        val dialog: View = inflater.inflate(R.layout.dev_actions_dialog, null, false)

        alertDialog.setView(dialog)
        // The AlertDialog is created before any listener is attached, so every click lambda
        // captures this instance and can dismiss it.
        val alert = alertDialog.create()

        val batchLayout: LinearLayout = dialog.findViewById(ViewIds.batch_ll)
        // The batch row depends on the flavor; the batch_id click listener below is attached
        // either way.
        batchLayout.visibility = if (flavorConstants.isBatchEnabled()) View.VISIBLE else View.GONE

        val idxIdTextView: TextView = dialog.findViewById(ViewIds.env_chooser)
        idxIdTextView.visibility = if (flavorConstants.isEnvChooserHidden()) View.GONE else View.VISIBLE

        // The env_chooser listener is attached only when the row is visible, and clicking it opens
        // the IDX dialog.
        if (idxIdTextView.visibility == View.VISIBLE) {
            dialog.findViewById<TextView>(ViewIds.env_chooser)
                .setOnClickListener { onIdxClicked(alert, activity, it) }
        }
        // These rows get a listener unconditionally.
        dialog.findViewById<TextView>(ViewIds.fcm_token)
            .setOnClickListener { onTokenClicked(alert, activity, it) }
        dialog.findViewById<TextView>(ViewIds.firebase_instance_id)
            .setOnClickListener { onFirebaseIdClicked(alert, activity, it) }
        dialog.findViewById<TextView>(ViewIds.chromecast_id)
            .setOnClickListener { onChromecastIdClicked(alert, activity, it) }
        dialog.findViewById<TextView>(ViewIds.keywords)
            .setOnClickListener { onKeywordsClicked(alert, activity, it) }
        dialog.findViewById<TextView>(ViewIds.player_mode)
            .setOnClickListener { onPlayerModeClicked(alert, activity, it) }
        dialog.findViewById<TextView>(ViewIds.batch_id)
            .setOnClickListener { onBatchIdClicked(alert, activity, it) }
        dialog.findViewById<TextView>(ViewIds.endpoint)
            .setOnClickListener { onEndpointClicked(alert, activity, it) }
        dialog.findViewById<TextView>(ViewIds.environment)
            .setOnClickListener { onEnvClicked(alert, activity, it) }
        dialog.findViewById<TextView>(ViewIds.drm_info)
            .setOnClickListener { onDrmInfoClicked(alert, activity, it) }


        val translationsSwitchView = dialog.findViewById<SwitchCompat>(ViewIds.translations_switch)
        // The stored state is applied before the listener is attached, so opening the dialog does
        // not trigger onTranslationsToggled.
        translationsSwitchView.isChecked = sharedPrefs.isTranslationsUatEnabled()
        translationsSwitchView.setOnCheckedChangeListener { switchView, isChecked ->
            onTranslationsToggled(activity, switchView, isChecked)
        }

        // Passes the root view so the reset can reach both switches through findViewById.
        dialog.findViewById<ConstraintLayout>(ViewIds.reset_preferences).setOnClickListener {
            resetPreferencesClick(dialog, it)
        }

        val provisioningSwitchView = dialog.findViewById<SwitchCompat>(ViewIds.provisioning_switch)
        // Same ordering as the translations switch: the initial value is set first so that opening the
        // dialog never starts a login.
        provisioningSwitchView.isChecked = sharedPrefs.isLoginMigrationEnabled()
        provisioningSwitchView.setOnCheckedChangeListener { switchView, isChecked ->
            onProvisionToggled(activity, switchView, isChecked)
        }

        // The app signature row is clickable only in the "dev" build type; every other build type
        // hides it.
        if (BuildConfig.BUILD_TYPE == "dev") {
            val appSignatureTextView = dialog.findViewById<TextView>(ViewIds.app_signature)
            appSignatureTextView.setOnClickListener { onSignatureClicked(alert, activity, it) }
        } else {
            dialog.findViewById<TextView>(ViewIds.app_signature).visibility = View.GONE
        }

        // Styling is applied here once, and the caller is still responsible for show().
        DialogHelper.decorate(activity, alert)

        return alert
    }
}
