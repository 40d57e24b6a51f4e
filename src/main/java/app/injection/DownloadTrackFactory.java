/*
 * Produces a TrackController by handing the TrackSelectionController from its provider to the
 * TrackModule's trackController, returning the result through e_2.e. The class names
 * TrackController in the a_2 type argument, which ties get() to that result type.
 */
package app.injection;

import trackselection.TrackSelectionController;

import fd.a_2;

import tv.norvator.download_to_go.exoplayer.model.TrackController;

import xb.e_2;

public final class DownloadTrackFactory implements a_2<TrackController> {
  private final TrackModule module;

  private final a_2<TrackSelectionController> trackSelectionControllerProvider;

  public DownloadTrackFactory(TrackModule module,
      a_2<TrackSelectionController> trackSelectionControllerProvider) {
    this.module = module;
    this.trackSelectionControllerProvider = trackSelectionControllerProvider;
  }

  public static DownloadTrackFactory create(TrackModule module,
      a_2<TrackSelectionController> trackSelectionControllerProvider) {
    return new DownloadTrackFactory(module, trackSelectionControllerProvider);
  }

  public static TrackController provideDownloadTrack(TrackModule instance,
      TrackSelectionController trackSelectionController) {
    return e_2.e(instance
            .trackController(trackSelectionController));
  }

  /**
   * Each call fetches a new value from the provider and delegates to provideDownloadTrack; no
   * result is stored on the factory.
   */
  @Override
  public TrackController get() {
    return provideDownloadTrack(module, trackSelectionControllerProvider.get());
  }
}
