/*
 * Declares announce, which takes a text string, and a separate shutdown call.
 */
package com.welmevex.lubusnavigator.domain.repository

interface VoiceAnnouncer {
    fun announce(text: String)
    fun shutdown()
}
