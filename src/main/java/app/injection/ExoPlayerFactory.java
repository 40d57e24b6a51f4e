/*
 * Assembles an ExoPlayer through the ShortAssetDataSource module's exoPlayer method. The six
 * provider fields supply the bandwidth meter, the renderers factory, a CollectionViewModel, the
 * load control, the analytics collector and an m0_2 of AssetMediaUrl. get() reads them in that
 * order and hands them, with the module, to provideExoPlayer, which returns the module's result
 * passed through e_2.e. No player is kept here, so any reuse of one player across calls is up to
 * the providers and the module.
 */
package app.injection;

import app.norvator.tv.norvator.model.player.AssetMediaUrl;

import app.norvator.tv.norvator.playback.exo2.CollectionViewModel;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;

import bandwidth.PlayerBandwidthMeter;

import fd.a_2;

import kotlinx.coroutines.flow.m0_2;

import xb.e_2;

public final class ExoPlayerFactory implements a_2 {
  private final ShortAssetDataSource module;

  private final a_2<PlayerBandwidthMeter> bandwidthMeterProvider;

  private final a_2<DefaultRenderersFactory> renderersFactoryProvider;

  /**
   * Yields a CollectionViewModel, which is passed in the track argument position.
   */
  private final a_2<CollectionViewModel> trackProvider;

  private final a_2<LoadControl> loadControlProvider;

  private final a_2<AnalyticsCollector> analyticsCollectorProvider;

  /**
   * Supplies the m0_2 of AssetMediaUrl that is passed last to exoPlayer; MediaUrlScopeFactory
   * builds a value of this type from a PlayerModule.
   */
  private final a_2<m0_2<AssetMediaUrl>> mediaUrlProvider;

  public ExoPlayerFactory(ShortAssetDataSource module,
      a_2<PlayerBandwidthMeter> bandwidthMeterProvider,
      a_2<DefaultRenderersFactory> renderersFactoryProvider,
      a_2<CollectionViewModel> trackProvider, a_2<LoadControl> loadControlProvider,
      a_2<AnalyticsCollector> analyticsCollectorProvider,
      a_2<m0_2<AssetMediaUrl>> mediaUrlProvider) {
    this.module = module;
    this.bandwidthMeterProvider = bandwidthMeterProvider;
    this.renderersFactoryProvider = renderersFactoryProvider;
    this.trackProvider = trackProvider;
    this.loadControlProvider = loadControlProvider;
    this.analyticsCollectorProvider = analyticsCollectorProvider;
    this.mediaUrlProvider = mediaUrlProvider;
  }

  public static ExoPlayerFactory create(ShortAssetDataSource module,
      a_2<PlayerBandwidthMeter> bandwidthMeterProvider,
      a_2<DefaultRenderersFactory> renderersFactoryProvider,
      a_2<CollectionViewModel> trackProvider, a_2<LoadControl> loadControlProvider,
      a_2<AnalyticsCollector> analyticsCollectorProvider,
      a_2<m0_2<AssetMediaUrl>> mediaUrlProvider) {
    return new ExoPlayerFactory(module, bandwidthMeterProvider, renderersFactoryProvider,
        trackProvider, loadControlProvider, analyticsCollectorProvider, mediaUrlProvider);
  }

  public static ExoPlayer provideExoPlayer(ShortAssetDataSource instance,
      PlayerBandwidthMeter bandwidthMeter, DefaultRenderersFactory renderersFactory,
      CollectionViewModel track, LoadControl loadControl, AnalyticsCollector analyticsCollector,
      m0_2<AssetMediaUrl> mediaUrl) {
    return e_2.e(instance
            .exoPlayer(bandwidthMeter, renderersFactory, track, loadControl, analyticsCollector,
                mediaUrl));
  }

  @Override
  public ExoPlayer get() {
    // The provider calls are evaluated left to right, so dependencies are requested in parameter
    // order, and a provider that throws stops the build before the module is reached.
    return provideExoPlayer(module, bandwidthMeterProvider.get(), renderersFactoryProvider.get(),
        trackProvider.get(), loadControlProvider.get(), analyticsCollectorProvider.get(),
        mediaUrlProvider.get());
  }
}
