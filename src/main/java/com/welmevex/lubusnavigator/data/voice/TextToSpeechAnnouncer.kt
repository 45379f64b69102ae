/*
 * Queues spoken announcements on the platform speech engine once it has finished starting.
 * shutdown releases the engine and makes later calls do nothing.
 */
package com.welmevex.lubusnavigator.data.voice

import android.content.Context
import android.speech.tts.TextToSpeech
import com.welmevex.lubusnavigator.domain.repository.VoiceAnnouncer
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject

/**
 * Speaks through Android's TextToSpeech in Polish. Texts given before the engine is ready are
 * not spoken.
 */
class TextToSpeechAnnouncer @Inject constructor(
    @ApplicationContext context: Context
) : VoiceAnnouncer {
    @Volatile
    private var ready = false
    /**
     * The init callback runs later. On a failed status, ready stays false and announce stays
     * silent.
     */
    private val textToSpeech: TextToSpeech = TextToSpeech(context) { status ->
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.language = Locale("pl", "PL")
            ready = true
        }
    }

    override fun announce(text: String) {
        if (ready) {
            // QUEUE_ADD plays after anything already queued, and the text doubles as the utterance
            // id.
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, text)
        }
    }

    override fun shutdown() {
        ready = false
        textToSpeech.shutdown()
    }
}
