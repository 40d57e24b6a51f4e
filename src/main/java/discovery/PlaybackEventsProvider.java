/*
 * Creates DiscoveryViewModel instances from nine injected suppliers, among them a transaction, a
 * data mapper, asset labels, a dispatcher, several event-named objects, an integer feature level
 * and an ads repository. The suppliers are held from construction. get resolves each one once per
 * call and forwards the values to newInstance, which calls the DiscoveryViewModel constructor with
 * the same argument order. No instance is kept, so each get returns a new view model.
 */
package discovery;

import assets.AssetLabels;

import assets.DataMapper;

import app.norvator.tv.norvator.avod.AvodAdsRepository;

import app.norvator.tv.norvator.model.tvapi.DeletableType;

import app.translation.Transaction;

import fd.a_2;

import kotlin.Unit;

import kotlinx.coroutines.flow.h_2;

import kotlinx.coroutines.flow.x_2;

import od.i0_2;

public final class PlaybackEventsProvider implements a_2 {
  private final a_2<Transaction> transactionProvider;

  private final a_2<DataMapper> dataMapperProvider;

  private final a_2<h_2<Unit>> processResumedEventProvider;

  private final a_2<AssetLabels> assetLabelsProvider;

  private final a_2<i0_2> dispatcherProvider;

  private final a_2<x_2<Unit>> markersEventProvider;

  private final a_2<x_2<DeletableType>> deletableEventProvider;

  /**
   * Yields a boxed Integer while newInstance takes an int, so get unboxes whatever this supplier
   * returns.
   */
  private final a_2<Integer> featureLevelProvider;

  private final a_2<AvodAdsRepository> fetchAdsUseCaseProvider;

  public PlaybackEventsProvider(a_2<Transaction> transactionProvider,
      a_2<DataMapper> dataMapperProvider, a_2<h_2<Unit>> processResumedEventProvider,
      a_2<AssetLabels> assetLabelsProvider, a_2<i0_2> dispatcherProvider,
      a_2<x_2<Unit>> markersEventProvider,
      a_2<x_2<DeletableType>> deletableEventProvider,
      a_2<Integer> featureLevelProvider,
      a_2<AvodAdsRepository> fetchAdsUseCaseProvider) {
    this.transactionProvider = transactionProvider;
    this.dataMapperProvider = dataMapperProvider;
    this.processResumedEventProvider = processResumedEventProvider;
    this.assetLabelsProvider = assetLabelsProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.markersEventProvider = markersEventProvider;
    this.deletableEventProvider = deletableEventProvider;
    this.featureLevelProvider = featureLevelProvider;
    this.fetchAdsUseCaseProvider = fetchAdsUseCaseProvider;
  }

  /**
   * Arguments are evaluated left to right, so the suppliers are queried in field order. A null
   * from featureLevelProvider throws NullPointerException during unboxing, before any view model
   * exists.
   */
  @Override
  public DiscoveryViewModel get() {
    return newInstance(
        transactionProvider.get(),
        dataMapperProvider.get(),
        processResumedEventProvider.get(),
        assetLabelsProvider.get(),
        dispatcherProvider.get(),
        markersEventProvider.get(),
        deletableEventProvider.get(),
        featureLevelProvider.get(),
        fetchAdsUseCaseProvider.get());
  }

  /**
   * Static factory equivalent to the constructor; it only stores the suppliers and calls none of
   * them.
   */
  public static PlaybackEventsProvider create(a_2<Transaction> transactionProvider,
      a_2<DataMapper> dataMapperProvider, a_2<h_2<Unit>> processResumedEventProvider,
      a_2<AssetLabels> assetLabelsProvider, a_2<i0_2> dispatcherProvider,
      a_2<x_2<Unit>> markersEventProvider,
      a_2<x_2<DeletableType>> deletableEventProvider,
      a_2<Integer> featureLevelProvider, a_2<AvodAdsRepository> fetchAdsUseCaseProvider) {
    return new PlaybackEventsProvider(
        transactionProvider,
        dataMapperProvider,
        processResumedEventProvider,
        assetLabelsProvider,
        dispatcherProvider,
        markersEventProvider,
        deletableEventProvider,
        featureLevelProvider,
        fetchAdsUseCaseProvider);
  }

  /**
   * Takes resolved values directly, so a caller can build a view model without suppliers; the
   * argument order mirrors the DiscoveryViewModel constructor.
   */
  public static DiscoveryViewModel newInstance(Transaction transaction, DataMapper dataMapper,
      h_2<Unit> processResumedEvent, AssetLabels assetLabels,
      i0_2 dispatcher, x_2<Unit> markersEvent,
      x_2<DeletableType> deletableEvent, int featureLevel,
      AvodAdsRepository fetchAdsUseCase) {
    return new DiscoveryViewModel(
        transaction,
        dataMapper,
        processResumedEvent,
        assetLabels,
        dispatcher,
        markersEvent,
        deletableEvent,
        featureLevel,
        fetchAdsUseCase);
  }
}
