/*
 * Shows a paged list of conversations and opens a chat when an entry is tapped. initData observes
 * MessageViewModel's list and error LiveData, then asks for page 1. The list view's page-load
 * callback asks for later pages, whose results arrive through the same observer. Each response is
 * filtered down to chat entries before it reaches the list view.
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
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.item.MessageListBinder
import com.melterio.sdk.code.model.http.MessageListResult
import com.melterio.sdk.code.viewModel.MessageViewModel
import com.melterio.sdk.widget.BaseListView

internal class MessageListFragment : Fragment(){

    private val mMessageViewModel by lazy { ViewModelProvider(this).get(MessageViewModel::class.java) }

    private var listView: BaseListView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.chat_message_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    private fun initView(view: View) {
        listView = view.findViewById	(R.id.baseListView)
        listView?.adapter?.apply {
            register(MessageListResult::class.java, MessageListBinder {
                // Entries without a uid in actioncontent.data do nothing when tapped instead of
                // opening a chat.
                val uid = it.actioncontent?.data?.uid ?: return@MessageListBinder
                MelteRioSdk.startChat(requireActivity(), uid)
            })
        }

        listView?.statusView?.showLoading()

        listView?.setOnPageLoadListener {
            mMessageViewModel.loadMessageList(it)
        }
    }

    private fun initData() {
        // Observing with viewLifecycleOwner ties the observer to the view, so results arriving
        // after the view is destroyed are not delivered.
        mMessageViewModel.messageListLiveData.observe(viewLifecycleOwner, Observer {
            if (it.success() && it.data != null) {
                val list = it.data!!.list as ArrayList<MessageListResult>
                // drop entries that are not chat messages
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    if (!iterator.next().isChat) {
                        iterator.remove()
                    }
                }
                listView?.setData(list)
            } else {
                listView?.statusView?.showError()
            }
        })

        mMessageViewModel.getErrorEvent().observe(viewLifecycleOwner, Observer {
            listView?.statusView?.showError()
        })
        // The first request comes after both observers are registered, so its result or error
        // reaches them.
        mMessageViewModel.loadMessageList(1)
    }
}
