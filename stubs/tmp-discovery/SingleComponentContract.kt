/*
 * TEMPORARY stand-in (helper "discovery") for the frame helper's single-component contract, with
 * only what the discovery tab calls. The lead deletes it at merge.
 */
package app.singlecomponent.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import app.norvator.tv.norvator.model.tvapi.DeletableType
import app.norvator.tv.norvator.model.tvapi.components.NavComponent

class SingleComponentContract : ActivityResultContract<SingleComponentContractData, SingleComponentContractResult>() {
    override fun createIntent(context: Context, input: SingleComponentContractData) =
        Intent("single_component").putExtra("key_component_extra", input.component as android.os.Parcelable)

    override fun parseResult(resultCode: Int, intent: Intent?) = SingleComponentContractResult(null, false)
}

data class SingleComponentContractData(val component: NavComponent, val deletableType: DeletableType?)

data class SingleComponentContractResult(val deletableType: DeletableType?, val isRefreshRequired: Boolean)
