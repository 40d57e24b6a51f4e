/*
 * Hands a Translator to an AudioTextTrackSelectionView by writing it straight into the view's
 * translator field.
 */
package audiotrack;

import app.norvator.tv.norvator.player.ui.mediatracks.AudioTextTrackSelectionView;

import fd.a_2;

import core.Translator;

public final class AudioTrackSelectionInjector {
    private a_2<Translator> translatorProvider;

    public static void injectTranslator(AudioTextTrackSelectionView instance, Translator translator) {
        instance.translator = translator;
    }
}
