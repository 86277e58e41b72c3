/*
 * Holds one search engine's home URL, query prefix, logo and name resources.
 */
package com.albevia.clipo.fragments.options

data class SearchEngineItem(
        val domain: String,
        val searchUrl: String,
        val searchEngineLogo: Int,
        val searchEngineName: Int
)
