package com.welmevex.lubusnavigator.data.remote

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class AppMessageClient @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val config: RouteServerConfig
) {
    /**
     * The message the route update server has for the drivers; a blank one is null.
     */
    suspend fun getMessage(): String? = withContext(Dispatchers.IO) {
        okHttpClient.getText(config.appMessageUrl, "App message download failed").trim().ifBlank { null }
    }
}
