/*
 * Choice of stop notification sound: Disabled or one of three sounds.
 */
package com.welmevex.lubusnavigator.presentation

enum class StopNotificationSound {
    Disabled,
    Sound1,
    Sound2,
    Sound3
}
