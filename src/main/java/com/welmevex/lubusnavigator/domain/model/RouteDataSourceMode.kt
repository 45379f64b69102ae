/*
 * Two-value choice between Online and Local sources of route data.
 */
package com.welmevex.lubusnavigator.domain.model

enum class RouteDataSourceMode {
    Online,
    Local,
}
