package com.welmevex.lubusnavigator.data.remote

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class AppMessageClient @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val config: RouteServerConfig
) {
    /**
     * The message the route update server has for the drivers; a blank one is null.
     */
    suspend fun getMessage(): String? = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(config.appMessageUrl).build()
        okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                error("App message download failed: HTTP ${response.code}")
            }
            response.body?.string()?.trim()?.ifBlank { null }
        }
    }
}
