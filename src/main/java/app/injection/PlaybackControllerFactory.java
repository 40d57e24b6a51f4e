/*
 * Wires a PlaybackController from twelve dependencies plus the ShortAssetDataSource module. Each
 * dependency comes from its own provider field. get() resolves all twelve in parameter order and
 * passes them to providePlaybackController, which calls the module's playbackController and
 * returns the result through e_2.e. Several inputs, such as the ExoPlayer, the CollectionViewModel
 * and the StatisticController, are types that other factories in this package produce, so one
 * build can request those objects in turn. The factory keeps no state beyond the provider
 * references fixed at construction.
 */
package app.injection;

import android.net.ConnectivityManager;

import app.norvator.tv.norvator.model.tvapi.AssetCuePoints;

import app.norvator.tv.norvator.playback.exo2.CollectionViewModel;

import app.drm.StopMarkerController;

import com.google.android.exoplayer2.ExoPlayer;

import bandwidth.PlayerBandwidthMeter;

import bouquet.BouquetController;

import settings.PlayerModeSetting;

import fd.a_2;

import statistics.PlaybackStatistics;

import statistics.StatisticController;

import od.m0_2;

import app.prefs.AppPreferences;

import player.control.PlaybackController;

import xb.e_2;

public final class PlaybackControllerFactory implements a_2 {
  private final ShortAssetDataSource module;

  /**
   * Supplies the ExoPlayer handed to the controller; ExoPlayerFactory and SimplePlayerFactory both
   * produce this type.
   */
  private final a_2<ExoPlayer> playerProvider;

  private final a_2<PlayerBandwidthMeter> bandwidthMeterProvider;

  private final a_2<StopMarkerController> stopMarkerControllerProvider;

  private final a_2<BouquetController> msqBouquetControllerProvider;

  /**
   * Raw m0_2 provider, the same type ScopeFactory produces from a StatisticsModule.
   */
  private final a_2<m0_2> scopeProvider;

  private final a_2<AssetCuePoints> assetCuePointsProvider;

  private final a_2<StatisticController> statsControllerProvider;

  private final a_2<PlaybackStatistics> playbackStatisticsProvider;

  private final a_2<AppPreferences> sharedPrefsProvider;

  /**
   * Carries a PlayerModeSetting, which is passed as the debugViewAdapter argument.
   */
  private final a_2<PlayerModeSetting> debugViewAdapterProvider;

  private final a_2<ConnectivityManager> connectivityManagerProvider;

  /**
   * Yields the CollectionViewModel that goes last, as track; the same type is also passed to
   * ExoPlayerFactory's exoPlayer.
   */
  private final a_2<CollectionViewModel> trackProvider;

  public PlaybackControllerFactory(ShortAssetDataSource module,
      a_2<ExoPlayer> playerProvider, a_2<PlayerBandwidthMeter> bandwidthMeterProvider,
      a_2<StopMarkerController> stopMarkerControllerProvider,
      a_2<BouquetController> msqBouquetControllerProvider,
      a_2<m0_2> scopeProvider, a_2<AssetCuePoints> assetCuePointsProvider,
      a_2<StatisticController> statsControllerProvider,
      a_2<PlaybackStatistics> playbackStatisticsProvider,
      a_2<AppPreferences> sharedPrefsProvider,
      a_2<PlayerModeSetting> debugViewAdapterProvider,
      a_2<ConnectivityManager> connectivityManagerProvider,
      a_2<CollectionViewModel> trackProvider) {
    this.module = module;
    this.playerProvider = playerProvider;
    this.bandwidthMeterProvider = bandwidthMeterProvider;
    this.stopMarkerControllerProvider = stopMarkerControllerProvider;
    this.msqBouquetControllerProvider = msqBouquetControllerProvider;
    this.scopeProvider = scopeProvider;
    this.assetCuePointsProvider = assetCuePointsProvider;
    this.statsControllerProvider = statsControllerProvider;
    this.playbackStatisticsProvider = playbackStatisticsProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.debugViewAdapterProvider = debugViewAdapterProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.trackProvider = trackProvider;
  }

  public static PlaybackControllerFactory create(ShortAssetDataSource module,
      a_2<ExoPlayer> playerProvider, a_2<PlayerBandwidthMeter> bandwidthMeterProvider,
      a_2<StopMarkerController> stopMarkerControllerProvider,
      a_2<BouquetController> msqBouquetControllerProvider,
      a_2<m0_2> scopeProvider, a_2<AssetCuePoints> assetCuePointsProvider,
      a_2<StatisticController> statsControllerProvider,
      a_2<PlaybackStatistics> playbackStatisticsProvider,
      a_2<AppPreferences> sharedPrefsProvider,
      a_2<PlayerModeSetting> debugViewAdapterProvider,
      a_2<ConnectivityManager> connectivityManagerProvider,
      a_2<CollectionViewModel> trackProvider) {
    return new PlaybackControllerFactory(module, playerProvider, bandwidthMeterProvider, stopMarkerControllerProvider, msqBouquetControllerProvider, scopeProvider, assetCuePointsProvider, statsControllerProvider, playbackStatisticsProvider, sharedPrefsProvider, debugViewAdapterProvider, connectivityManagerProvider, trackProvider);
  }

  /**
   * Static path for callers that already hold all twelve values; it does no checking of its own
   * and only calls the module and e_2.e.
   */
  public static PlaybackController providePlaybackController(ShortAssetDataSource instance,
      ExoPlayer player, PlayerBandwidthMeter bandwidthMeter,
      StopMarkerController stopMarkerController, BouquetController msqBouquetController,
      m0_2 scope, AssetCuePoints assetCuePoints, StatisticController statsController,
      PlaybackStatistics playbackStatistics, AppPreferences sharedPrefs,
      PlayerModeSetting debugViewAdapter, ConnectivityManager connectivityManager,
      CollectionViewModel track) {
    return e_2.e(instance
            .playbackController(player, bandwidthMeter, stopMarkerController, msqBouquetController,
                scope, assetCuePoints, statsController, playbackStatistics, sharedPrefs,
                debugViewAdapter, connectivityManager, track));
  }

  @Override
  public PlaybackController get() {
    // Every call resolves all twelve providers left to right before the module is invoked, so a
    // provider that throws aborts the build and the later providers are never queried.
    return providePlaybackController(module, playerProvider.get(), bandwidthMeterProvider.get(),
        stopMarkerControllerProvider.get(), msqBouquetControllerProvider.get(), scopeProvider.get(),
        assetCuePointsProvider.get(), statsControllerProvider.get(),
        playbackStatisticsProvider.get(), sharedPrefsProvider.get(),
        debugViewAdapterProvider.get(), connectivityManagerProvider.get(), trackProvider.get());
  }
}
