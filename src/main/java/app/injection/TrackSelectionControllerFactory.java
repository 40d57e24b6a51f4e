/*
 * Creates a TrackSelectionController from the TrackModule plus an Application, a Boolean flag, a
 * DefaultTrackSelector and a TrackPicker. get() resolves them in that order and passes them to
 * provideTrackSelectionController, which calls the module's trackSelectionController and returns
 * the result through e_2.e. The flag provider's type matches what FlavorEnabledFactory's get()
 * returns.
 */
package app.injection;

import android.app.Application;

import app.tracks.TrackPicker;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import trackselection.TrackSelectionController;

import fd.a_2;

import xb.e_2;

public final class TrackSelectionControllerFactory implements a_2 {
  private final TrackModule module;

  private final a_2<Application> applicationProvider;

  /**
   * A boxed Boolean provider whose value is unboxed into provideTrackSelectionController's
   * primitive parameter, so a null from this provider throws NullPointerException inside get().
   */
  private final a_2<Boolean> shouldShowResolutionProvider;

  private final a_2<DefaultTrackSelector> defaultTrackSelectorProvider;

  /**
   * Supplies a TrackPicker, passed as trackHelper.
   */
  private final a_2<TrackPicker> trackHelperProvider;

  public TrackSelectionControllerFactory(TrackModule module,
      a_2<Application> applicationProvider, a_2<Boolean> shouldShowResolutionProvider,
      a_2<DefaultTrackSelector> defaultTrackSelectorProvider,
      a_2<TrackPicker> trackHelperProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.shouldShowResolutionProvider = shouldShowResolutionProvider;
    this.defaultTrackSelectorProvider = defaultTrackSelectorProvider;
    this.trackHelperProvider = trackHelperProvider;
  }

  public static TrackSelectionControllerFactory create(TrackModule module,
      a_2<Application> applicationProvider, a_2<Boolean> shouldShowResolutionProvider,
      a_2<DefaultTrackSelector> defaultTrackSelectorProvider,
      a_2<TrackPicker> trackHelperProvider) {
    return new TrackSelectionControllerFactory(module, applicationProvider,
        shouldShowResolutionProvider, defaultTrackSelectorProvider, trackHelperProvider);
  }

  public static TrackSelectionController provideTrackSelectionController(TrackModule instance,
      Application application, boolean shouldShowResolution, DefaultTrackSelector trackSelector,
      TrackPicker trackHelper) {
    return e_2
            .e(instance.trackSelectionController(application, shouldShowResolution,
                trackSelector, trackHelper));
  }

  @Override
  public TrackSelectionController get() {
    return provideTrackSelectionController(module, applicationProvider.get(),
        shouldShowResolutionProvider.get(), defaultTrackSelectorProvider.get(),
        trackHelperProvider.get());
  }
}
