package binder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drakeet.multitype.ItemViewDelegate
import oms.mmc.fast.multitype.RViewHolder

/**
 * A MultiType item binder whose row is inflated from [getLayoutId]; subclasses fill the row in
 * onBindViewHolder through the holder's views.
 */
abstract class BaseArchiveAdapter<T> : ItemViewDelegate<T, RViewHolder>() {

    abstract fun getLayoutId(): Int

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): RViewHolder =
        RViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false))
}
