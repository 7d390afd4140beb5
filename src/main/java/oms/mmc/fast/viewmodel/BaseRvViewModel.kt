/*
 * Adds a LiveData of list items for a RecyclerView on top of BaseViewModel, emptied when the
 * ViewModel is cleared.
 */
package oms.mmc.fast.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.vm.BaseViewModel

/**
 * viewModel基类。包含了RV的ViewModel
 */
open class BaseRvViewModel : BaseViewModel() {
    val itemsLiveData = MutableLiveData<List<Any>>()
    private val diffCallback = ObservableField<RAdapter.DiffCallback?>()

    override fun onCleared() {
        super.onCleared()
        // postValue rather than setValue, so this does not need to run on the main thread.
        itemsLiveData.postValue(emptyList())
        diffCallback.set(null)
    }
}
