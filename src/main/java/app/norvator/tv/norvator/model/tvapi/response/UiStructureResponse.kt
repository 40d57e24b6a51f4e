package app.norvator.tv.norvator.model.tvapi.response

import com.google.gson.annotations.SerializedName

/** The UI structure as the backend sends it in the device profile. */
data class UiStructureResponse(@SerializedName("navigation") val listOfUiNavigation: List<UiNavigationResponse>)
