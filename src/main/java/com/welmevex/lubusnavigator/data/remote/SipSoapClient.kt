/*
 * Sends SOAP calls to the configured endpoint on the IO dispatcher using a cached web session from
 * SipWebAuthProvider. call resolves a session, puts its token into the "s" parameter, builds the
 * envelope with SoapEnvelopeFactory and posts it, then returns the raw XML body or throws on a
 * non-success status. All callers share the session field, and refreshAuth clears it so the next
 * call loads a new one. Methods outside a short list need a session whose Age header is non-blank.
 */
package com.welmevex.lubusnavigator.data.remote

import android.util.Log
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class SipSoapClient @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val envelopeFactory: SoapEnvelopeFactory,
    private val config: SipServiceConfig,
    private val authProvider: SipWebAuthProvider
) {
    /**
     * Volatile lets the unlocked fast path in ensureSession see a session written under the lock.
     */
    @Volatile
    private var auth: SipWebAuth? = null

    suspend fun call(methodName: String, parameters: Map<String, String>): String = withContext(Dispatchers.IO) {
        val activeAuth = ensureSession(requiresFreshAge(methodName))
        Log.d(
            TAG,
            "SOAP $methodName auth tokenLength=${activeAuth.token.length} age=${activeAuth.ageHeader}"
        )
        // The session token, when present, replaces the "s" parameter.
        val requestParameters = parameters.mapValues { (key, value) ->
            if (key == "s" && activeAuth.token.isNotBlank()) activeAuth.token else value
        }
        val requestBuilder = Request.Builder()
            .url(config.endpointUrl)
            .header("Content-Type", "text/xml; charset=utf-8")
            .header("SOAPAction", "${config.namespace}$methodName")
            .header("User-Agent", "PZI TARAN")
            .header("Referer", config.baseUrl)
            .post(envelopeFactory.create(methodName, requestParameters).toRequestBody(XML_MEDIA_TYPE))
        // Age is sent only when the session has one, which the listed methods may lack.
        if (activeAuth.ageHeader.isNotBlank()) {
            requestBuilder.header("Age", activeAuth.ageHeader)
        }
        val request = requestBuilder.build()

        // execute blocks, which is why call runs on Dispatchers.IO, and use closes the response.
        okHttpClient.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            Log.d(
                TAG,
                "SOAP $methodName response code=${response.code} length=${body.length} hasRoute=${body.contains("<Route")} hasPkt=${body.contains("<Pkt")}"
            )
            // Throws IllegalStateException with the status and body text.
            if (!response.isSuccessful) {
                error("SIP SOAP $methodName failed: HTTP ${response.code} $body")
            }
            body
        }
    }

    /**
     * Takes the same lock as ensureSession, so it cannot clear auth partway through a reload.
     */
    fun refreshAuth() {
        synchronized(this) {
            Log.d(TAG, "Refreshing SIP auth")
            auth = null
        }
    }

    /**
     * Double-checked: reads auth without the lock, then checks again inside it. When Age is
     * required, up to three loads are tried and each one is stored: blank, blank, then set returns
     * the third after two warnings, and three blank loads return the last one anyway.
     */
    private fun ensureSession(requireAge: Boolean): SipWebAuth {
        val existing = auth
        if (existing != null && (!requireAge || existing.ageHeader.isNotBlank())) return existing
        return synchronized(this) {
            val current = auth
            if (current != null && (!requireAge || current.ageHeader.isNotBlank())) current
            else {
                repeat(AUTH_RETRY_COUNT) { attempt ->
                    val loaded = authProvider.load()
                    auth = loaded
                    if (!requireAge || loaded.ageHeader.isNotBlank()) {
                        return@synchronized loaded
                    }
                    Log.w(TAG, "SIP auth age is blank, retrying auth load attempt=${attempt + 1}")
                }
                auth ?: authProvider.load().also { auth = it }
            }
        }
    }

    companion object {
        private const val TAG = "SipSoap"
        private const val AUTH_RETRY_COUNT = 3
        private val XML_MEDIA_TYPE = "text/xml; charset=utf-8".toMediaType()

        // All methods except these need a session with a non-blank Age header.
        private fun requiresFreshAge(methodName: String): Boolean =
            methodName !in setOf(
                "GetRoutes",
                "GetStreets",
                "GetGoogleStops"
            )
    }
}
