/*
 * Builds a NetworkClient from the AppDependencies its provider supplies, using the PlayerModule's
 * networkClient method and passing the result through e_2.e. NetworkClient is also the type
 * PlayerApiFactory takes as its loggingInterceptor argument.
 */
package app.injection;

import fd.a_2;

import dependencies.AppDependencies;

import network.NetworkClient;

import xb.e_2;

public final class NetworkClientFactory implements a_2 {
  private final PlayerModule module;

  private final a_2<AppDependencies> dpProvider;

  public NetworkClientFactory(PlayerModule module, a_2<AppDependencies> dpProvider) {
    this.module = module;
    this.dpProvider = dpProvider;
  }

  public static NetworkClientFactory create(PlayerModule module,
      a_2<AppDependencies> dpProvider) {
    return new NetworkClientFactory(module, dpProvider);
  }

  public static NetworkClient provideNetworkClient(PlayerModule instance,
      AppDependencies dp) {
    return e_2
            .e(instance.networkClient(dp));
  }

  @Override
  public NetworkClient get() {
    return provideNetworkClient(module, dpProvider.get());
  }
}
