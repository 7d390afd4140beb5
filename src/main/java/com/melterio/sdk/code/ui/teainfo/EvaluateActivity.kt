/*
 * Shows a paged list of evaluates for the user id passed in the "uid" extra. The list view asks
 * for each page through the view model, and the activity itself requests page 1. Results arrive on
 * evaluateLiveData: successful data fills the list, and any failure switches it to its error
 * state. Any value on teacherLiveData also shows the error state.
 */
package com.melterio.sdk.code.ui.teainfo

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.common.setClickAction
import com.melterio.sdk.R
import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.code.ui.teainfo.item.EvaluateViewBinder
import com.melterio.sdk.code.viewModel.TeacherViewModel
import com.melterio.sdk.widget.BaseListView
import initializer.ActivityInitializer
import statusbar.StatusBarUtil

class EvaluateActivity : AppCompatActivity() {
    private val teacherViewModel: TeacherViewModel by lazy {
        ViewModelProvider(this).get(TeacherViewModel::class.java)
    }

    /**
     * Stays empty when no user id is passed, and then onCreate finishes the activity.
     */
    private var uid = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_evaluate_activity)
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
        StatusBarUtil.fitStatusBar(this, findViewById(R.id.rl_top))

        uid = intent.getStringExtra("uid").orEmpty()
        // A missing or empty extra closes the activity before initView, so no request is made
        // without an id.
        if (TextUtils.isEmpty(uid)) {
            finish()
            return
        }

        initView()
    }

    private fun initView() {
        findViewById<View>(R.id.left).setClickAction { onBackPressed() }
        findViewById<TextView>(R.id.title).text = getString(R.string.chat_evaluate_list)
        val baseListView = findViewById<BaseListView>(R.id.baseListView)
        baseListView.adapter.register(
            EvaluateResult::class.java,
            EvaluateViewBinder()
        )
        // The loading state stays until the first result replaces it with data or an error.
        baseListView.statusView.showLoading()

        // Later pages are fetched with the page number the list view supplies.
        baseListView.setOnPageLoadListener { page ->
            teacherViewModel.getEvaluateList(uid, page)
        }
        // A success without data is treated the same as a failure.
        teacherViewModel.evaluateLiveData.observe(this) {
            if (it.success() && it.data != null) {
                baseListView.setData(it.data!!.list)
            } else {
                baseListView.statusView.showError()
            }

        }
        // Any emission shows the error state, whatever its content.
        teacherViewModel.teacherLiveData.observe(this) {
            baseListView.statusView.showError()
        }
        // Starts the first page; the page-load listener above requests the later ones.
        teacherViewModel.getEvaluateList(uid, 1)
    }

    companion object
}
