/*
 * Builds a ChangeEpgForChannelWatcher from a PlayerModule and three providers. get() reads the
 * PlayerTransaction, the m0_2 scope and the DelegatingBooleanFlow from their providers, in that
 * order, and passes them to provideChannelWatcher. That method calls the module's channelWatcher
 * and returns its result through e_2.e.
 */
package app.injection;

import app.quality.DelegatingBooleanFlow;

import app.norvator.tv.norvator.player.core.ChangeEpgForChannelWatcher;

import fd.a_2;

import od.m0_2;

import xb.e_2;

import playerapi.PlayerTransaction;

public final class ChannelWatcherFactory implements a_2 {
  private final PlayerModule module;

  private final a_2<PlayerTransaction> playerTransactionProvider;

  private final a_2<m0_2> scopeProvider;

  private final a_2<DelegatingBooleanFlow> isProcessResumedProvider;

  public ChannelWatcherFactory(PlayerModule module,
      a_2<PlayerTransaction> playerTransactionProvider,
      a_2<m0_2> scopeProvider,
      a_2<DelegatingBooleanFlow> isProcessResumedProvider) {
    this.module = module;
    this.playerTransactionProvider = playerTransactionProvider;
    this.scopeProvider = scopeProvider;
    this.isProcessResumedProvider = isProcessResumedProvider;
  }

  public static ChannelWatcherFactory create(PlayerModule module,
      a_2<PlayerTransaction> playerTransactionProvider,
      a_2<m0_2> scopeProvider,
      a_2<DelegatingBooleanFlow> isProcessResumedProvider) {
    return new ChannelWatcherFactory(module, playerTransactionProvider, scopeProvider, isProcessResumedProvider);
  }

  /**
   * Can be called without a factory instance when the three values are already at hand; it does no
   * work beyond delegating to the module and e_2.e.
   */
  public static ChangeEpgForChannelWatcher provideChannelWatcher(PlayerModule instance,
      PlayerTransaction playerTransaction, m0_2 scope,
      DelegatingBooleanFlow isProcessResumed) {
    return e_2
            .e(instance
            .channelWatcher(playerTransaction, scope, isProcessResumed));
  }

  @Override
  public ChangeEpgForChannelWatcher get() {
    // The providers are queried again on every call, so whether repeated calls share objects
    // depends on the providers and the module, not on this factory.
    return provideChannelWatcher(module, playerTransactionProvider.get(), scopeProvider.get(), isProcessResumedProvider.get());
  }
}
