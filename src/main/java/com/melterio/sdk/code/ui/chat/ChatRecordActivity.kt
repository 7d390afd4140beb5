/*
 * Shows the paged message record list for the room id passed as the "id" extra. The first page is
 * requested once on create, and later pages come from the list view's page-load callback; both go
 * through the same view model call. Each response with data hands its list to the list view, and
 * any error event hides the loading indicator. Without an "id" extra, no request is ever made.
 */
package com.melterio.sdk.code.ui.chat

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.code.item.RecordListBinder
import com.melterio.sdk.code.model.http.RecordResult
import com.melterio.sdk.code.viewModel.MessageViewModel
import com.melterio.sdk.widget.BaseListView
import app.common.setClickAction
import initializer.ActivityInitializer
import statusbar.StatusBarUtil

class ChatRecordActivity : AppCompatActivity() {
    private val mMessageViewModel : MessageViewModel by lazy {
        ViewModelProvider(this).get(MessageViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_record_activity)
        ActivityInitializer.setupStatusBar(this)
        ActivityInitializer.setupWindow(this)
        StatusBarUtil.fitStatusBar(this,findViewById<View>(R.id.rl_top))
        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.left).setClickAction {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title).text = getString(R.string.chat_setting_record)
        val baseListView = findViewById<BaseListView>(R.id.baseListView)
        val adapter = baseListView.adapter
        // Registering a binder for RecordResult lets the adapter render the items that setData
        // supplies.
        adapter.register(RecordResult::class.java, RecordListBinder(this))
        baseListView.statusView.showLoading()
        // The callback reads "id" again on each page; if the extra is missing, the page request is
        // skipped.
        baseListView.setOnPageLoadListener { page ->
            val id = intent.getStringExtra("id")
            id?.let {
                mMessageViewModel.loadRecordList(it, page)
            }
        }
        // Responses whose data is null are ignored, so the list keeps what it already shows.
        mMessageViewModel.recordListLiveData.observe(this) { model ->
            model.data?.let {
                baseListView.setData(it.list)
            }
        }
        mMessageViewModel.getErrorEvent().observe(this) {
            baseListView.statusView.hideLoading()
        }
        intent.getStringExtra("id")?.let {
            // Only page 1 is requested here; later page numbers come from the listener above.
            mMessageViewModel.loadRecordList(it, 1)
        }
    }

    companion object
}
