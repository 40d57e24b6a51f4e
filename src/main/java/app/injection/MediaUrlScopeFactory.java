/*
 * Turns a y_2 of AssetMediaUrl into an m0_2 of AssetMediaUrl by passing the flow from its provider
 * to the PlayerModule's mediaUrlScope. provideMediaUrlScope makes that call and returns the result
 * through e_2.e, while get() only fetches the flow and delegates.
 */
package app.injection;

import app.norvator.tv.norvator.model.player.AssetMediaUrl;

import fd.a_2;

import kotlinx.coroutines.flow.y_2;

import kotlinx.coroutines.flow.m0_2;

import xb.e_2;

public final class MediaUrlScopeFactory implements a_2 {
  private final PlayerModule module;

  private final a_2<y_2<AssetMediaUrl>> flowProvider;

  public MediaUrlScopeFactory(PlayerModule module,
      a_2<y_2<AssetMediaUrl>> flowProvider) {
    this.module = module;
    this.flowProvider = flowProvider;
  }

  public static MediaUrlScopeFactory create(PlayerModule module,
      a_2<y_2<AssetMediaUrl>> flowProvider) {
    return new MediaUrlScopeFactory(module, flowProvider);
  }

  public static m0_2<AssetMediaUrl> provideMediaUrlScope(PlayerModule instance,
      y_2<AssetMediaUrl> flow) {
    return e_2
            .e(instance
            .mediaUrlScope(flow));
  }

  @Override
  public m0_2<AssetMediaUrl> get() {
    // The flow is fetched from its provider anew on each call.
    return provideMediaUrlScope(module, flowProvider.get());
  }
}
