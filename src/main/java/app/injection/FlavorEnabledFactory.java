/*
 * Yields a flag by asking the TrackModule's isFlavorEnabled about the FlavorConstants from its
 * provider. It is the one factory here whose static method returns a primitive and does not go
 * through e_2.e; get() boxes that boolean into a Boolean.
 */
package app.injection;

import flavor.FlavorConstants;

import fd.a_2;

public final class FlavorEnabledFactory implements a_2 {
  private final TrackModule module;

  private final a_2<FlavorConstants> flavorConstantsProvider;

  public FlavorEnabledFactory(TrackModule module,
      a_2<FlavorConstants> flavorConstantsProvider) {
    this.module = module;
    this.flavorConstantsProvider = flavorConstantsProvider;
  }

  public static FlavorEnabledFactory create(TrackModule module,
      a_2<FlavorConstants> flavorConstantsProvider) {
    return new FlavorEnabledFactory(module, flavorConstantsProvider);
  }

  public static boolean provideFlavorEnabled(TrackModule instance,
      FlavorConstants flavorConstants) {
    return instance.isFlavorEnabled(flavorConstants);
  }

  @Override
  public Boolean get() {
    return provideFlavorEnabled(module, flavorConstantsProvider.get());
  }
}
