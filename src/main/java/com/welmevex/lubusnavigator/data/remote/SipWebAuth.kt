package com.welmevex.lubusnavigator.data.remote

/**
 * One SIP session: the token sent as the "s" parameter and the Age header value.
 */
data class SipWebAuth(
    val token: String,
    val ageHeader: String
)
