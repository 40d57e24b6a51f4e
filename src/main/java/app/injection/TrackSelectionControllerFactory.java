package app.injection;

import android.app.Application;

import app.tracks.TrackPicker;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import trackselection.TrackSelectionController;

import fd.a_2;

import xb.e_2;

/**
 * Needs the DefaultTrackSelector type that TrackSelectorFactory returns.
 */
public final class TrackSelectionControllerFactory implements a_2 {
  private TrackModule module;

  private a_2<Application> applicationProvider;

  private a_2<Boolean> shouldShowResolutionProvider;

  private a_2<DefaultTrackSelector> defaultTrackSelectorProvider;

  private a_2<TrackPicker> trackHelperProvider;

  public static TrackSelectionController provideTrackSelectionController(TrackModule instance,
      Application application, boolean shouldShowResolution, DefaultTrackSelector trackSelector,
      TrackPicker trackHelper) {
    return e_2
            .e(instance.trackSelectionController(application, shouldShowResolution,
                trackSelector, trackHelper));
  }

  @Override
  public TrackSelectionController get() {
    // shouldShowResolutionProvider yields a Boolean that is unboxed into the boolean parameter. A
    // null from it throws NullPointerException before the module is called.
    return provideTrackSelectionController(module, applicationProvider.get(),
        shouldShowResolutionProvider.get(), defaultTrackSelectorProvider.get(),
        trackHelperProvider.get());
  }
}
