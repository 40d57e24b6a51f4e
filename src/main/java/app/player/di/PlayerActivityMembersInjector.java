/*
 * Assigns dependencies resolved elsewhere to PlayerActivity, one static method per field, each
 * taking the target activity and the value to store. Every method is a single plain field write
 * with no checks, so a null argument leaves the field null and a repeated call keeps only the last
 * value. No method reads or changes any state of this class, so the calls do not depend on one
 * another and can run in any order.
 */
package app.player.di;

import android.media.AudioManager;

import app.norvator.tv.norvator.player.core.ChangeEpgForChannelWatcher;
import app.norvator.tv.norvator.player.ui.PlayerActivity;

import player.control.MirrorPlayerProvider;
import player.control.PlaybackController;

import app.common.Translator;

import app.cast.CastDialog;

import app.prefs.AppPreferences;

import app.blackouts.BlackoutsManager;
import app.debug.PlayerModeSetting;
import app.epg.RestartEpgUpdater;
import app.navigation.ui.LogOutEvent;

import inject.Provider;

// Static helpers that assign injected dependencies to PlayerActivity fields.
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlayerActivityMembersInjector {
  private Provider<CollectionViewModel> playerViewModelProvider;

  private Provider<ChangeEpgForChannelWatcher> changeEpgForChannelWatcherProvider;

  private Provider<Translator> translatorProvider;

  private Provider<player.control.PlaybackController> playerControllerProvider;

  private Provider<RestartEpgUpdater> restartEpgUpdaterProvider;

  private Provider<AudioManager> audioManagerProvider;

  private Provider<AppPreferences> sharedPrefsProvider;

  private Provider<LogOutEvent> logOutEventProvider;

  private Provider<BlackoutsManager> blackoutsManagerProvider;

  private Provider<CastDialog> castDialogProvider;

  private Provider<PlayerModeSetting> debugAdapterProvider;

  private Provider<MirrorPlayerProvider> mirrorPlayerProvider;

  private Provider<app.mirror.MirrorHandler> mirrorHandlerProvider;

  // Writes into PlayerActivity from a different package, so this setter and each one below need
  // the target field to be public; renaming that field or narrowing its access breaks this class
  // at compile time.
  public static void setPlayerViewModel(PlayerActivity instance,
      CollectionViewModel playerViewModel) {
    instance.playerViewModel = playerViewModel;
  }

  public static void setChangeEpgForChannelWatcher(PlayerActivity instance,
      ChangeEpgForChannelWatcher changeEpgForChannelWatcher) {
    instance.changeEpgForChannelWatcher = changeEpgForChannelWatcher;
  }

  public static void setTranslator(PlayerActivity instance, Translator translator) {
    instance.translator = translator;
  }

  public static void setPlayerController(PlayerActivity instance,
      player.control.PlaybackController playerController) {
    instance.playerController = playerController;
  }

  public static void setRestartEpgUpdater(PlayerActivity instance,
      RestartEpgUpdater restartEpgUpdater) {
    instance.restartEpgUpdater = restartEpgUpdater;
  }

  public static void setAudioManager(PlayerActivity instance, AudioManager audioManager) {
    instance.audioManager = audioManager;
  }

  public static void setSharedPrefs(PlayerActivity instance, AppPreferences sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }

  public static void setLogOutEvent(PlayerActivity instance, LogOutEvent logOutEvent) {
    instance.logOutEvent = logOutEvent;
  }

  public static void setBlackoutsManager(PlayerActivity instance,
      BlackoutsManager blackoutsManager) {
    instance.blackoutsManager = blackoutsManager;
  }

  public static void setCastDialog(PlayerActivity instance, CastDialog castDialog) {
    instance.castDialog = castDialog;
  }

  // The debugAdapter field receives a PlayerModeSetting, the same type PlayerViewModelFactory
  // passes to the player view model.
  public static void setDebugAdapter(PlayerActivity instance, PlayerModeSetting debugAdapter) {
    instance.debugAdapter = debugAdapter;
  }

  // The MirrorPlayerProvider object is stored as given, not wrapped in an inject.Provider, so
  // nothing is resolved lazily at this point.
  public static void setMirrorPlayer(PlayerActivity instance,
      MirrorPlayerProvider mirrorPlayer) {
    instance.mirrorPlayer = mirrorPlayer;
  }

  public static void setMirrorHandler(PlayerActivity instance, app.mirror.MirrorHandler mirrorHandler) {
    instance.mirrorHandler = mirrorHandler;
  }
}
