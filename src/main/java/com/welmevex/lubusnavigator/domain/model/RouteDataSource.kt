/*
 * Two-valued choice of where route data comes from: Server or Custom.
 */
package com.welmevex.lubusnavigator.domain.model

enum class RouteDataSource {
    Server,
    Custom
}
