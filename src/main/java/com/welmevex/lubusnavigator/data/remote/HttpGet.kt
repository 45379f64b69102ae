package com.welmevex.lubusnavigator.data.remote

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * GETs [url] and returns its body; blocking, so callers run it off the main thread. A non-success
 * answer fails with "[failure]: HTTP code".
 */
internal fun OkHttpClient.getText(url: String, failure: String): String =
    newCall(Request.Builder().url(url).build()).execute().use { response ->
        if (!response.isSuccessful) {
            error("$failure: HTTP ${response.code}")
        }
        response.body?.string().orEmpty()
    }
