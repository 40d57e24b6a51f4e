/*
 * Builds a PermissionFilter from seven injected suppliers covering permissions, preferences,
 * settings, dialogs, translation, flavor constants and the message queue. The suppliers are fixed
 * at construction. Every get call pulls one value from each, in parameter order, and hands them to
 * newInstance, which calls the PermissionFilter constructor directly. Nothing is cached, so two
 * get calls give two separate filters, each built from whatever the suppliers return at that
 * moment.
 */
package config;

import app.prefs.AppPreferences;

import flavor.FlavorConstants;

import fd.a_2;

import messages.MessageQueue;

import core.ErrorDialogs;
import core.PermissionManager;
import core.Translator;

import settings.SettingsManager;

public final class PermissionFilterProvider implements a_2 {
    private final a_2<PermissionManager> permissionManagerProvider;
    private final a_2<AppPreferences> sharedPrefsProvider;
    private final a_2<SettingsManager> settingsManagerProvider;
    private final a_2<ErrorDialogs> parentalControlDataAccessProvider;
    private final a_2<Translator> translatorProvider;
    private final a_2<FlavorConstants> flavorConstantsKtProvider;
    private final a_2<MessageQueue> messageQueueProvider;

    /**
     * Stores the suppliers without calling any of them, so nothing is resolved until get runs; no
     * argument is null-checked.
     */
    public PermissionFilterProvider(a_2<PermissionManager> permissionManagerProvider,
                                    a_2<AppPreferences> sharedPrefsProvider,
                                    a_2<SettingsManager> settingsManagerProvider,
                                    a_2<ErrorDialogs> parentalControlDataAccessProvider,
                                    a_2<Translator> translatorProvider,
                                    a_2<FlavorConstants> flavorConstantsKtProvider,
                                    a_2<MessageQueue> messageQueueProvider) {
        this.permissionManagerProvider = permissionManagerProvider;
        this.sharedPrefsProvider = sharedPrefsProvider;
        this.settingsManagerProvider = settingsManagerProvider;
        this.parentalControlDataAccessProvider = parentalControlDataAccessProvider;
        this.translatorProvider = translatorProvider;
        this.flavorConstantsKtProvider = flavorConstantsKtProvider;
        this.messageQueueProvider = messageQueueProvider;
    }

    /**
     * Arguments are evaluated left to right, so the permission manager supplier is queried first
     * and the message queue supplier last. A failure in any supplier ends the call before a filter
     * is built.
     */
    @Override
    public PermissionFilter get() {
        return newInstance(permissionManagerProvider.get(), sharedPrefsProvider.get(), settingsManagerProvider.get(),
                parentalControlDataAccessProvider.get(), translatorProvider.get(), flavorConstantsKtProvider.get(),
                messageQueueProvider.get());
    }

    /**
     * Static factory with the same effect as the constructor, taking the same seven suppliers in
     * the same order.
     */
    public static PermissionFilterProvider create(a_2<PermissionManager> permissionManagerProvider, a_2<AppPreferences> sharedPrefsProvider,
                                                  a_2<SettingsManager> settingsManagerProvider, a_2<ErrorDialogs> parentalControlDataAccessProvider, a_2<Translator> translatorProvider,
                                                  a_2<FlavorConstants> flavorConstantsKtProvider, a_2<MessageQueue> messageQueueProvider) {
        return new PermissionFilterProvider(permissionManagerProvider, sharedPrefsProvider, settingsManagerProvider,
                parentalControlDataAccessProvider, translatorProvider, flavorConstantsKtProvider, messageQueueProvider);
    }

    /**
     * Builds a filter from values that are already resolved, so a caller holding the objects can
     * skip the suppliers; get delegates here.
     */
    public static PermissionFilter newInstance(PermissionManager permissionManager, AppPreferences sharedPrefs, SettingsManager settingsManager,
                                               ErrorDialogs parentalControlDataAccess, Translator translator, FlavorConstants flavorConstants,
                                               MessageQueue messageQueue) {
        return new PermissionFilter(permissionManager, sharedPrefs, settingsManager, parentalControlDataAccess, translator, flavorConstants, messageQueue);
    }
}
