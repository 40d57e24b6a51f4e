/*
 * Builds a CollectionViewModel from six dependencies. The constructor and create store six fd.a_2
 * objects. Each get() resolves them left to right, and newInstance hands the values in the same
 * order to a new CollectionViewModel, so every call returns a fresh object.
 */
package app.norvator.tv.norvator.tvapi.library.collection;

import app.norvator.tv.norvator.model.tvapi.DeletableType;

import app.translation.Transaction;

import mapper.DataMapper;

import filter.LibraryFilterState;

import java.util.Locale;

import kotlin.Unit;

import kotlinx.coroutines.flow.h_2;
import kotlinx.coroutines.flow.m0_2;
import kotlinx.coroutines.flow.x_2;

public final class CollectionViewModelFactory implements fd.a_2<CollectionViewModel> {
  private final fd.a_2<Transaction> transactionProvider;

  /**
   * An h_2 over kotlin Unit, the same type as MemberUseCaseFactory's reloadEventProvider.
   */
  private final fd.a_2<h_2<Unit>> resumeProcessEventProvider;

  private final fd.a_2<x_2<DeletableType>> _deletableEventProvider;

  /**
   * This m0_2 is kotlinx.coroutines.flow.m0_2, not the od.m0_2 that MemberUseCaseFactory uses for
   * its scope.
   */
  private final fd.a_2<m0_2<Locale>> preferredLocaleProvider;

  private final fd.a_2<DataMapper> dataMapperProvider;

  /**
   * The element type is LibraryFilterState, and the value is passed to CollectionViewModel as its
   * seriesVodSubtitle argument.
   */
  private final fd.a_2<LibraryFilterState> seriesVodSubtitleProvider;

  public CollectionViewModelFactory(fd.a_2<Transaction> transactionProvider,
      fd.a_2<h_2<Unit>> resumeProcessEventProvider,
      fd.a_2<x_2<DeletableType>> _deletableEventProvider,
      fd.a_2<m0_2<Locale>> preferredLocaleProvider,
      fd.a_2<DataMapper> dataMapperProvider,
      fd.a_2<LibraryFilterState> seriesVodSubtitleProvider) {
    this.transactionProvider = transactionProvider;
    this.resumeProcessEventProvider = resumeProcessEventProvider;
    this._deletableEventProvider = _deletableEventProvider;
    this.preferredLocaleProvider = preferredLocaleProvider;
    this.dataMapperProvider = dataMapperProvider;
    this.seriesVodSubtitleProvider = seriesVodSubtitleProvider;
  }

  public static CollectionViewModelFactory create(fd.a_2<Transaction> transactionProvider,
      fd.a_2<h_2<Unit>> resumeProcessEventProvider,
      fd.a_2<x_2<DeletableType>> _deletableEventProvider,
      fd.a_2<m0_2<Locale>> preferredLocaleProvider,
      fd.a_2<DataMapper> dataMapperProvider,
      fd.a_2<LibraryFilterState> seriesVodSubtitleProvider) {
    return new CollectionViewModelFactory(transactionProvider, resumeProcessEventProvider, _deletableEventProvider, preferredLocaleProvider, dataMapperProvider, seriesVodSubtitleProvider);
  }

  /**
   * No argument is checked, and all six are references, so a null passes straight through to
   * CollectionViewModel.
   */
  public static CollectionViewModel newInstance(Transaction transaction,
      h_2<Unit> resumeProcessEvent, x_2<DeletableType> _deletableEvent,
      m0_2<Locale> preferredLocale, DataMapper dataMapper,
      LibraryFilterState seriesVodSubtitle) {
    return new CollectionViewModel(transaction, resumeProcessEvent, _deletableEvent, preferredLocale, dataMapper, seriesVodSubtitle);
  }

  @Override
  public CollectionViewModel get() {
    return newInstance(transactionProvider.get(), resumeProcessEventProvider.get(), _deletableEventProvider.get(), preferredLocaleProvider.get(), dataMapperProvider.get(), seriesVodSubtitleProvider.get());
  }
}
