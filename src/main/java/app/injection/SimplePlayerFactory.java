/*
 * Builds an ExoPlayer through SimplePlayerModule's simplePlayer. Unlike ExoPlayerFactory, it takes
 * the Application and a DefaultTrackSelector, not the CollectionViewModel and the media URL
 * stream. get() resolves the Application, bandwidth meter, renderers factory, track selector, load
 * control and analytics collector in that order. It hands them, with the module, to
 * provideSimplePlayer, which returns the module's result through e_2.e. The factory stores only
 * provider references, so whether two calls share one player is decided by those providers and the
 * module.
 */
package app.injection;

import android.app.Application;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import bandwidth.PlayerBandwidthMeter;

import fd.a_2;

import xb.e_2;

public final class SimplePlayerFactory implements a_2 {
  private final SimplePlayerModule module;

  private final a_2<Application> applicationProvider;

  private final a_2<PlayerBandwidthMeter> bandwidthMeterProvider;

  private final a_2<DefaultRenderersFactory> renderersFactoryProvider;

  /**
   * Supplies the DefaultTrackSelector; TrackSelectorFactory produces this type from a TrackModule.
   */
  private final a_2<DefaultTrackSelector> defaultTrackSelectorProvider;

  private final a_2<LoadControl> loadControlProvider;

  private final a_2<AnalyticsCollector> analyticsCollectorProvider;

  public SimplePlayerFactory(SimplePlayerModule module,
      a_2<Application> applicationProvider,
      a_2<PlayerBandwidthMeter> bandwidthMeterProvider,
      a_2<DefaultRenderersFactory> renderersFactoryProvider,
      a_2<DefaultTrackSelector> defaultTrackSelectorProvider,
      a_2<LoadControl> loadControlProvider,
      a_2<AnalyticsCollector> analyticsCollectorProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.bandwidthMeterProvider = bandwidthMeterProvider;
    this.renderersFactoryProvider = renderersFactoryProvider;
    this.defaultTrackSelectorProvider = defaultTrackSelectorProvider;
    this.loadControlProvider = loadControlProvider;
    this.analyticsCollectorProvider = analyticsCollectorProvider;
  }

  public static SimplePlayerFactory create(SimplePlayerModule module,
      a_2<Application> applicationProvider,
      a_2<PlayerBandwidthMeter> bandwidthMeterProvider,
      a_2<DefaultRenderersFactory> renderersFactoryProvider,
      a_2<DefaultTrackSelector> defaultTrackSelectorProvider,
      a_2<LoadControl> loadControlProvider,
      a_2<AnalyticsCollector> analyticsCollectorProvider) {
    return new SimplePlayerFactory(module, applicationProvider, bandwidthMeterProvider, renderersFactoryProvider, defaultTrackSelectorProvider, loadControlProvider, analyticsCollectorProvider);
  }

  /**
   * Callable directly with ready values, including the Application itself, which
   * ExoPlayerFactory's path does not take.
   */
  public static ExoPlayer provideSimplePlayer(SimplePlayerModule instance, Application application,
      PlayerBandwidthMeter bandwidthMeter, DefaultRenderersFactory renderersFactory,
      DefaultTrackSelector defaultTrackSelector, LoadControl loadControl,
      AnalyticsCollector analyticsCollector) {
    return e_2
            .e(instance
            .simplePlayer(application, bandwidthMeter, renderersFactory, defaultTrackSelector,
                loadControl, analyticsCollector));
  }

  @Override
  public ExoPlayer get() {
    // The arguments are evaluated left to right, so the Application is fetched first, and a
    // failing provider stops the build before simplePlayer runs.
    return provideSimplePlayer(module, applicationProvider.get(), bandwidthMeterProvider.get(), renderersFactoryProvider.get(), defaultTrackSelectorProvider.get(), loadControlProvider.get(), analyticsCollectorProvider.get());
  }
}
