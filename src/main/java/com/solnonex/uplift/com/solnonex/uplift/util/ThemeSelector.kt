/*
 * Persists the chosen Theme as its ordinal in App.getRemember() and maps it to an AppCompat night
 * mode. Setting a theme stores it and applies it at once. At startup only a non-DEFAULT theme is
 * applied, leaving the follow-system default untouched.
 */
package com.solnonex.uplift.com.solnonex.uplift.util

import androidx.appcompat.app.AppCompatDelegate
import com.solnonex.uplift.App

object ThemeSelector {
    private val rememberKey: String = "com.solnonex.uplift.util.ThemeSelector.theme"

    private fun themeFromOrdinal(rawValue: Int): Theme {
        val values = Theme.values()
        // Out-of-range values, such as -1 or 3, fall back to DEFAULT.
        return if (rawValue >= 0 && rawValue < values.size) {
            values[rawValue]
        } else {
            Theme.DEFAULT
        }
    }

    fun getTheme(): Theme {
        // A missing key reads as 0, which is DEFAULT.
        return themeFromOrdinal(
            App.getRemember().getInt(rememberKey, 0)
        )
    }

    fun setTheme(ordinal: Int) {
        setTheme(themeFromOrdinal(ordinal))
    }

    fun setTheme(theme: Theme) {
        App.getRemember().putInt(rememberKey, theme.ordinal)
        applyTheme(theme)
    }

    fun applyThemeOnAppStartup() {
        val theme = getTheme()
        // DEFAULT maps to follow-system, so applying it here is skipped.
        if (theme != Theme.DEFAULT) {
            applyTheme(theme)
        }
    }

    private fun applyTheme(theme: Theme) {
        val nightMode = when (theme) {
            Theme.DEFAULT -> {
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
            Theme.DARK -> {
                AppCompatDelegate.MODE_NIGHT_YES
            }
            Theme.LIGHT -> {
                AppCompatDelegate.MODE_NIGHT_NO
            }
        }
        AppCompatDelegate.setDefaultNightMode(nightMode)
    }
}
