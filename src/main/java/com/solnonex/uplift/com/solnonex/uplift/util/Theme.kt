/*
 * Lists the selectable app themes; ThemeSelector persists their ordinals, so order matters.
 */
package com.solnonex.uplift.com.solnonex.uplift.util

enum class Theme {
    DEFAULT,
    DARK,
    LIGHT;
}
