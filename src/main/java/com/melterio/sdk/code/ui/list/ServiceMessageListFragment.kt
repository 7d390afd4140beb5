/*
 * Shows a paged list of system messages as ServerMessageModel rows, loaded through a
 * fragment-scoped MessageViewModel. initView binds the rows, shows the loading state and routes
 * page loads to loadSystemMessages. initData then observes systemMessageLiveData and the error
 * event and loads page 1. Unlike in the order lists, baseListView is nullable here, and every
 * access to it uses safe calls.
 */
package com.melterio.sdk.code.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.code.item.ServiceMessageListBinder
import com.melterio.sdk.code.model.http.ServerMessageModel
import com.melterio.sdk.code.viewModel.MessageViewModel
import com.melterio.sdk.widget.BaseListView

class ServiceMessageListFragment : Fragment() {

    private val viewModel by lazy {
        ViewModelProvider(this).get(MessageViewModel::class.java)
    }


    private fun initData() {

        // Observers live as long as this fragment's view.
        viewModel.systemMessageLiveData.observe(viewLifecycleOwner, Observer {
            if (it.success() && it.data != null) {
                baseListView?.setData(it.data!!.list)
            } else {
                baseListView?.statusView?.showError()
            }
        })
        viewModel.getErrorEvent().observe(viewLifecycleOwner, Observer {
            baseListView?.statusView?.showError()
        })
        viewModel.loadSystemMessages(1)

    }


    /**
     * The field stays null until initView looks up the view. If the lookup finds nothing, the safe
     * calls turn each list update into a no-op instead of throwing.
     */
    private var baseListView: BaseListView? = null
    private fun initView(view: View) {
        baseListView = view.findViewById(R.id.baseListView)
        baseListView?.adapter?.register(
            ServerMessageModel::class.java,
            ServiceMessageListBinder(requireActivity())
        )
        baseListView?.statusView?.showLoading()
        // The listener receives the page number to load and passes it straight to
        // loadSystemMessages.
        baseListView?.setOnPageLoadListener {
            viewModel.loadSystemMessages(it)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.chat_message_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }
}
