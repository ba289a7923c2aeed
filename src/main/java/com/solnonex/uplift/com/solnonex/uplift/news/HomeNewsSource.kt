/*
 * Names two home news source options, DEFAULT and IEX, as plain constants with no behavior.
 */
package com.solnonex.uplift.com.solnonex.uplift.news

enum class HomeNewsSource { DEFAULT, IEX }
