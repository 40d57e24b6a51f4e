/*
 * Sets four dependencies on a SessionFragment by direct field assignment: castDialog,
 * componentIcon, sessionHandler and webRequest. Each static method writes exactly one field and is
 * independent of the others, so the order of calls is free. A repeated call simply overwrites the
 * earlier value.
 */
package app.navigation.ui;

import app.norvator.tv.norvator.model.consumable.Consumable;

import app.prefs.AppPreferences;

import cache.CacheCleaner;

import playback.CanPlayAssetUseCase;

import zenvoto.ZenvotoPushHandler;

import kotlinx.coroutines.flow.y_2;

import icons.ComponentIconProvider;

import core.Translator;

import web.WebRequest;

import provision.ProvisionRepository;

import deeplink.DeepLinkManager;

import cast.CastDialog;

import marketing.EmarsysEvent;

public final class SessionMembersInjector {
  private fd.a_2<y_2<Consumable<EmarsysEvent>>> zenvotoEventFlowProvider;

  private fd.a_2<ZenvotoPushHandler> zenvotoHelperProvider;

  private fd.a_2<WebRequest> webRequestProvider;

  private fd.a_2<LogOutEvent> logOutEventProvider;

  private fd.a_2<SessionService> sessionHandlerProvider;

  private fd.a_2<CacheCleaner> cacheCleanerProvider;

  private fd.a_2<AppPreferences> sharedPrefsProvider;

  private fd.a_2<ComponentIconProvider> componentIconProvider;

  private fd.a_2<ProvisionRepository> provisionRepositoryProvider;

  private fd.a_2<CanPlayAssetUseCase> canPlayAssetProvider;

  private fd.a_2<Translator> translatorProvider;

  private fd.a_2<DeepLinkManager> deepLinkManagerProvider;

  private fd.a_2<CastDialog> castDialogProvider;

  /**
   * There is no null check, so passing null replaces whatever castDialog the fragment held with
   * null.
   */
  public static void injectCastDialog(SessionFragment instance, CastDialog castDialog) {
    instance.castDialog = castDialog;
  }

  /**
   * Takes a ComponentIconProvider and stores it in the fragment field named componentIcon.
   */
  public static void injectComponentIcon(SessionFragment instance,
      ComponentIconProvider componentIcon) {
    instance.componentIcon = componentIcon;
  }

  /**
   * Takes a SessionService and stores it in the fragment field named sessionHandler.
   */
  public static void injectSessionHandler(SessionFragment instance,
      SessionService sessionHandler) {
    instance.sessionHandler = sessionHandler;
  }

  public static void injectWebRequest(SessionFragment instance, WebRequest webRequest) {
    instance.webRequest = webRequest;
  }
}
