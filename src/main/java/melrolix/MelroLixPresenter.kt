/*
 * Shows error dialogs for OSD error data. A non-blank label is first reported to analytics. The
 * data then goes to an upsell dialog when upsell parameters exist, or to a plain OK dialog
 * otherwise. Both paths give the callback the translated label before the dialog opens. All button
 * handlers report back through the callback, which finishes the screen, redirects to a fragment or
 * falls back.
 */
package melrolix

import android.app.Activity
import androidx.fragment.app.Fragment
import app.quality.AnalyticsProvider
import app.quality.ErrorDialogs
import app.norvator.tv.norvator.model.common.OSDData
import app.norvator.tv.norvator.model.tvapi.getImageAndPickQuality
import app.norvator.tv.norvator.webpage.WebPageActivity
import app.ui.util.ActivityUtils
import translation.Translator

class MelroLixPresenter(
    private val activity: Activity,
    private val translator: Translator,
    private val callback: MelroLixCallback
) {

    // Lets the implementing screen react to the error dialogs
    interface MelroLixCallback {
        fun showErrorMessage(translatedLabel: String, errorOSD: OSDData)
        fun onErrorDismissed()
        fun finishActivity()
        fun canPurchase(): Boolean
        fun redirectToFragment(fragment: Fragment)
        fun onErrorFallback()
    }

    fun showMelroLix(errorOSD: OSDData) {
        // A blank label ends processing early, so nothing is tracked and no dialog appears.
        if (errorOSD.label.isBlank()) return

        getTracker().trackPageError(
            pageName = ActivityUtils.getPageName(activity),
            errorCode = errorOSD.errorCode,
            errorType = errorOSD.label
        )

        dispatchError(errorOSD)
    }

    private fun dispatchError(errorOSD: OSDData) {
        // Only the presence of upsell params chooses the dialog type; the label plays no part in
        // the choice.
        if (errorOSD.upsellParams != null) {
            showUpsellDialog(errorOSD, isLandscape())
        } else {
            showErrorDialog(errorOSD)
        }
    }

    private fun showErrorDialog(errorOSD: OSDData) {
        callback.showErrorMessage(
            translator.translate(errorOSD.label),
            errorOSD
        )

        ErrorDialogs.showOkDialog(
            activity = activity,
            message = getErrorMessage(errorOSD),
            title = errorOSD.title?.let { translator.translate(it) } ?: translator.translate("sg.ui.error.player"),
            secondButtonKey = when {
                // The purchase key is used only when solution products exist and the callback
                // allows purchase. Otherwise the key is the translated fragmentButtonLabel, or
                // null when that label is null.
                errorOSD.solutionProductsNotEmpty && callback.canPurchase() ->
                    translator.translate("sg.ui.action.purchase")
                else ->
                    errorOSD.fragmentButtonLabel?.let(translator::translate)
            },
            secondButtonCallback = { redirectOrFinish(errorOSD) },
            onOk = {
                if (errorOSD.closeActivity) callback.finishActivity()
                else callback.onErrorDismissed()
            }
        )
    }

    private fun getErrorMessage(errorOSD: OSDData): String {
        // With display enabled, a missing code becomes "999". With display disabled, null is
        // passed even when a code exists, e.g. code E12 with display off sends null.
        val errorCode = if (errorOSD.withErrorCodeDisplay) errorOSD.errorCode ?: "999" else null
        return translator.translateError(errorOSD.label, errorCode, errorOSD.labelParams)
    }

    private fun redirectOrFinish(errorOSD: OSDData) {
        // The elvis branch runs only when fragmentToRedirect is null, because the redirect call
        // returns Unit, which is never null.
        errorOSD.fragmentToRedirect
            ?.let(callback::redirectToFragment)
            ?: callback.onErrorFallback()
    }

    private fun showUpsellDialog(errorOSD: OSDData, isLandscape: Boolean) {
        callback.showErrorMessage(translator.translate(errorOSD.label), errorOSD)

        // Unlike the OK dialog, the subtitle always gets the raw error code, with no
        // withErrorCodeDisplay check and no 999 default. A primary button label is produced only
        // when the upsell params require a button.
        ErrorDialogs.showOsdDialog(
            ctx = activity,
            title = errorOSD.title?.let(translator::translate),
            subtitle = translator.translateError(
                errorOSD.label,
                errorOSD.errorCode,
                errorOSD.labelParams
            ),
            primaryButton = errorOSD.upsellParams
                ?.takeIf { it.isButtonRequired }
                ?.let { translator.translate("sg.ui.action.getnow") },
            secondaryButton = translator.translate("sg.ui.action.close"),
            assetImage = errorOSD.upsellParams?.images?.getImageAndPickQuality(),
            isLandscape = isLandscape,
            primaryButtonListener = createRedirectAction(errorOSD.upsellParams?.url),
            closeListener = {
                callback.finishActivity()
            }
        )
    }

    /**
     * The returned lambda captures the url. With a url, the screen is finished and the web page is
     * started from the same activity; without one, the callback fallback runs instead.
     */
    private fun createRedirectAction(url: String?): () -> Unit = {
        if (url != null) {
            callback.finishActivity()
            WebPageActivity.start(
                activity = activity,
                url = url
            )
        } else {
            callback.onErrorFallback()
        }
    }

    private fun getTracker() = AnalyticsProvider.tracker()
    private fun isLandscape() = ActivityUtils.isLandscape(activity)
}
