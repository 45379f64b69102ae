/*
 * Two-state Enabled/Disabled switch for prompts; the enum carries no other data.
 */
package com.welmevex.lubusnavigator.presentation

enum class PromptMode {
    Enabled,
    Disabled
}
