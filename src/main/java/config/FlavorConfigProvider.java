/*
 * Builds FlavorConfig objects from three injected suppliers, of FlavorConstants, SettingsManager
 * and AppPreferences. The constructor only stores the suppliers. Each get call asks all three for
 * a value and passes them to newInstance, so every call yields a new FlavorConfig and nothing is
 * cached between calls.
 */
package config;

import app.prefs.AppPreferences;

import flavor.FlavorConstants;

import fd.a_2;

import settings.SettingsManager;

public final class FlavorConfigProvider implements a_2 {

    private final a_2<FlavorConstants> flavorConstantsProvider;
    private final a_2<SettingsManager> settingsManagerProvider;
    private final a_2<AppPreferences> sharedPrefsProvider;

    public FlavorConfigProvider(a_2<FlavorConstants> flavorConstantsProvider, a_2<SettingsManager> settingsManagerProvider, a_2<AppPreferences> sharedPrefsProvider) {
        this.flavorConstantsProvider = flavorConstantsProvider;
        this.settingsManagerProvider = settingsManagerProvider;
        this.sharedPrefsProvider = sharedPrefsProvider;
    }

    /**
     * Java evaluates arguments left to right, so the suppliers are queried in constructor order.
     * An exception from one of them stops the later ones, and no config is built.
     */
    @Override
    public FlavorConfig get() {
        return newInstance(flavorConstantsProvider.get(), settingsManagerProvider.get(), sharedPrefsProvider.get());
    }

    public static FlavorConfigProvider create(a_2<FlavorConstants> flavorConstantsProvider, a_2<SettingsManager> settingsManagerProvider, a_2<AppPreferences> sharedPrefsProvider) {
        return new FlavorConfigProvider(flavorConstantsProvider, settingsManagerProvider, sharedPrefsProvider);
    }

    public static FlavorConfig newInstance(FlavorConstants flavorConstants, SettingsManager settingsManager, AppPreferences sharedPrefs) {
        return new FlavorConfig(flavorConstants, settingsManager, sharedPrefs);
    }
}
