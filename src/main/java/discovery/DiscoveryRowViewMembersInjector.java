/*
 * Fills three fields of a DiscoveryRowView (the translator, the series subtitle state and a locale
 * holder) with one static setter each. Each setter is a plain field assignment that overwrites any
 * earlier value.
 */
package discovery;

import app.norvator.tv.norvator.tvapi.discovery.DiscoveryRowView;

import fd.a_2;

import vod.LibraryFilterState;

import java.util.Locale;

import kotlinx.coroutines.flow.m0_2;

import core.Translator;

public final class DiscoveryRowViewMembersInjector {

    private a_2<Translator> translatorProvider;
    private a_2<LibraryFilterState> seriesVodSubtitleProvider;
    private a_2<m0_2<Locale>> preferredLocaleProvider;

    public static void injectTranslator(DiscoveryRowView instance, Translator translator) {
        instance.translator = translator;
    }

    public static void injectSeriesVodSubtitle(DiscoveryRowView instance, LibraryFilterState seriesVodSubtitle) {
        instance.seriesVodSubtitle = seriesVodSubtitle;
    }

    /**
     * Stores the m0_2 object itself rather than a Locale taken from it.
     */
    public static void injectPreferredLocale(DiscoveryRowView instance, m0_2<Locale> preferredLocale) {
        instance.preferredLocale = preferredLocale;
    }
}
