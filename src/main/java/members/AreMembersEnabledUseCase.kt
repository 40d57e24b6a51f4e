package members

import app.api.NorvatorApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Whether the user's household has members: the backend's member list is not empty. */
class AreMembersEnabledUseCase(private val api: NorvatorApi) {
    fun execute(): Flow<Boolean> = flow { emit(runCatching { api.members().isNotEmpty() }.getOrDefault(false)) }
}
