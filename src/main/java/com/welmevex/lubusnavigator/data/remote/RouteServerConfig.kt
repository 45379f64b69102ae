package com.welmevex.lubusnavigator.data.remote

/**
 * The route update server. Its base URL comes from the Java system property
 * [BASE_URL_PROPERTY], so every run can point it at a server of its own; by default it is this
 * machine.
 */
data class RouteServerConfig(
    val baseUrl: String = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL
) {
    val snapshotUrl: String get() = baseUrl.trimEnd('/') + "/route-snapshot.json"
    val appMessageUrl: String get() = baseUrl.trimEnd('/') + "/app-message.txt"

    companion object {
        const val BASE_URL_PROPERTY = "lubus.routeServerUrl"
        const val DEFAULT_BASE_URL = "http://localhost:8080/"
    }
}
