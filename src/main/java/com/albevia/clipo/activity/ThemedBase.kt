/*
 * Contract for a component that exposes a non-null Theme and says whether it is dark.
 */
package com.albevia.clipo.activity

import com.albevia.clipo.utils.Theme

interface ThemedBase {

    fun getNonNullTheme(): Theme

    fun isDarkTheme(): Boolean
}
