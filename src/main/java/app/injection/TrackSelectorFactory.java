/*
 * Makes a DefaultTrackSelector, the type SimplePlayerFactory and TrackSelectionControllerFactory
 * take as input. It passes the Application and a StatisticController from its providers to
 * TrackModule's trackSelector and returns the result through e_2.e.
 */
package app.injection;

import android.app.Application;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import fd.a_2;

import statistics.StatisticController;

import xb.e_2;

public final class TrackSelectorFactory implements a_2 {
  private final TrackModule module;

  private final a_2<Application> applicationProvider;

  /**
   * The selector takes a StatisticController, so this provider is asked for one on every get(),
   * after the Application.
   */
  private final a_2<StatisticController> statisticControllerProvider;

  public TrackSelectorFactory(TrackModule module, a_2<Application> applicationProvider,
      a_2<StatisticController> statisticControllerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.statisticControllerProvider = statisticControllerProvider;
  }

  public static TrackSelectorFactory create(TrackModule module,
      a_2<Application> applicationProvider,
      a_2<StatisticController> statisticControllerProvider) {
    return new TrackSelectorFactory(module, applicationProvider, statisticControllerProvider);
  }

  public static DefaultTrackSelector provideTrackSelector(TrackModule instance,
      Application application, StatisticController statisticController) {
    return e_2.e(instance
            .trackSelector(application, statisticController));
  }

  @Override
  public DefaultTrackSelector get() {
    return provideTrackSelector(module, applicationProvider.get(),
        statisticControllerProvider.get());
  }
}
