/*
 * Renders one lazy-list row by index, dispatching on the item's runtime type to the fragment's row
 * renderers.
 */
package com.wz.platform.home.ui.fragment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.melterio.sdk.code.model.http.MessageListResult
import com.wz.platform.home.bean.SystemMessageBean

class IndexedItemContent(
    private val items: List<Any>,
    private val fragment: HomePaidMessageFragment
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Both known types fill the width, and only system messages also receive the index; items
        // of any other type render nothing.
        when (val item = items[index]) {
            is MessageListResult -> fragment.showMessageRow(Modifier.fillMaxWidth(), item)
            is SystemMessageBean -> fragment.renderMessageItemStatic(Modifier.fillMaxWidth(), item, index)
        }
    }
}
