/*
 * Creates a ScopedController from a PlayerModule, a PlayerTransaction and an m0_2 scope. get()
 * reads the transaction and then the scope from their providers and passes both to
 * provideScopedController. That method calls the module's scopedController and returns the result
 * through e_2.e. It takes the same two inputs, in the same order, as the first two of
 * ChannelWatcherFactory.
 */
package app.injection;

import drm.ScopedController;

import fd.a_2;

import od.m0_2;

import xb.e_2;

import playerapi.PlayerTransaction;

public final class ScopedControllerFactory implements a_2 {
  private final PlayerModule module;

  private final a_2<PlayerTransaction> playerTransactionProvider;

  private final a_2<m0_2> scopeProvider;

  public ScopedControllerFactory(PlayerModule module,
      a_2<PlayerTransaction> playerTransactionProvider,
      a_2<m0_2> scopeProvider) {
    this.module = module;
    this.playerTransactionProvider = playerTransactionProvider;
    this.scopeProvider = scopeProvider;
  }

  public static ScopedControllerFactory create(PlayerModule module,
      a_2<PlayerTransaction> playerTransactionProvider,
      a_2<m0_2> scopeProvider) {
    return new ScopedControllerFactory(module, playerTransactionProvider, scopeProvider);
  }

  public static ScopedController provideScopedController(PlayerModule instance,
      PlayerTransaction playerTransaction, m0_2 scope) {
    return e_2
            .e(instance
            .scopedController(playerTransaction, scope));
  }

  @Override
  public ScopedController get() {
    return provideScopedController(module, playerTransactionProvider.get(), scopeProvider.get());
  }
}
