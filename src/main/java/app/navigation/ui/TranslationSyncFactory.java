/*
 * Builds a TranslationSync from eight dependencies: preferences, a message queue, a Gson instance,
 * the imported a_2 object, a translations use case, a core.Translator, flavor constants and a y_2
 * over Locale. The constructor and create only keep the eight fd.a_2 objects. Each get() calls
 * them in field order, and newInstance passes the results positionally to a new TranslationSync.
 */
package app.navigation.ui;

import app.prefs.AppPreferences;

import com.google.gson.Gson;

import com.savvasdalkitsis.jsonmerger.a_2;

import flavor.FlavorConstants;

import messaging.MessageQueue;

import kotlinx.coroutines.flow.y_2;

import core.Translator;

import translations.TranslationsUseCase;

import java.util.Locale;

public final class TranslationSyncFactory implements fd.a_2<TranslationSync> {
  private final fd.a_2<AppPreferences> sharedPrefsProvider;

  private final fd.a_2<MessageQueue> messageQueueProvider;

  private final fd.a_2<Gson> gsonProvider;

  /**
   * The import binds the bare name a_2 to the class from the jsonmerger package. The outer type
   * must therefore stay written as fd.a_2, because the plain name would mean the imported class.
   */
  private final fd.a_2<a_2> jsonMergerProvider;

  private final fd.a_2<TranslationsUseCase> translationsUseCaseProvider;

  private final fd.a_2<Translator> translatorProvider;

  private final fd.a_2<FlavorConstants> flavorConstantsProvider;

  /**
   * This is a y_2 over Locale, whereas CollectionViewModelFactory's preferredLocaleProvider
   * carries an m0_2 over Locale. Each is passed on as declared.
   */
  private final fd.a_2<y_2<Locale>> mutableAppLocaleProvider;

  public TranslationSyncFactory(fd.a_2<AppPreferences> sharedPrefsProvider,
      fd.a_2<MessageQueue> messageQueueProvider, fd.a_2<Gson> gsonProvider,
      fd.a_2<a_2> jsonMergerProvider,
      fd.a_2<TranslationsUseCase> translationsUseCaseProvider,
      fd.a_2<Translator> translatorProvider,
      fd.a_2<FlavorConstants> flavorConstantsProvider,
      fd.a_2<y_2<Locale>> mutableAppLocaleProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.messageQueueProvider = messageQueueProvider;
    this.gsonProvider = gsonProvider;
    this.jsonMergerProvider = jsonMergerProvider;
    this.translationsUseCaseProvider = translationsUseCaseProvider;
    this.translatorProvider = translatorProvider;
    this.flavorConstantsProvider = flavorConstantsProvider;
    this.mutableAppLocaleProvider = mutableAppLocaleProvider;
  }

  public static TranslationSyncFactory create(fd.a_2<AppPreferences> sharedPrefsProvider,
      fd.a_2<MessageQueue> messageQueueProvider, fd.a_2<Gson> gsonProvider,
      fd.a_2<a_2> jsonMergerProvider,
      fd.a_2<TranslationsUseCase> translationsUseCaseProvider,
      fd.a_2<Translator> translatorProvider,
      fd.a_2<FlavorConstants> flavorConstantsProvider,
      fd.a_2<y_2<Locale>> mutableAppLocaleProvider) {
    return new TranslationSyncFactory(sharedPrefsProvider, messageQueueProvider, gsonProvider, jsonMergerProvider, translationsUseCaseProvider, translatorProvider, flavorConstantsProvider, mutableAppLocaleProvider);
  }

  /**
   * All eight parameter types differ, so reordering the arguments would fail to compile rather
   * than silently swap values.
   */
  public static TranslationSync newInstance(AppPreferences sharedPrefs,
      MessageQueue messageQueue, Gson gson, a_2 jsonMerger,
      TranslationsUseCase translationsUseCase, Translator translator,
      FlavorConstants flavorConstants, y_2<Locale> mutableAppLocale) {
    return new TranslationSync(sharedPrefs, messageQueue, gson, jsonMerger, translationsUseCase, translator, flavorConstants, mutableAppLocale);
  }

  @Override
  public TranslationSync get() {
    return newInstance(sharedPrefsProvider.get(), messageQueueProvider.get(), gsonProvider.get(), jsonMergerProvider.get(), translationsUseCaseProvider.get(), translatorProvider.get(), flavorConstantsProvider.get(), mutableAppLocaleProvider.get());
  }
}
