package oms.mmc.compose.fast.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import oms.mmc.compose.fast.ext.observeAsState

/**
 * A paged list of datas: refreshed once when it first shows, the next page (2, 3, ...) loaded when
 * its last item comes into view while hasMore, each item drawn by itemContent.
 */
@Composable
fun <T> DataListWidget(
    modifier: Modifier = Modifier,
    datas: LiveData<List<T>>,
    refresh: (finishCallback: () -> Unit) -> Unit,
    loadMore: (page: Int, finishCallback: (hasMore: Boolean) -> Unit) -> Unit,
    hasMore: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    itemContent: @Composable (T) -> Unit
) {
    val list = datas.observeAsState().orEmpty()
    var page by remember { mutableIntStateOf(1) }
    var loading by remember { mutableStateOf(false) }
    var morePages by remember { mutableStateOf(true) }
    LaunchedEffect(Unit) {
        loading = true
        refresh { page = 1; loading = false }
    }
    LazyColumn(modifier = modifier, contentPadding = contentPadding, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        items(list) { item -> itemContent(item) }
        if (hasMore && morePages && list.isNotEmpty()) {
            item {
                LaunchedEffect(list.size) {
                    if (!loading) {
                        loading = true
                        loadMore(page + 1) { next -> page += 1; morePages = next; loading = false }
                    }
                }
                Text(text = "…", modifier = Modifier.fillMaxWidth().padding(8.dp), textAlign = TextAlign.Center)
            }
        }
    }
}
