/*
 * Sets a FilterView's translator field, typed translation.Translator, by direct assignment.
 */
package app.navigation.ui;

import translation.Translator;

public final class TranslatorMembersInjector {
  private fd.a_2<Translator> translatorProvider;

  public static void injectTranslator(FilterView instance, Translator translator) {
    instance.translator = translator;
  }
}
