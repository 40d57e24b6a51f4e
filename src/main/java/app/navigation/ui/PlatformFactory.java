/*
 * Builds a PlatformProvider from a String and AppPreferences. The constructor and create store the
 * two fd.a_2 objects, and each get() reads the String first, then the preferences, and passes both
 * through newInstance to a new PlatformProvider.
 */
package app.navigation.ui;

import app.prefs.AppPreferences;

public final class PlatformFactory implements fd.a_2<PlatformProvider> {
  private final fd.a_2<String> platformProvider;

  private final fd.a_2<AppPreferences> sharedPrefsProvider;

  public PlatformFactory(fd.a_2<String> platformProvider,
      fd.a_2<AppPreferences> sharedPrefsProvider) {
    this.platformProvider = platformProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  public static PlatformFactory create(fd.a_2<String> platformProvider,
      fd.a_2<AppPreferences> sharedPrefsProvider) {
    return new PlatformFactory(platformProvider, sharedPrefsProvider);
  }

  /**
   * The platform argument is not checked, so a null reaches PlatformProvider as is.
   */
  public static PlatformProvider newInstance(String platform, AppPreferences sharedPrefs) {
    return new PlatformProvider(platform, sharedPrefs);
  }

  @Override
  public PlatformProvider get() {
    return newInstance(platformProvider.get(), sharedPrefsProvider.get());
  }
}
