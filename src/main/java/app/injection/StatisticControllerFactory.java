/*
 * Builds a StatisticController through StatisticsModule's statisticController from five inputs: a
 * MessageQueue, AppPreferences, an m0_2 scope, a BouquetController and a PlayerModeSetting. get()
 * fetches them in that order and passes them to provideStatisticController, which returns the
 * module's result through e_2.e. PlaybackControllerFactory and TrackSelectorFactory take its
 * output type as input, and its scope input is the type ScopeFactory produces from the same module
 * class.
 */
package app.injection;

import app.prefs.AppPreferences;

import bouquet.BouquetController;

import settings.PlayerModeSetting;

import fd.a_2;

import statistics.StatisticController;

import messaging.MessageQueue;

import od.m0_2;

import xb.e_2;

public final class StatisticControllerFactory implements a_2 {
  private final StatisticsModule module;

  private final a_2<MessageQueue> messageQueueProvider;

  private final a_2<AppPreferences> sharedPrefsProvider;

  /**
   * The scope comes from a provider, not from a direct call to the module's scope(), even though
   * ScopeFactory offers that call.
   */
  private final a_2<m0_2> scopeProvider;

  private final a_2<BouquetController> msqBouquetControllerProvider;

  private final a_2<PlayerModeSetting> debugViewAdapterProvider;

  public StatisticControllerFactory(StatisticsModule module,
      a_2<MessageQueue> messageQueueProvider, a_2<AppPreferences> sharedPrefsProvider,
      a_2<m0_2> scopeProvider,
      a_2<BouquetController> msqBouquetControllerProvider,
      a_2<PlayerModeSetting> debugViewAdapterProvider) {
    this.module = module;
    this.messageQueueProvider = messageQueueProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.scopeProvider = scopeProvider;
    this.msqBouquetControllerProvider = msqBouquetControllerProvider;
    this.debugViewAdapterProvider = debugViewAdapterProvider;
  }

  public static StatisticControllerFactory create(StatisticsModule module,
      a_2<MessageQueue> messageQueueProvider, a_2<AppPreferences> sharedPrefsProvider,
      a_2<m0_2> scopeProvider,
      a_2<BouquetController> msqBouquetControllerProvider,
      a_2<PlayerModeSetting> debugViewAdapterProvider) {
    return new StatisticControllerFactory(module, messageQueueProvider, sharedPrefsProvider, scopeProvider, msqBouquetControllerProvider, debugViewAdapterProvider);
  }

  public static StatisticController provideStatisticController(StatisticsModule instance,
      MessageQueue messageQueue, AppPreferences sharedPrefs, m0_2 scope,
      BouquetController msqBouquetController, PlayerModeSetting debugViewAdapter) {
    return e_2.e(instance
            .statisticController(messageQueue, sharedPrefs, scope, msqBouquetController,
                debugViewAdapter));
  }

  @Override
  public StatisticController get() {
    // Each call resolves all five providers anew before delegating.
    return provideStatisticController(module, messageQueueProvider.get(), sharedPrefsProvider.get(), scopeProvider.get(), msqBouquetControllerProvider.get(), debugViewAdapterProvider.get());
  }
}
