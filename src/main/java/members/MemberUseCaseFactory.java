/*
 * Builds a MemberUseCase from an od.m0_2 scope, an AreMembersEnabledUseCase, member data access,
 * preferences, a SessionInvalidator and an h_2 over Unit. The six fd.a_2 objects are stored at
 * construction and resolved in order only when get() runs. newInstance then passes the values
 * positionally to a new MemberUseCase. Its output type matches ModuleUseCaseFactory's
 * useCaseProvider, and its areMembersEnabled input matches what MemberPrefsFactory builds.
 */
package members;

import kotlin.Unit;

import kotlinx.coroutines.flow.h_2;

import core.MemberDataAccess;

import od.m0_2;

import app.prefs.AppPreferences;

import app.session.di.SessionInvalidator;

public final class MemberUseCaseFactory implements fd.a_2<MemberUseCase> {
  /**
   * A raw od.m0_2 with no type argument, whose value is passed to MemberUseCase unchanged.
   */
  private final fd.a_2<m0_2> scopeProvider;

  private final fd.a_2<AreMembersEnabledUseCase> areMembersEnabledProvider;

  private final fd.a_2<MemberDataAccess> memberDataAccessProvider;

  private final fd.a_2<AppPreferences> sharedPrefsProvider;

  private final fd.a_2<SessionInvalidator> sessionInvalidatorProvider;

  private final fd.a_2<h_2<Unit>> reloadEventProvider;

  public MemberUseCaseFactory(fd.a_2<m0_2> scopeProvider,
      fd.a_2<AreMembersEnabledUseCase> areMembersEnabledProvider,
      fd.a_2<MemberDataAccess> memberDataAccessProvider,
      fd.a_2<AppPreferences> sharedPrefsProvider,
      fd.a_2<SessionInvalidator> sessionInvalidatorProvider,
      fd.a_2<h_2<Unit>> reloadEventProvider) {
    this.scopeProvider = scopeProvider;
    this.areMembersEnabledProvider = areMembersEnabledProvider;
    this.memberDataAccessProvider = memberDataAccessProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.sessionInvalidatorProvider = sessionInvalidatorProvider;
    this.reloadEventProvider = reloadEventProvider;
  }

  public static MemberUseCaseFactory create(fd.a_2<m0_2> scopeProvider,
      fd.a_2<AreMembersEnabledUseCase> areMembersEnabledProvider,
      fd.a_2<MemberDataAccess> memberDataAccessProvider,
      fd.a_2<AppPreferences> sharedPrefsProvider,
      fd.a_2<SessionInvalidator> sessionInvalidatorProvider,
      fd.a_2<h_2<Unit>> reloadEventProvider) {
    return new MemberUseCaseFactory(scopeProvider, areMembersEnabledProvider, memberDataAccessProvider, sharedPrefsProvider, sessionInvalidatorProvider, reloadEventProvider);
  }

  public static MemberUseCase newInstance(m0_2 scope,
      AreMembersEnabledUseCase areMembersEnabled, MemberDataAccess memberDataAccess,
      AppPreferences sharedPrefs, SessionInvalidator sessionInvalidator,
      h_2<Unit> reloadEvent) {
    return new MemberUseCase(scope, areMembersEnabled, memberDataAccess, sharedPrefs, sessionInvalidator, reloadEvent);
  }

  @Override
  public MemberUseCase get() {
    // Each call resolves all six objects again and builds a separate MemberUseCase. If one get()
    // throws, the ones after it in the argument list are never called.
    return newInstance(scopeProvider.get(), areMembersEnabledProvider.get(), memberDataAccessProvider.get(), sharedPrefsProvider.get(), sessionInvalidatorProvider.get(), reloadEventProvider.get());
  }
}
