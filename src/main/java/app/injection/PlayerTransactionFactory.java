/*
 * Produces a PlayerTransaction by giving the PlayerApiModule's playerTransaction the PlayerApi and
 * AppPreferences from its two providers, and returns the result through e_2.e. PlayerApi is the
 * output type of PlayerApiFactory, and PlayerTransaction is an input to the channel watcher and
 * scoped controller factories.
 */
package app.injection;

import app.prefs.AppPreferences;

import fd.a_2;

import xb.e_2;

import playerapi.PlayerApi;

import playerapi.PlayerTransaction;

public final class PlayerTransactionFactory implements a_2 {
  private final PlayerApiModule module;

  private final a_2<PlayerApi> playerApiProvider;

  private final a_2<AppPreferences> sharedPrefsProvider;

  public PlayerTransactionFactory(PlayerApiModule module,
      a_2<PlayerApi> playerApiProvider, a_2<AppPreferences> sharedPrefsProvider) {
    this.module = module;
    this.playerApiProvider = playerApiProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  public static PlayerTransactionFactory create(PlayerApiModule module,
      a_2<PlayerApi> playerApiProvider, a_2<AppPreferences> sharedPrefsProvider) {
    return new PlayerTransactionFactory(module, playerApiProvider, sharedPrefsProvider);
  }

  public static PlayerTransaction providePlayerTransaction(PlayerApiModule instance,
      PlayerApi playerApi, AppPreferences sharedPrefs) {
    return e_2
            .e(instance
            .playerTransaction(playerApi, sharedPrefs));
  }

  @Override
  public PlayerTransaction get() {
    // On every call the PlayerApi is requested before the preferences.
    return providePlayerTransaction(module, playerApiProvider.get(), sharedPrefsProvider.get());
  }
}
