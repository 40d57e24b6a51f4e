/*
 * Supplies an AudioManager on request. get() takes the Application from the stored provider and
 * hands it, with the PlayerModule, to provideAudioManager. That method asks the module's
 * audioManager for the manager and returns it passed through e_2.e. Nothing is cached, so each
 * get() repeats the whole path.
 */
package app.injection;

import android.app.Application;
import android.media.AudioManager;

import fd.a_2;

import xb.e_2;

public final class AudioManagerFactory implements a_2 {
  private final PlayerModule module;

  private final a_2<Application> applicationProvider;

  public AudioManagerFactory(PlayerModule module, a_2<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static AudioManagerFactory create(PlayerModule module,
      a_2<Application> applicationProvider) {
    return new AudioManagerFactory(module, applicationProvider);
  }

  public static AudioManager provideAudioManager(PlayerModule instance,
      Application application) {
    return e_2.e(instance
            .audioManager(application));
  }

  @Override
  public AudioManager get() {
    return provideAudioManager(module, applicationProvider.get());
  }
}
