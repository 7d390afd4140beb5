package card

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate

/**
 * A list item drawn with Compose: registered with a MultiType adapter for its bean class, it shows
 * [renderItem] of the bean in a ComposeView row.
 */
abstract class CardItemBase<T> : ItemViewDelegate<T, CardItemBase.Holder>() {

    class Holder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView)

    @Composable
    abstract fun renderItem(item: T)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): Holder {
        val view = ComposeView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, item: T) {
        holder.composeView.setContent { renderItem(item) }
    }
}
