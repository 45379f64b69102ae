/*
 * Six turn directions: left and right, each plain, slight or sharp.
 */
package com.welmevex.lubusnavigator.presentation

enum class TurnDirection {
    Left,
    Right,
    SlightLeft,
    SlightRight,
    SharpLeft,
    SharpRight
}
