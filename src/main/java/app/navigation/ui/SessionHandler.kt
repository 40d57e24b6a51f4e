/*
 * Logs the app in to its backend, keeps the resulting expiring session token and mirrors the login
 * data into preferences. Every login path goes through refreshSession, which takes a SessionLock,
 * expires the token, picks SSO or SAPI login from the stored authentication API, and passes the
 * outcome to handleLoginResult. That method stores successes and, for backend errors, shows a
 * backoff, may log out, and retries by calling refreshSession again. fetchSessionToken and
 * loginWithRetry wait on the lock so that callers do not start a second login while one is
 * running. A collector started at construction fetches a new token on each "sessionChanged"
 * broadcast.
 */
package app.navigation.ui

import android.util.Log

import app.prefs.AppPreferences
import app.prefs.BroadcastIntentMap
import app.collections.SsoStrategyFactory
import app.collections.awaitFirst
import app.quality.SessionLock
import app.norvator.tv.norvator.model.cache.CacheType
import app.norvator.tv.norvator.model.common.BackoffOSDData
import app.norvator.tv.norvator.model.common.Expirable
import app.norvator.tv.norvator.model.deeplink.AuthenticationApi
import app.norvator.tv.norvator.model.login.SSOToken
import app.norvator.tv.norvator.model.login.TvApiLoginResult
import app.norvator.tv.norvator.model.parentalControl.PGIconType
import app.norvator.tv.norvator.model.tvapi.ErrorResult
import app.norvator.tv.norvator.model.tvapi.Result
import app.norvator.tv.norvator.model.tvapi.NorvatorErrorResult
import app.norvator.tv.norvator.model.tvapi.SuccessResult
import app.norvator.tv.norvator.model.tvapi.getData
import app.norvator.tv.norvator.model.tvapi.getNow
import app.norvator.tv.norvator.model.tvapi.getSsoTokenStrategy
import app.norvator.tv.norvator.model.tvapi.provision.LoginParameters
import app.norvator.tv.norvator.model.tvapi.provision.SessionProperties
import app.norvator.tv.norvator.model.tvapi.provision.auth.SSOTokenStrategy
import app.norvator.tv.norvator.model.tvapi.provision.auth.TokenStrategyType

import flavor.FlavorConstants
import app.cache.CacheCleaner
import app.device.DeviceInfoProvider
import zenvoto.ZenvotoTracker
import app.messages.MessageQueue
import app.di.AppDependencies
import network.BaseUrlHelper
import provision.SessionProvisionProvider
import app.api.NorvatorApi
import app.translation.PairingTransaction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow

import java.net.CookieHandler
import java.net.URI
import java.util.concurrent.TimeUnit

/**
 * Implements SessionService; the token, backoffValue and the lock are shared by the blocking,
 * suspending and broadcast-driven entry points.
 */
