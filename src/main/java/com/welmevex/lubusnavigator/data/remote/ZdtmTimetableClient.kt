/*
 * Downloads the timetable index page as text on the IO dispatcher. A non-success answer fails with
 * a message starting "ZDTM timetable failed: HTTP".
 */
package com.welmevex.lubusnavigator.data.remote

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class ZdtmTimetableClient @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val config: SipServiceConfig
) {
    /**
     * The timetable page that links every line.
     */
    suspend fun getRoutesPage(): String = withContext(Dispatchers.IO) {
        okHttpClient.getText(config.timetableUrl, "ZDTM timetable failed")
    }
}
