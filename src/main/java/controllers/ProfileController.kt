package controllers

import app.api.NorvatorApi
import app.navigation.ui.CoroutineRunner
import app.navigation.ui.UiStructureMapper
import app.norvator.tv.norvator.model.tvapi.DeviceProfile
import app.norvator.tv.norvator.model.tvapi.Result
import app.norvator.tv.norvator.model.tvapi.SuccessResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow

/**
 * The device profile: fetched from the backend, its UI structure mapped for the app. A profile
 * asking for a newer app than this one raises the forced-update event.
 */
class ProfileController(
    private val api: NorvatorApi,
    private val mapper: UiStructureMapper,
    private val appVersionCode: Int
) {
    private val listeners = mutableListOf<ProfileChangeListener<DeviceProfile>>()
    private val forcedUpdate = MutableSharedFlow<Unit>(replay = 1)

    fun observeDeviceProfile(): Flow<Result<DeviceProfile>> = flow { emit(fetch()) }

    /** Fetches the profile again and hands it to the listeners. */
    suspend fun refresh() {
        (fetch() as? SuccessResult)?.data?.let { profile -> listeners.toList().forEach { it.onChanged(profile) } }
    }

    private suspend fun fetch(): Result<DeviceProfile> = CoroutineRunner.run {
        val response = api.deviceProfile()
        DeviceProfile(mapper.map(response.uiStructure), response.minimumVersionCode ?: 0)
    }.also { result ->
        if ((result as? SuccessResult)?.data?.let { it.minimumVersionCode > appVersionCode } == true) forcedUpdate.emit(Unit)
    }

    fun forcedUpdateEvents(): Flow<Unit> = forcedUpdate

    fun addListener(listener: ProfileChangeListener<DeviceProfile>) {
        listeners += listener
    }

    fun removeListener(listener: ProfileChangeListener<DeviceProfile>) {
        listeners -= listener
    }

    fun clear() {
        listeners.clear()
        forcedUpdate.resetReplayCache()
    }
}
