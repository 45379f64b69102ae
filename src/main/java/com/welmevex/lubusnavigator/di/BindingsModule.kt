/*
 * Binds each domain interface to the data-layer class Hilt builds for it, so consumers depend on
 * the interface alone.
 */
package com.welmevex.lubusnavigator.di

import com.welmevex.lubusnavigator.data.location.AndroidLocationTracker
import com.welmevex.lubusnavigator.data.repository.SipRepositoryImpl
import com.welmevex.lubusnavigator.data.voice.TextToSpeechAnnouncer
import com.welmevex.lubusnavigator.domain.repository.LocationTracker
import com.welmevex.lubusnavigator.domain.repository.SipRepository
import com.welmevex.lubusnavigator.domain.repository.VoiceAnnouncer
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class BindingsModule {
    @Binds
    abstract fun bindSipRepository(repository: SipRepositoryImpl): SipRepository

    /**
     * No scope here either, so each LocationTracker injection gets a new tracker. Every collection
     * of its flow registers its own listener anyway.
     */
    @Binds
    abstract fun bindLocationTracker(tracker: AndroidLocationTracker): LocationTracker

    /**
     * Unscoped: each view model gets its own announcer, which it shuts down when cleared.
     */
    @Binds
    abstract fun bindVoiceAnnouncer(announcer: TextToSpeechAnnouncer): VoiceAnnouncer
}
