package members

import app.api.NorvatorApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Removes a member of the user's household at the backend, and tells who listens. */
class RemoveMemberUseCase(private val api: NorvatorApi) {
    private val removals = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    suspend operator fun invoke(memberId: String) {
        api.removeMember(memberId)
        removals.emit(Unit)
    }

    fun observeRemovals(): SharedFlow<Unit> = removals
}
