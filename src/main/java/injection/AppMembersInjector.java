/*
 * Sets the dependencies of a LifecycleActivity one field at a time, with one static method per
 * field. Together they cover deep links, preferences, the push handler and its event flow,
 * provisioning, logout, cache cleaning, translation and asset playability checks. Each method is a
 * bare assignment with no null check and no ordering between methods, so a caller can inject in
 * any order. Any field left out keeps whatever it held before.
 */
package injection;

import app.navigation.ui.LogOutEvent;

import app.prefs.AppPreferences;

import app.norvator.tv.norvator.model.consumable.Consumable;

import cache.CacheCleaner;

import playback.CanPlayAsset;

import zenvoto.ZenvotoPushHandler;

import fd.a_2;

import kotlinx.coroutines.flow.y_2;

import core.Translator;

import provision.ProvisionRepository;

import deeplink.DeepLinkManager;

import tracking.EmarsysEvent;

public final class AppMembersInjector {

    private a_2<DeepLinkManager> deepLinkManagerProvider;
    private a_2<AppPreferences> sharedPrefsProvider;
    private a_2<y_2<Consumable<EmarsysEvent>>> zenvotoEventFlowProvider;
    private a_2<ZenvotoPushHandler> zenvotoHelperProvider;
    private a_2<ProvisionRepository> provisionRepositoryProvider;
    private a_2<LogOutEvent> logOutEventProvider;
    private a_2<CacheCleaner> cacheCleanerProvider;
    private a_2<Translator> translatorProvider;
    private a_2<CanPlayAsset> canPlayAssetProvider;

    /**
     * LifecycleActivity is referenced without an import, so it lives in this injection package,
     * and its fields need no more than package access for these assignments.
     */
    public static void injectDeepLinkManager(LifecycleActivity instance, DeepLinkManager deepLinkManager) {
        instance.deepLinkManager = deepLinkManager;
    }

    public static void injectSharedPrefs(LifecycleActivity instance, AppPreferences sharedPrefs) {
        instance.sharedPrefs = sharedPrefs;
    }

    /**
     * Stores a reference to the y_2 object, not a snapshot of any Consumable taken from it.
     */
    public static void injectZenvotoEventFlow(LifecycleActivity instance, y_2<Consumable<EmarsysEvent>> zenvotoEventFlow) {
        instance.zenvotoEventFlow = zenvotoEventFlow;
    }

    public static void injectZenvotoHelper(LifecycleActivity instance, ZenvotoPushHandler zenvotoHelper) {
        instance.zenvotoHelper = zenvotoHelper;
    }

    public static void injectProvisionRepository(LifecycleActivity instance, ProvisionRepository provisionRepository) {
        instance.provisionRepository = provisionRepository;
    }

    public static void injectLogOutEvent(LifecycleActivity instance, LogOutEvent logOutEvent) {
        instance.logOutEvent = logOutEvent;
    }

    public static void injectCacheCleaner(LifecycleActivity instance, CacheCleaner cacheCleaner) {
        instance.cacheCleaner = cacheCleaner;
    }

    public static void injectTranslator(LifecycleActivity instance, Translator translator) {
        instance.translator = translator;
    }

    public static void injectCanPlayAsset(LifecycleActivity instance, CanPlayAsset canPlayAsset) {
        instance.canPlayAsset = canPlayAsset;
    }
}
