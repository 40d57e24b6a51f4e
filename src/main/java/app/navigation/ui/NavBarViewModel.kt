/*
 * Drives the navigation bar screen by merging the device profile from ProfileController with the
 * members-enabled flag into one NavBarState, and runs startup work such as the consent check and
 * the network listener. The profile arrives two ways, a collected flow and a registered listener,
 * and both go through applyDeviceProfile, which feeds the deviceProfile LiveData. A mediator
 * republishes the combined state whenever either source changes. Deletion requests are routed by
 * DeletableType to one coroutine per kind, each calling onComplete when its work ends.
 */
package app.navigation.ui

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.norvator.tv.norvator.ExApplication
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.prefs.AppPreferences
import app.quality.AnalyticsProvider
import app.quality.DialogHelper
import app.norvator.tv.norvator.ds.models.favourite.FavouriteUpdate
import app.norvator.tv.norvator.model.deeplink.AuthenticationApi
import app.norvator.tv.norvator.model.tvapi.DeletableType
import app.norvator.tv.norvator.model.tvapi.DeviceProfile
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.ShortChannel
import app.norvator.tv.norvator.model.tvapi.ViewState
import app.norvator.tv.norvator.model.tvapi.data
import app.norvator.tv.norvator.model.tvapi.handleViewState
import app.norvator.tv.norvator.model.tvapi.message_queue.query.ErrorLevel
import app.norvator.tv.norvator.model.tvapi.message_queue.query.MessageQueryContext
import app.ui.util.ActivityUtils
import app.translation.Transaction
import members.AreMembersEnabledUseCase
import members.RemoveMemberUseCase
import db.RootDetector
import io.reactivex.subjects.BehaviorSubject
import controllers.BouquetController
import controllers.MsqMarkersController
import controllers.ProfileChangeListener
import controllers.ProfileController
import zenvoto.ZenvotoPushHandler
import app.messages.MessageQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import statistics.PlaybackStatistics
import icons.ComponentIconProvider
import services.PermissionManager
import translation.Translator
import auth.AuthenticationApiProvider
import provision.ProvisionRepository
import npvr.NpvrManager
import livedata.SingleLiveEvent
import payment.PaymentManager
import network.NetworkListener
import castsupport.CastDevicesRepository
import usecase.FetchDownloadsUseCase
import tracking.DownloadStatisticsManager

/**
 * onMemberRemoved overrides a hook of RemovedMemberViewModel; the two mutable flows passed in are
 * exposed read-only as purchaseEvent and badgeEvent, so their owner outside does the emitting.
 */
