package com.welmevex.lubusnavigator.domain.model

/**
 * Indicates the current GPS status.
 */
enum class GpsStatus {
    Disabled,
    Searching,
    Weak,
    Ok,
    /**
     * One enum value per status, so being off route replaces any signal-quality state.
     */
    OffRoute,
}
