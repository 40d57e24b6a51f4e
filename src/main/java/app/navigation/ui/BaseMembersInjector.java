/*
 * Writes three dependencies straight into a BaseScreenFragment's fields. The static inject methods
 * don't depend on each other, so they can run in any order. A repeated call overwrites the earlier
 * value, and no argument is checked.
 */
package app.navigation.ui;

import flavor.FlavorConstants;

import app.prefs.AppPreferences;

import translation.Translator;

public final class BaseMembersInjector {
  private fd.a_2<FlavorConstants> flavorConstantsProvider;

  private fd.a_2<AppPreferences> sharedPrefsProvider;

  private fd.a_2<Translator> translatorProvider;

  public static void injectFlavorConstants(BaseScreenFragment instance,
      FlavorConstants flavorConstants) {
    instance.flavorConstants = flavorConstants;
  }

  public static void injectSharedPrefs(BaseScreenFragment instance, AppPreferences sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }

  public static void injectTranslator(BaseScreenFragment instance, Translator translator) {
    instance.translator = translator;
  }
}