class NavBarViewModel(
    removedMemberUseCase: RemoveMemberUseCase,
    private val translator: Translator,
    private val permissionManager: PermissionManager,
    private val sharedPrefs: AppPreferences,
    areMembersEnabled: AreMembersEnabledUseCase,
    castDevicesRepository: CastDevicesRepository,
    private val authenticationApiProvider: AuthenticationApiProvider,
    private val transaction: Transaction,
    private val _purchaseEvent: MutableSharedFlow<PaymentManager.PaymentResult?>,
    private val bouquetController: BouquetController,
    private val profileController: ProfileController,
    private val provisionRepository: ProvisionRepository,
    private val playbackStatistics: PlaybackStatistics,
    val componentIconProvider: ComponentIconProvider,
    private val zenvotoHelper: ZenvotoPushHandler,
    private val _badgeEvent: MutableStateFlow<Int>,
    private val networkListener: NetworkListener,
    private val fetchDownloadsUseCase: FetchDownloadsUseCase,
    val featureLevel: Int,
    private val downloadStatisticsManager: DownloadStatisticsManager,
    private val msqMarkersController: MsqMarkersController,
    private val messageQueue: MessageQueue,
    private val npvrManager: NpvrManager
) : RemovedMemberViewModel(removedMemberUseCase, translator, permissionManager, sharedPrefs) {

    /**
     * Gets Loading in loadProfile and Populated only once both profile and members flag are known;
     * handleViewState is also handed this LiveData.
     */
    val navBarLiveData = MediatorLiveData<ViewState<NavBarState>>()
    /**
     * Holds the last applied profile, so an equal profile delivered by both the flow and the
     * listener is stored only once.
     */
    private val deviceProfile = MutableLiveData<DeviceProfile>()
    private val membersEnabled: LiveData<Boolean> = areMembersEnabled.execute().asLiveData()

    private val _consent = SingleLiveEvent<Unit>()
    val onTranslations: BehaviorSubject<Translator> = BehaviorSubject.create()

    val consent: LiveData<Unit> get() = _consent
    val purchaseEvent: Flow<PaymentManager.PaymentResult?> get() = _purchaseEvent
    val showForcedUpdate: Flow<Unit> = profileController.forcedUpdateEvents()
    val badgeEvent: Flow<Int> get() = _badgeEvent
    var selectedItemId: Int = 0
    /**
     * Read from preferences once, at construction; later preference changes are not seen here.
     */
    val isRootCheckEnabled = sharedPrefs.isRootCheckEnabled()
    val isEmailpollEnabled = sharedPrefs.isEmailpollEnabled()
    val emailpoolUrl = sharedPrefs.getEmailpollUrl()

    // Must be initialized before the init block, which registers it
    private val onProfileChangeListener = object : ProfileChangeListener<DeviceProfile> {
        override fun onChanged(data: DeviceProfile) {
            applyDeviceProfile(data)
        }
    }

    /**
     * Inside the coroutine the steps run in order: loadProfile starts collecting, then
     * checkProvisionConsent suspends, and only after it returns does the network listener start
     * and download statistics get reported.
     */
    init {
        castDevicesRepository.initialize()
        viewModelScope.launch {
            loadProfile()
            checkProvisionConsent()
            networkListener.start()
            downloadStatisticsManager.report()
        }
        // Each source change calls publishNavBarState with the other source's current value, so
        // the bar is rebuilt from the latest pair.
        navBarLiveData.addSource(deviceProfile, ::onDeviceProfileEmitted)
        navBarLiveData.addSource(membersEnabled, ::onMembersEnabledEmitted)
    }

    private fun loadProfile() {
        navBarLiveData.postValue(ViewState.Loading())
        // A non-null result of handleViewState is taken as the profile to apply.
        profileController.observeDeviceProfile().onEach {
            it.handleViewState(navBarLiveData)?.let { applyDeviceProfile(it) }
        }.launchIn(viewModelScope)
        profileController.addListener(onProfileChangeListener)
    }

    suspend fun getAuthenticationApi(): AuthenticationApi = authenticationApiProvider.provide()

    private fun applyDeviceProfile(deviceProfile: DeviceProfile) {
        // Statistics are reset on every delivery, even for an equal profile; only a changed
        // profile updates the LiveData and pushes the translator to onTranslations subscribers.
        playbackStatistics.reset()
        if (deviceProfile != this.deviceProfile.value) {
            this.deviceProfile.value = deviceProfile
            onTranslations.onNext(translator)
        }
    }

    suspend fun fetchAsset(id: String): ShortAsset? {
        val result = transaction.getAsset(id)
        return result.data
    }

    suspend fun getChannelByName(name: String): ShortChannel? {
        return bouquetController.findChannel(name)
    }


    /**
     * Unlike the favourites and reminders paths, no broadcast follows removing bookmarks.
     */
    private fun deleteBookmarks(assets: List<ShortAsset>, onComplete: () -> Unit) {
        viewModelScope.launch {
            transaction.removeBookmarks(assets.map { it.id })
            onComplete()
        }
    }

    private fun removeFavourites(assets: List<ShortAsset>, onComplete: () -> Unit) {
        viewModelScope.launch {
            val request = FavouriteUpdate(updateItems = assets.map { it.id })
            // The broadcast fires only when the update returned data; onComplete runs either way.
            transaction.updateFavourites(request).data?.let { broadcast("favoritesChanged") }
            onComplete()
        }
    }

    private fun deleteMarkers(assets: List<ShortAsset>, onComplete: () -> Unit) {
        viewModelScope.launch {
            msqMarkersController.removeMarkers(assets)
            onComplete()
        }
    }

    private fun deleteReminders(assets: List<ShortAsset>, onComplete: () -> Unit) {
        viewModelScope.launch {
            transaction.removeReminders(assets.map { it.id }).data?.let { broadcast("app.norvator.tv.online.Reminder") }
            onComplete()
        }
    }

    private fun deleteRecordings(assets: List<ShortAsset>, onComplete: () -> Unit) {
        viewModelScope.launch {
            // Recordings are deleted one at a time in list order; the refresh broadcast and
            // onComplete follow once the loop ends.
            for (asset in assets) {
                npvrManager.deleteRecording(asset)
            }
            broadcast("app.norvator.tv.norvator.npvr.NpvrManager.RefreshNpvr")
            onComplete()
        }
    }

    /** Tells the app's screens (the guide) that a list of the user's changed. */
    private fun broadcast(action: String) = LocalBroadcastManager.getInstance(ExApplication.instance).sendBroadcast(Intent(action))

    private fun onDeviceProfileEmitted(deviceProfile: DeviceProfile?) {
        publishNavBarState(deviceProfile, this.membersEnabled.value)
    }

    /**
     * Rebuilds from the current values, so an already shown bar is re-emitted as a fresh Populated
     * object.
     */
    override fun onMemberRemoved() {
        publishNavBarState(this.deviceProfile.value, this.membersEnabled.value)
    }

    private fun onMembersEnabledEmitted(enabled: Boolean?) {
        publishNavBarState(this.deviceProfile.value, enabled)
    }

    /**
     * Ends payment tracking and logs a page error, then queues a warning message under the same
     * "016" key the tracker receives.
     */
    private fun showError(pageId: String, message: String?) {
        getAnalyticsTracker().trackPaymentEnd()
        getAnalyticsTracker().trackPageError(pageId, "016", message)
        messageQueue.enqueue(
            messageResourceKey = "016",
            details = message,
            context = MessageQueryContext.SYSTEM,
            errorLevel = ErrorLevel.WARNING
        )
    }

    suspend fun getZenvotoId(): Int = zenvotoHelper.getId()

    private fun publishNavBarState(
        deviceProfile: DeviceProfile?,
        members: Boolean?
    ) {
        // Publishes nothing until both inputs exist: if the profile arrives while the members flag
        // is still null, the bar keeps its previous value; when the flag then emits true,
        // NavBarState(profile, true) is set.
        if (deviceProfile != null && members != null) {
            val navBarState = NavBarState(deviceProfile, members)
            navBarLiveData.value = ViewState.Populated(navBarState)
        }
    }

    private fun getAnalyticsTracker(): AnalyticsTracker {
        return AnalyticsProvider.tracker()
    }

    fun isFeatureEnabled(): Boolean {
        return sharedPrefs.isLoginMigrationEnabled()
    }

    /**
     * Types not listed reach the else branch, which does nothing and does not call onComplete.
     */
    fun deleteAssets(assets: List<ShortAsset>, deletableType: DeletableType, onComplete: () -> Unit) {
        when (deletableType) {
            DeletableType.REMINDERS -> deleteReminders(assets, onComplete)
            DeletableType.FAVORITES -> removeFavourites(assets, onComplete)
            DeletableType.BOOKMARK -> deleteBookmarks(assets, onComplete)
            DeletableType.MARKERS -> deleteMarkers(assets, onComplete)
            DeletableType.RECORDINGS,
            DeletableType.SCHEDULED_SERIES -> deleteRecordings(assets, onComplete)

            else -> Unit
        }
    }

    /**
     * The listener object captures this ViewModel, so removing it drops the controller's reference
     * before clear() is called.
     */
    override fun onCleared() {
        super.onCleared()
        profileController.removeListener(onProfileChangeListener)
        profileController.clear()
    }

    /**
     * Without the permission it returns without asking; otherwise one consent event is posted when
     * the repository says consent is needed.
     */
    private suspend fun checkProvisionConsent() {
        if (!permissionManager.isGranted()) return
        if (provisionRepository.shouldAskConsent()) {
            _consent.postValue(Unit)
        }
    }

    /**
     * The caller gets no signal when the setting has been stored; disableProvisioning below works
     * the same way.
     */
    fun enableProvisioning() {
        viewModelScope.launch {
            provisionRepository.setProvisioningEnabled(true)
        }
    }

    fun disableProvisioning() {
        viewModelScope.launch {
            provisionRepository.setProvisioningEnabled(false)
        }
    }

    fun startRootCheck(activity: Activity) {
        // The rooted flag is saved for every device, but the error and dialog appear only for an
        // anonymous user on a rooted device.
        viewModelScope.launch(Dispatchers.IO) {
            val detector = RootDetector(activity)
            val rooted = detector.isRooted()
            sharedPrefs.setDeviceRooted(rooted)
            if (sharedPrefs.isAnonymous()) {
                if (rooted) {
                    val message = translator.translate("sg.ui.error.device.rooted", "016")
                    showError(ActivityUtils.getPageId(activity), message)
                    // Showing the dialog needs the main thread, so only this step leaves the IO
                    // dispatcher.
                    withContext(Dispatchers.Main) {
                        DialogHelper.showOkDialog(activity, message)
                    }
                }

            }
        }
    }

    /**
     * Returns true, and marks the introduction as seen, only when it was not seen yet. Otherwise it
     * returns false and leaves preferences untouched.
     */
    fun consumeFirstRun(): Boolean {
        // On the first call isIntroductionSeen is false, so it is set and true returned; a second
        // call reads true and returns false.
        val introductionSeen = sharedPrefs.isIntroductionSeen()
        if (!introductionSeen) sharedPrefs.setIntroductionSeen(true)
        return !introductionSeen
    }

    fun trackAction(action: String) {
        // Every action goes under the same event name, with the action string as its single
        // parameter.
        getAnalyticsTracker().trackEventWithParams("first time", mapOf("action" to action))
    }
}
