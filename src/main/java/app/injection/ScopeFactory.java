/*
 * Yields the StatisticsModule's scope, an m0_2, passed through e_2.e. It takes no providers, so
 * get() depends only on the module given at construction.
 */
package app.injection;

import fd.a_2;

import od.m0_2;

import xb.e_2;

public final class ScopeFactory implements a_2<m0_2> {
  private final StatisticsModule module;

  public ScopeFactory(StatisticsModule module) {
    this.module = module;
  }

  public static ScopeFactory create(StatisticsModule module) {
    return new ScopeFactory(module);
  }

  public static m0_2 provideScope(StatisticsModule instance) {
    return e_2.e(instance.scope());
  }

  @Override
  public m0_2 get() {
    return provideScope(module);
  }
}
