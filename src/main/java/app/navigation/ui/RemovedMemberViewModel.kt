/*
 * Exposes member removal to the UI. removeMember runs the use case in viewModelScope and then
 * calls the onMemberRemoved hook, which subclasses override. Removals are observed through the use
 * case's shared flow, and the getters hand out the injected collaborators.
 */
package app.navigation.ui

import androidx.lifecycle.viewModelScope
import app.core.BaseViewModel
import app.prefs.AppPreferences
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import services.PermissionManager
import translation.Translator
import members.RemoveMemberUseCase

open class RemovedMemberViewModel(
    private val removedMemberUseCase: RemoveMemberUseCase,
    private val translator: Translator,
    private val permissionManager: PermissionManager,
    private val sharedPrefs: AppPreferences
) : BaseViewModel() {
    fun getPermissionManager(): PermissionManager {
        return this.permissionManager
    }

    fun getMemberId(): String {
        return sharedPrefs.getMemberId()
    }

    // Called once the member removal has finished
    open fun onMemberRemoved() {}

    fun removeMember(memberId: String) {
        // The hook runs only after the use case call returns; if that call throws, onMemberRemoved
        // is skipped, and the coroutine is cancelled when the view model is cleared.
        viewModelScope.launch {
            removedMemberUseCase(memberId)
            onMemberRemoved()
        }
    }

    fun getRemovalEvents(): SharedFlow<Unit> = removedMemberUseCase.observeRemovals()

    fun getSharedPrefs(): AppPreferences {
        return sharedPrefs
    }

    fun getTranslator(): Translator {
        return translator
    }
}
