/*
 * Sets icon and translator on a TopComponentToolbar, which sits in another package. Because this
 * class isn't a subclass, both fields must be public for these assignments to compile. The
 * translator here is core.Translator.
 */
package app.navigation.ui;

import app.norvator.tv.norvator.tvapi.TopComponentToolbar;

import icons.ComponentIconProvider;

import core.Translator;

public final class ToolbarMembersInjector {
  private fd.a_2<ComponentIconProvider> iconProvider;

  private fd.a_2<Translator> translatorProvider;

  public static void injectIcon(TopComponentToolbar instance, ComponentIconProvider icon) {
    instance.icon = icon;
  }

  public static void injectTranslator(TopComponentToolbar instance, Translator translator) {
    instance.translator = translator;
  }
}
