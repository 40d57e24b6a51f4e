/*
 * Launches the single-component screen for a navigation component and turns its finish into a
 * typed result. createIntent puts the component as a Parcelable and, if present, a deletable type
 * into the intent. parseResult reads back the deletable type and the refresh flag only when the
 * result is RESULT_OK; any other result code gives a null type and no refresh.
 */
package app.singlecomponent.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable

import androidx.activity.result.contract.ActivityResultContract

import app.norvator.tv.norvator.model.tvapi.getDeletable
import app.norvator.tv.norvator.model.tvapi.putDeletable
import app.norvator.tv.norvator.tvapi.tv.TVApiSingleComponentActivity

class SingleComponentContract : ActivityResultContract<SingleComponentContractData, SingleComponentContractResult>() {

    override fun createIntent(context: Context, input: SingleComponentContractData) =
        Intent(context, TVApiSingleComponentActivity::class.java).apply {
            putExtra("key_component_extra", input.component as Parcelable)
            input.deletableType?.let { putDeletable(it) }
        }

    override fun parseResult(resultCode: Int, intent: Intent?) =
        if (resultCode == Activity.RESULT_OK) {
            SingleComponentContractResult(
                deletableType = intent?.getDeletable(),
                isRefreshRequired = intent?.getBooleanExtra("refresh_needed", false)
                    ?: false
            )
        } else {
            SingleComponentContractResult(null, false)
        }

    companion object
}
