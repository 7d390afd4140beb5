package base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding
import com.drakeet.multitype.ItemViewDelegate
import oms.mmc.fast.multitype.RViewHolder

/**
 * A MultiType item binder whose row is a view or data binding: made by [createBinding] (by default
 * the data binding of [getLayoutId]), prepared once in [onBindingCreated] and filled in [bind].
 */
abstract class BaseBindingAdapter<T, B : ViewBinding> : ItemViewDelegate<T, RViewHolder>() {

    /** The holder of one row, keeping the row's binding. */
    class BindingHolder<B : ViewBinding>(val binding: B?, root: android.view.View) : RViewHolder(root)

    open fun getLayoutId(): Int = 0

    @Suppress("UNCHECKED_CAST")
    open fun createBinding(context: Context, parent: ViewGroup): B {
        val view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false)
        return DataBindingUtil.bind<ViewDataBinding>(view) as B
    }

    open fun onBindingCreated(binding: B) {
    }

    abstract fun bind(binding: B?, item: T, holder: RViewHolder)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): RViewHolder {
        val binding = createBinding(context, parent)
        onBindingCreated(binding)
        return BindingHolder(binding, binding.root)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RViewHolder, item: T) {
        bind((holder as BindingHolder<B>).binding, item, holder)
    }
}