class SessionHandler(
    private val sharedPrefs: AppPreferences,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val platformProvider: PlatformProvider,
    private val zenvotoHelper: ZenvotoTracker,
    private val cacheCleaner: CacheCleaner,
    private val api: NorvatorApi,
    private val featureLevel: Int,
    private val sessionProvisionProvider: SessionProvisionProvider,
    private val backOffState: BackOffState,
    private val loginGlobalEvent: MutableSharedFlow<String>,
    private val baseUrlHelper: BaseUrlHelper,
    private val pairingTransaction: PairingTransaction,
    private val messageQueue: MessageQueue,
    private val broadcastIntentMap: BroadcastIntentMap,
    private val componentProvider: AppDependencies,
    flavorConstants: FlavorConstants
) : SessionService {

    companion object {
        /**
         * Milliseconds that logOut waits after emitting the logout event, before it hides the
         * progress bar.
         */
        private const val DEFAULT_LOGOUT_DELAY = 2000L
    }
    private val lock = SessionLock()
    private val brand = flavorConstants.brand

    /**
     * Backoff in milliseconds, 5000 by default; handleNorvatorError raises it for the length of
     * one server backoff, and waiters on the lock add 1000 to it as their timeout.
     */
    private var backoffValue = 5000L

    /**
     * Has no replay or buffer, so an emit here suspends until current subscribers take it and is
     * dropped when there are none.
     */
    private val _logOutEvent =  MutableSharedFlow<AuthenticationApi>()
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Starts with a null value, so isLoggedIn is false until the first successful login.
     */
    private var expirableToken = Expirable<String>(null)
    /**
     * A member id of "-1" is sent as "0"; any other id is sent unchanged.
     */
    private fun getSapiTokenOrDefault() = sharedPrefs.getMemberId().let {
        if (it == "-1") "0" else it
    }

    /**
     * Returns false while the session is younger than forcedRefreshDelay seconds, otherwise the
     * caller's flag; e.g. start 10_000 ms, delay 30 s gives 40_000, so at now = 25_000 the result
     * is false.
     */
    private fun shouldRefreshSso(ssoRefresh: Boolean, forcedRefreshDelay: Int): Boolean =
        if (sharedPrefs.getSessionStartTime() + forcedRefreshDelay * 1000L > getNow()) {
            false
        } else {
            ssoRefresh
        }


    /**
     * replay = 1 lets a collector that subscribes after a login still receive the last login
     * signal.
     */
    private val logInEvent = MutableSharedFlow<Unit>(replay = 1)
    override val loginEvent: MutableSharedFlow<Unit>
        get() = logInEvent

    /**
     * Blocks the calling thread. If a refresh holds the lock, it first waits on it and reuses the
     * token that refresh produced; otherwise, or if that token is still null, it runs
     * refreshSession with its default arguments.
     */
    override fun fetchSessionToken(): String? = runBlocking {
        if (lock.isLocked) {
            // With the default backoff this is a 6000 ms timeout.
            val timeOut = backoffValue + 1000L
            lock.acquire(timeOut)

            val token = expirableToken.value
            if (token != null) {
                return@runBlocking token
            }
        }

        try {
            val result = refreshSession()

            // Any exception from the login chain is logged and turned into a null token rather
            // than passed to the caller.
            result.getData()?.expirableToken?.value
        } catch (e: Exception) {
            Log.e("SessionHandler", "login exception: ${e.message}")
            null
        }
    }

    /**
     * Maps its parameters onto refreshSession: retryCount becomes invocationCount, currentRefresh
     * becomes ssoRefresh, minRefreshDelayInSeconds becomes forcedRefreshDelay and executeExpired
     * becomes handleRetry.
     */
    override suspend fun loginWithRetry(
        ssoToken: SSOTokenStrategy?,
        sessionProperties: SessionProperties?,
        sendOldToken: Boolean,
        retryCount: Int,
        removeDeviceId: String?,
        currentRefresh: Boolean,
        minRefreshDelayInSeconds: Int,
        executeExpired: Boolean
    ): Result<TvApiLoginResult> = withContext(Dispatchers.Default) {
        var currentServiceCall = 0

        // Wait for a running refresh, at most 20 times
        while (lock.isLocked && currentServiceCall < 20) {
            // Each pass waits at most the backoff plus one second, so the wait is bounded even if
            // the lock stays held.
            val timeOut = backoffValue + 1000L
            lock.acquire(timeOut)
            currentServiceCall++
        }

        // Runs even when the lock is still held after 20 waits.
        return@withContext refreshSession(
            ssoToken,
            sessionProperties,
            sendOldToken,
            retryCount,
            removeDeviceId,
            currentRefresh,
            minRefreshDelayInSeconds,
            executeExpired
        )
    }

    override fun expireToken() {
        expirableToken.expireNow()
    }

    /**
     * Wraps the private flow so that callers only see it through LogOutEvent.
     */
    private val logOutEvent = LogOutEvent(_logOutEvent)

    /**
     * Sits after every property, so scope and the flows are initialized before the collector
     * starts.
     */
    init {
        observeSessionChanges()
    }

    override fun getLogOutEvent(): LogOutEvent = logOutEvent

    /**
     * A blank token counts as logged out, as does an expired one whose value is null.
     */
    override fun isLoggedIn(): Boolean = !expirableToken.value.isNullOrBlank()
    override suspend fun logOut(withoutEmit: Boolean) {
        // The progress bar state doubles as a guard: a logout already in progress makes this call
        // return at once.
        if (backOffState.progressbarEvent.value) return
        backOffState.progressbarEvent.emit(true)
        expireToken()
        sharedPrefs.resetProfile()

        zenvotoHelper.resume()
        zenvotoHelper.logout()
        // With withoutEmit, subscribers get no event and the 2000 ms pause is skipped; the token
        // and profile are still cleared.
        if (withoutEmit.not()) {
            withContext(Dispatchers.Default) {
                _logOutEvent.emit(sharedPrefs.getAuthenticationApi())
            }
            delay(DEFAULT_LOGOUT_DELAY)
        }
        backOffState.progressbarEvent.emit(false)
    }

    override fun getToken(): String? = expirableToken.value

    override suspend fun resetSession(clearProfile: Boolean) {
        expireToken()
        if (clearProfile) sharedPrefs.resetProfile()
    }

    /**
     * Uses the interface defaults for every retry parameter.
     */
    override suspend fun login() = loginWithRetry()

    /**
     * Sends the logout event without touching the token, the profile or the progress bar.
     */
    override suspend fun restart() = _logOutEvent.emit(sharedPrefs.getAuthenticationApi())

    /**
     * Holds the lock for the whole login and its result handling; the token is expired first, so
     * isLoggedIn stays false until a success stores a new one.
     */
    override suspend fun refreshSession(
        ssoToken: SSOTokenStrategy?,
        sessionProperties: SessionProperties?,
        sendOldToken: Boolean,
        invocationCount: Int,
        removeDevice: String?,
        ssoRefresh: Boolean,
        forcedRefreshDelay: Int,
        handleRetry: Boolean
    ): Result<TvApiLoginResult> {
        lock.lock()
        expireToken()

        // A strategy passed in by the caller wins over one rebuilt from the stored SSO token.
        val effectiveToken: SSOTokenStrategy? = ssoToken ?: getSsoTokenStrategy()
        val authenticationApi = sharedPrefs.getAuthenticationApi()

        val shouldRefresh = shouldRefreshSso(ssoRefresh, forcedRefreshDelay)

        // TVAPI without any SSO strategy falls through to the error branch, as does any API other
        // than TVAPI or SAPI.
        val loginResult: Result<TvApiLoginResult> = when {
            authenticationApi == AuthenticationApi.TVAPI && effectiveToken != null -> {
                loginWithSso(
                    ssoToken = effectiveToken,
                    sessionProperties = sessionProperties,
                    sendOldToken = sendOldToken,
                    removeDeviceId = removeDevice,
                    currentRefresh = shouldRefresh
                )
            }
            authenticationApi == AuthenticationApi.SAPI -> {
                loginWithSapi(sendOldToken)
            }
            else -> {
                ErrorResult(IllegalStateException("Don't know how to authenticate."))
            }
        }


        // Errors thrown while handling the result become a generic ErrorResult, and finally
        // releases the lock on every path.
        return try {
            handleLoginResult(
                tvApiSsoToken = effectiveToken,
                sessionProperties = sessionProperties,
                sendOldToken = sendOldToken,
                invocationCount = invocationCount,
                removeDevice = removeDevice,
                handleRetry = handleRetry,
                result = loginResult
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorResult(IllegalStateException("Session response cannot be handled properly."))
        } finally {
            lock.unlock()
        }
    }

    /**
     * Returns null when no SSO token is stored; otherwise combines it with the current provision
     * through the factory.
     */
    private fun getSsoTokenStrategy(): SSOTokenStrategy? =
        sharedPrefs.getSsoToken()?.let {
            SsoStrategyFactory.create(sessionProvisionProvider.getProvision(), it)
        }

    /**
     * Suspends until pairing yields a token and the provision is available; sessionProperties is
     * null when the provision response is null.
     */
    private suspend fun fetchTokenAndSession(): Pair<SSOToken, SessionProperties?> {
        val token = pairingTransaction.await()
        val provisionResponse = sessionProvisionProvider.awaitProvision()
        val sessionProperties = provisionResponse?.session

        return token to sessionProperties
    }

    /**
     * Only NorvatorErrorResult leads to retries; SuccessResult is stored and every other result is
     * returned as it is.
     */
    private suspend fun handleLoginResult(
        tvApiSsoToken: SSOTokenStrategy?,
        sessionProperties: SessionProperties?,
        sendOldToken: Boolean,
        invocationCount: Int,
        removeDevice: String?,
        handleRetry: Boolean,
        result: Result<TvApiLoginResult>
    ): Result<TvApiLoginResult> {
        return when (result) {
            is SuccessResult -> {
                // The start time saved here is what shouldRefreshSso later measures the forced
                // refresh delay from.
                sharedPrefs.setSessionStartTime(getNow())
                storeLoginResult(result)
            }

            is NorvatorErrorResult -> {
                val error = result.error
                val message = error.message

                // A strategy carried by the error is saved first, then error.ssoToken overwrites
                // it when present; the retry uses the error's strategy or, failing that, the one
                // just used.
                error.getSsoTokenStrategy().let {
                    it?.let { strategy -> sharedPrefs.setSsoToken(strategy.token) }
                    val ssoToken = it ?: tvApiSsoToken

                    if (error.ssoToken != null) {
                        sharedPrefs.setSsoToken(error.ssoToken)
                    }

                    when {
                        // An unknown member clears the pairing data before the usual backoff
                        // handling.
                        message == "No such member" -> clearAndHandleError(result)
                        // An error offering a device list returns at once, without backoff or
                        // retry.
                        error.solution?.deviceList != null -> return result
                        // The server asked for logout: log out and return without retrying.
                        error.logOut -> {
                            logOut()
                            return result
                        }

                        else -> handleNorvatorError(result)
                    }.let { handledResult ->
                        if (handleRetry) {
                            // With handleRetry the handled result, which has logOut set, goes back
                            // to the caller and no retry is made.
                            return handledResult
                        }
                        val nextInvocationCount = invocationCount + 1

                        // Retries stop at 20 invocations: from invocationCount 18 the next call
                        // runs with 19, but from 19 the count reaches 20 and the original result
                        // is returned.
                        if (nextInvocationCount < 20) {
                            // Arguments not passed here, such as ssoRefresh and handleRetry, take
                            // the interface defaults on the retry.
                            refreshSession(
                                ssoToken = ssoToken,
                                sessionProperties = sessionProperties,
                                sendOldToken = sendOldToken,
                                invocationCount = nextInvocationCount,
                                removeDevice = removeDevice
                            )
                        } else {
                            result
                        }
                    }
                }
            }

            else -> result
        }
    }

    /**
     * SAPI login needs a session cookie or a zero state from the session flow; otherwise it throws
     * before any request is sent.
     */
    private suspend fun loginWithSapi(sendOldToken: Boolean): Result<TvApiLoginResult> = run {
        CoroutineRunner.run {
            val cookieState = awaitCookieReady()

            if (cookieState != 0) {
                throw Throwable("Error login response")
            }
            // The pairing token's ssoToken is sent as the SAPI token, and no SSO strategy is
            // passed.
            fetchTokenAndSession().let { (token, sessionProperties) ->
                loginWithToken(
                    sapiToken = token.ssoToken,
                    sessionProperties = sessionProperties,
                    sendOldToken = sendOldToken,
                    ssoToken = null,
                )
            }
        }
    }

    /**
     * currentRefresh here is the value already filtered by shouldRefreshSso.
     */
    private suspend fun loginWithSso(
        ssoToken: SSOTokenStrategy?,
        sessionProperties: SessionProperties?,
        sendOldToken: Boolean,
        removeDeviceId: String?,
        currentRefresh: Boolean
    ): Result<TvApiLoginResult> = run {
        CoroutineRunner.run {
            loginWithToken(
                sapiToken = null,
                ssoToken = ssoToken,
                sessionProperties = sessionProperties,
                sendOldToken = sendOldToken,
                removeDevice = removeDeviceId,
                ssoRefresh = currentRefresh
            )
        }
    }

    /**
     * Copies the login data into memory and preferences, updates the message queue token, clears
     * caches as the server asks and signals the login.
     */
    private fun storeLoginResult(result: SuccessResult<TvApiLoginResult>): Result<TvApiLoginResult> {
        val data = result.data
        expirableToken = data.expirableToken

        sharedPrefs.apply {
            setConsentGiven(data.hasConsentBeenGiven)
            setDemoUser(data.demo ?: false)
            setUserName(data.userName)
            setCommunityName(data.communityName)
            setBrandName(data.brandName)
            setResellerId(data.resellerId)
            setUserLogin(data.userLogin)
            setUserGuid(data.userGUID)
            setCountryCode(data.countryCode)
            setParentalIcon(mapPgIconType(data.countryCode))
            data.lang?.let { setLanguageCode(it) }
            data.languages?.let { availableLanguages = it }
            (data.ssoToken ?: data.refreshToken)?.let {
                setSsoToken(it)
            }
            setSubscriptionTier(data.params?.userStatus)
            // The interval is in seconds and defaults to 120, stored as 120000 ms.
            setTrialExpiry(TimeUnit.SECONDS.toMillis(data.params?.fingerprintTimeInterval?.toLong() ?: 120))
            setFingerprintKey(data.params?.fingerprintKey)
            setFingerprintIsAliveUrl(data.params?.fingerprintIsAliveUrl)
            setFingerprintKeyGenDate(data.params?.fingerprintKeyGenDate ?: 0)
            setUserSubscriberId(data.params?.userSubscriberId)
        }
        messageQueue.setSessionToken(data.expirableToken)

        // when stops at the first match, so reload clears all caches and then update is not
        // checked; update alone clears only entitlements.
        when {
            result.data.reload == true -> cacheCleaner.clearAll()

            result.data.update == true -> cacheCleaner.clear(CacheType.Entitlements)
        }

        // tryEmit does not suspend, so this can be called from the non-suspending store path.
        loginEvent.tryEmit(Unit)
        return result

    }

    private suspend fun loginWithToken(
        sapiToken: String?,
        ssoToken: SSOTokenStrategy?,
        sessionProperties: SessionProperties?,
        sendOldToken: Boolean,
        removeDevice: String? = null,
        ssoRefresh: Boolean = false
    ): TvApiLoginResult {
        // A token starting with "oro" is sent with the prefix "sol" instead
        val newSapiToken = if (sapiToken?.substring(0, 3) == "oro") "sol${sapiToken.substring(3)}" else sapiToken
        // The rewritten SAPI token is passed on as sapiToken and ends up in the os_ver field.
        val loginParameters = buildLoginParameters(
            sapiToken = newSapiToken,
            ssoToken = ssoToken,
            sessionProperties = sessionProperties,
            featureLevel = featureLevel,
            sendOldToken = sendOldToken,
            removeDevice = removeDevice,
            ssoRefresh = ssoRefresh
        )
        val result = api.login(loginParameters)
        // Emits only after the API call returns; a failing login emits nothing.
        loginGlobalEvent.emit(result.communityName)
        return result
    }

    /**
     * Combines device info, the token strategy, session properties and platform into one request.
     * The sapiToken argument is sent as os_ver, while the sapiToken field carries the member id.
     */
    private fun buildLoginParameters(
        sapiToken: String?,
        ssoToken: SSOTokenStrategy?,
        sessionProperties: SessionProperties?,
        featureLevel: Int,
        sendOldToken: Boolean,
        removeDevice: String?,
        ssoRefresh: Boolean
    ): LoginParameters {
        val deviceInfo = deviceInfoProvider.getDeviceInfo()
        // Each token field is read from the strategy by its own TokenStrategyType: SSO, REFRESH or
        // M7SSO.
        val tvApiSession = ssoToken?.getToken(TokenStrategyType.SSO)
        return LoginParameters(
            deviceType = deviceInfo.deviceType,
            deviceModel = deviceInfo.deviceModel,
            deviceSerial = deviceInfo.deviceSerial,
            deviceId = deviceInfo.deviceOem,
            os = deviceInfo.osVersion,
            app = deviceInfo.appVersion,
            deviceFriendlyName = deviceInfo.devicePrettyName,
            sapiToken = getSapiTokenOrDefault(),
            ssoToken = ssoToken?.getToken(TokenStrategyType.REFRESH),
            m7ssoToken = ssoToken?.getToken(TokenStrategyType.M7SSO),
            removeDevice = removeDevice,
            oldAtoken = if (sendOldToken) expirableToken.value ?: expirableToken.expiredValue else null,
            brand = sessionProperties?.brand ?: brand,
            type = tvApiSession,
            os_ver = sapiToken,
            mode = platformProvider.getPlatform(),
            dna = sessionProperties?.provisionData ?: sessionProvisionProvider.getProvision()?.session?.provisionData,
            level = featureLevel,
            language = deviceInfo.language,
            currentRefresh = ssoRefresh
        )
    }

    /**
     * Austria and Germany share FSK; any other country, or a null code, gets Nicam.
     */
    private fun mapPgIconType(countryCode: String?): PGIconType = when (countryCode) {
        "AT", "DE" -> PGIconType.FSK
        "RO" -> PGIconType.CNC
        "VN" -> PGIconType.Vietnam
        else -> PGIconType.Nicam
    }

    private suspend fun clearAndHandleError(result: NorvatorErrorResult<TvApiLoginResult>): NorvatorErrorResult<TvApiLoginResult> {
        sharedPrefs.resetPairing()
        return handleNorvatorError(result)
    }

    /**
     * Converts the server backoff from seconds to milliseconds (3 becomes 3000, null becomes
     * 5000), waits that long, then restores the default. The copy returned has logOut set to true.
     */
    private suspend fun handleNorvatorError(result: NorvatorErrorResult<TvApiLoginResult>): NorvatorErrorResult<TvApiLoginResult> {
        backoffValue = result.error.backoff?.let { newValue -> newValue * 1000L } ?: 5000L
        waitBackoff(
            data = createBackoffData(
                backoffInMillis = backoffValue,
                message = result.error.label ?: result.error.message
            ), delayValue = backoffValue
        )
        backoffValue = 5000L
        return result.copy(error = result.error.copy(logOut = true))
    }

    /**
     * Seconds are truncated, so 5500 ms is shown as 5.
     */
    private fun createBackoffData(backoffInMillis: Long, message: String): BackoffOSDData {
        return BackoffOSDData(
            message = message, timer = TimeUnit.MILLISECONDS.toSeconds(backoffInMillis)
        )
    }

    /**
     * Only one backoff OSD is shown at a time. If one is already visible, this call waits out its
     * remaining seconds instead, e.g. 4 s remaining gives a 4000 ms delay, and no wait when it is
     * zero or unknown.
     */
    private suspend fun waitBackoff(data: BackoffOSDData, delayValue: Long) {
        if (backOffState.backoffOsd == null) {
            backOffState.emitBackoffOsd(data)
            delay(delayValue)
            backOffState.emitBackoffOsd(null)
        } else {
            backOffState.currentBackOffValueInSec?.takeIf { it > 0 }?.let { seconds ->
                delay(TimeUnit.SECONDS.toMillis(seconds))
            }
        }
    }

    /**
     * Returns 0 at once when a cookie exists. Otherwise it suspends for the first state from the
     * session flow; state 1 also triggers logout, and any non-zero state makes loginWithSapi
     * throw.
     */
    private suspend fun awaitCookieReady(): Int {
        if (hasSessionCookie()) {
            return 0
        }
        val flow = componentProvider.getComponent().sessionFlow

        val state = flow.awaitFirst()

        if (state == 1) {
            logOut()
        }

        return state

    }

    private fun hasSessionCookie(): Boolean {
        val uri = URI(baseUrlHelper.getBaseUrl())
        // No default CookieHandler means no cookie can be present.
        val cookieManager = CookieHandler.getDefault() ?: return false
        val cookies = cookieManager.get(uri, emptyMap<String, List<String>>())
        // CookieHandler.get returns header names as keys; the "Cookie" key is there even with no
        // cookie, so only a non-empty value means at least one cookie applies to the base URL.
        return cookies?.get("Cookie")?.isNotEmpty() == true
    }

    /**
     * Each "sessionChanged" intent blocks a Default thread in fetchSessionToken; the intent itself
     * is not read.
     */
    private fun observeSessionChanges() {
        scope.launch {
            broadcastIntentMap.flowFor("sessionChanged").collect { intent ->
                fetchSessionToken()
            }
        }
    }
}
