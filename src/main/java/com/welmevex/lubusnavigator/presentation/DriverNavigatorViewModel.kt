package com.welmevex.lubusnavigator.presentation

import android.content.SharedPreferences

import java.net.UnknownHostException

/**
 * Seven days is 604,800,000 ms. A timestamp in the future gives a negative difference, so it
 * counts as fresh.
 */
internal fun isLocalDataOlderThanSevenDays(lastUpdatedMillis: Long): Boolean =
    System.currentTimeMillis() - lastUpdatedMillis > 7 * 24 * 60 * 60 * 1000L

private inline fun <reified T : Enum<T>> SharedPreferences.getEnum(
    key: String,
    default: T
): T {
    // A missing key returns the default. A stored name that matches no constant also returns the
    // default, because enumValueOf throws and runCatching absorbs it.
    val value = getString(key, null) ?: return default
    return runCatching {
        enumValueOf<T>(value)
    }.getOrDefault(default)
}

internal fun Throwable.toUserFriendlyMessage(defaultMessage: String): String {
    // The cause's message is appended so that text from wrapped exceptions still matches the
    // checks below.
    val text = ((message ?: "") + " " + (cause?.message ?: ""))
    // The first matching branch wins. Host-resolution failures are tested before the more general
    // download failure.
    return when {
        this is UnknownHostException ||
            text.contains("Unable to resolve host", ignoreCase = true) ||
            text.contains("No address associated with hostname", ignoreCase = true) ->
            "Błąd połączenia z serwerem aktualizacji tras ~ Sprawdź swoje połączenie z internetem"
        text.contains("Route snapshot download failed", ignoreCase = true) -> "Błąd połączenia z serwerem aktualizacji tras"
        text.contains("Location permission is required", ignoreCase = true) -> "Aplikacja nie posiada uprawnień do GPS"
        text.contains("SIP nie zwrócił geometrii trasy", ignoreCase = true) -> "Błąd połączenia z ZDTM"
        text.contains("SIP SOAP", ignoreCase = true) ||
            text.contains("SIP session initialization failed", ignoreCase = true) ||
            text.contains("SIP token script failed", ignoreCase = true) ||
            text.contains("ZDTM timetable failed", ignoreCase = true) ||
            text.contains("ZDTM line timetable failed", ignoreCase = true) ||
            text.contains("ZDTM stop map failed", ignoreCase = true) -> "Błąd połączenia z ZDTM"
        // The raw message is shown only when no pattern matched and it is not blank.
        message.isNullOrBlank() -> defaultMessage
        else -> message.orEmpty()
    }
}
