package com.welmevex.lubusnavigator.data.remote

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class ZdtmTimetableClient @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val config: SipServiceConfig
) {
    /**
     * The timetable page that links every line.
     */
    suspend fun getRoutesPage(): String = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(config.timetableUrl).build()
        okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                error("ZDTM timetable failed: HTTP ${response.code}")
            }
            response.body?.string().orEmpty()
        }
    }
}
