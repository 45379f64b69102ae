package com.welmevex.lubusnavigator.data.remote

import javax.inject.Inject
import okhttp3.OkHttpClient
import okhttp3.Request

class SipWebAuthProvider @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val config: SipServiceConfig
) {
    /**
     * Opens a session on the service's start page; blocking, so callers run it off the main
     * thread. The page's Age header is kept, falling back to the configured one.
     */
    fun load(): SipWebAuth {
        val request = Request.Builder().url(config.baseUrl).build()
        return okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                error("SIP session initialization failed: HTTP ${response.code}")
            }
            SipWebAuth(
                token = config.token,
                ageHeader = response.header("Age") ?: config.ageHeader
            )
        }
    }
}
