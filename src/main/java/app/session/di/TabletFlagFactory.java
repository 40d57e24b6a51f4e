/*
 * Builds a MemberSelectionUseCase from a tablet flag and AppPreferences. get unboxes the Boolean
 * before calling newInstance, because newInstance takes a primitive boolean.
 */
package app.session.di;

import app.prefs.AppPreferences;

import inject.Provider;

@SuppressWarnings("rawtypes")
public final class TabletFlagFactory implements Provider {
  private final Provider<Boolean> isTabletProvider;

  private final Provider<AppPreferences> sharedPrefsProvider;

  public TabletFlagFactory(Provider<Boolean> isTabletProvider,
      Provider<AppPreferences> sharedPrefsProvider) {
    this.isTabletProvider = isTabletProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public MemberSelectionUseCase get() {
    // booleanValue throws a NullPointerException if isTabletProvider returns null, so that
    // provider has to yield TRUE or FALSE.
    return newInstance(isTabletProvider.get().booleanValue(), sharedPrefsProvider.get());
  }

  public static TabletFlagFactory create(Provider<Boolean> isTabletProvider,
      Provider<AppPreferences> sharedPrefsProvider) {
    return new TabletFlagFactory(isTabletProvider, sharedPrefsProvider);
  }

  public static MemberSelectionUseCase newInstance(boolean isTablet,
      AppPreferences sharedPrefs) {
    return new MemberSelectionUseCase(isTablet, sharedPrefs);
  }
}
