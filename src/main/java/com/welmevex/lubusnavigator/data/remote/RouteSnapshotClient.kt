package com.welmevex.lubusnavigator.data.remote

import java.io.IOException
import java.net.ConnectException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class RouteSnapshotClient @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val config: RouteServerConfig
) {
    /**
     * Runs on Dispatchers.IO because execute() blocks. A server that is down or gives a
     * non-success answer fails with a message that toUserFriendlyMessage recognises.
     */
    suspend fun downloadSnapshotJson(): String = withContext(Dispatchers.IO) {
        try {
            okHttpClient.getText(config.snapshotUrl, "Route snapshot download failed")
        } catch (e: ConnectException) {
            throw IOException("Route snapshot download failed: ${e.message}", e)
        }
    }
}
