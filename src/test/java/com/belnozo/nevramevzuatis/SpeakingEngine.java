package com.belnozo.nevramevzuatis;

import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Robolectric's TextToSpeech shadow, which also answers isSpeaking: busy until stopped or quiet. */
@Implements(TextToSpeech.class)
public class SpeakingEngine extends ShadowTextToSpeech {
    /**
     * Static, so a value set by one test carries into later ones unless it is set back. Set it to
     * false to make a started utterance report as quiet.
     */
    public static boolean busy = true;

    @Implementation
    protected boolean isSpeaking() {
        return busy && !isStopped() && getLastSpokenText() != null;
    }
}
