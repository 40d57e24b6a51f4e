/*
 * Builds LoginPresenterImpl instances. The view, login actions, disposable bag and application
 * scope are fixed when the factory is made, and every other dependency is supplied per call.
 * createLoginPresenter passes the four held values first, then its sixteen parameters in declared
 * order. Every presenter from one factory therefore shares the same view and disposables.
 */
package app.login2

import actions.LoginActions
import app.navigation.ui.BackOffState
import app.navigation.ui.SessionService
import app.prefs.AppPreferences
import app.prefs.RemoteConfigProvider
import app.session.di.MemberSelectionUseCase
import app.translation.PairingTransaction
import data.LoginRepository
import data.UserInfoProvider
import data.UtilitiesDataAccess
import disposables.DisposableBag
import zenvoto.ZenvotoPushHandler
import flavor.FlavorConstants
import network.BaseUrlHelper
import network.RequestsHelper
import network.WebRequest
import presenter.LoginPresenter
import presenter.LoginPresenterImpl
import presenter.LoginViewModel
import profile.ProfileController
import provision.ProvisionRepository
import scope.ApplicationScope

class LoginPresenterFactory(
    private val view: LoginViewModel,
    private val loginActions: LoginActions,
    private val disposables: DisposableBag,
    private val coroutineScope: ApplicationScope
) {
    /**
     * Each call creates a new presenter. The arguments are positional, so any change to the
     * LoginPresenterImpl constructor order must be mirrored here, or same-typed values land in the
     * wrong slots.
     */
    fun createLoginPresenter(
        profileController: ProfileController,
        remoteConfigProvider: RemoteConfigProvider,
        zenvotoHelper: ZenvotoPushHandler,
        sharedPreferencesHelper: AppPreferences,
        memberSelectionUseCase: MemberSelectionUseCase,
        utilitiesDataAccess: UtilitiesDataAccess,
        userInfoProvider: UserInfoProvider,
        backoffEvent: BackOffState,
        tvApiSessionHandler: SessionService,
        webRequest: WebRequest,
        flavorConstants: FlavorConstants,
        requestsHelper: RequestsHelper,
        pairingTransaction: PairingTransaction,
        login: LoginRepository,
        baseUrlHelper: BaseUrlHelper,
        provisionRepository: ProvisionRepository
    ): LoginPresenter = LoginPresenterImpl(
        view,
        loginActions,
        disposables,
        coroutineScope,
        profileController,
        remoteConfigProvider,
        zenvotoHelper,
        sharedPreferencesHelper,
        memberSelectionUseCase,
        utilitiesDataAccess,
        userInfoProvider,
        backoffEvent,
        tvApiSessionHandler,
        webRequest,
        flavorConstants,
        requestsHelper,
        pairingTransaction,
        login,
        baseUrlHelper,
        provisionRepository
    )
}
