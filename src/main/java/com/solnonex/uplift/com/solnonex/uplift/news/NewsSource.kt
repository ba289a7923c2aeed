/*
 * Names three news providers, IEX, YAHOO and BLOOMBERG, as plain constants with no behavior.
 */
package com.solnonex.uplift.com.solnonex.uplift.news

enum class NewsSource { IEX, YAHOO, BLOOMBERG }
