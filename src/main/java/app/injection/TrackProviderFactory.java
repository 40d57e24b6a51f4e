/*
 * Produces a CollectionViewModel, a type that ExoPlayerFactory and PlaybackControllerFactory take
 * as input. It hands a TrackSelectionController from its provider to the ShortAssetDataSource
 * module's trackProvider and returns the result through e_2.e. DownloadTrackFactory takes the same
 * input type but goes through TrackModule.
 */
package app.injection;

import app.norvator.tv.norvator.playback.exo2.CollectionViewModel;

import trackselection.TrackSelectionController;

import fd.a_2;

import xb.e_2;

public final class TrackProviderFactory implements a_2 {
  private final ShortAssetDataSource module;

  private final a_2<TrackSelectionController> trackSelectionControllerProvider;

  public TrackProviderFactory(ShortAssetDataSource module,
      a_2<TrackSelectionController> trackSelectionControllerProvider) {
    this.module = module;
    this.trackSelectionControllerProvider = trackSelectionControllerProvider;
  }

  public static TrackProviderFactory create(ShortAssetDataSource module,
      a_2<TrackSelectionController> trackSelectionControllerProvider) {
    return new TrackProviderFactory(module, trackSelectionControllerProvider);
  }

  public static CollectionViewModel provideTrackProvider(ShortAssetDataSource instance,
      TrackSelectionController trackSelectionController) {
    return e_2
            .e(instance
            .trackProvider(trackSelectionController));
  }

  @Override
  public CollectionViewModel get() {
    // The selection controller is fetched from its provider each time get() runs.
    return provideTrackProvider(module, trackSelectionControllerProvider.get());
  }
}
