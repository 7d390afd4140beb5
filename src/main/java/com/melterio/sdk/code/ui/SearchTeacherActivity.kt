/*
 * A teacher search screen that takes a keyword from the title EditText and starts a search when
 * the right-hand text is tapped. TeacherViewModel fetches results page by page. The list view asks
 * for further pages through its load listener, and the results reach the list through
 * searchLiveData.
 */
package com.melterio.sdk.code.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import app.common.setClickAction
import app.common.showToastRes

import com.melterio.sdk.R
import com.melterio.sdk.code.item.SearchTeacherListBinder
import com.melterio.sdk.code.model.http.TeacherListResult
import com.melterio.sdk.code.viewModel.TeacherViewModel
import com.melterio.sdk.widget.BaseListView

import initializer.ActivityInitializer
import statusbar.StatusBarUtil

class SearchTeacherActivity : AppCompatActivity() {

    /**
     * Created on first use in initView and scoped to this activity, so it survives configuration
     * changes.
     */
    private val mTeacherViewModel : TeacherViewModel by lazy {
        ViewModelProvider(this).get(TeacherViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_search_teacher_activity)

        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
        StatusBarUtil.fitStatusBar(this, findViewById(R.id.rl_top))

        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.left).setClickAction {
            onBackPressed()
        }

        val keyEdt = findViewById<EditText>(R.id.title)
        val rightTv = findViewById<TextView>(R.id.right)

        val baseListView = findViewById<BaseListView>(R.id.baseListView)
        baseListView.adapter.register(TeacherListResult.TeacherBean::class.java, SearchTeacherListBinder(this))
        // The keyword is read when each page is requested, so text edited after a search is used
        // for later pages.
        baseListView.setOnPageLoadListener { requestPage ->
            mTeacherViewModel.searchTeacherList(keyEdt.text.toString(), requestPage)
        }
        // Failed results are ignored; a successful result is assumed to carry non-null data.
        mTeacherViewModel.searchLiveData.observe(this) {
            if (it.success()) {
                val dataList = it.data!!.list
                baseListView.setData(dataList)
            }
        }

        rightTv.setClickAction {
            // A blank keyword shows a hint and sends no request.
            if (TextUtils.isEmpty(keyEdt.text.toString())) {
                showToastRes(R.string.chat_search_tip)
                return@setClickAction
            }

            // Clears the old results and refreshes the list before asking for page 1, so earlier
            // matches are not mixed in.
            baseListView.items.clear()
            baseListView.adapter.notifyDataSetChanged()
            mTeacherViewModel.searchTeacherList(keyEdt.text.toString(), 1)
        }
    }
}
