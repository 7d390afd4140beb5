/*
 * Adds a fixed 55dp vertical gap as a lazy list item, larger than the 15dp small spacer holder.
 */
package com.wz.platform.home.ui.fragment

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.LargeSpacerItemHolder() {
    Spacer(modifier = Modifier.height(55.dp))
}
