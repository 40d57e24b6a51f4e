/*
 * Builds an AreMembersEnabledUseCase from AppPreferences: get() reads the one stored object and
 * newInstance wraps the result in a new use case. The output type fits the areMembersEnabled
 * inputs of HomeControllerFactory and MemberUseCaseFactory.
 */
package members;

import app.prefs.AppPreferences;

public final class MemberPrefsFactory implements fd.a_2<AreMembersEnabledUseCase> {
  private final fd.a_2<AppPreferences> prefsProvider;

  public MemberPrefsFactory(fd.a_2<AppPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  public static MemberPrefsFactory create(fd.a_2<AppPreferences> prefsProvider) {
    return new MemberPrefsFactory(prefsProvider);
  }

  public static AreMembersEnabledUseCase newInstance(AppPreferences prefs) {
    return new AreMembersEnabledUseCase(prefs);
  }

  @Override
  public AreMembersEnabledUseCase get() {
    return newInstance(prefsProvider.get());
  }
}
