/*
 * Hosts a TeacherListFragment under a title bar, passes the launching intent's extras to it as
 * arguments, and wires the left button to back navigation.
 */
package com.melterio.sdk.code.ui.list

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melterio.sdk.R
import initializer.ActivityInitializer
import statusbar.StatusBarUtil
import app.common.setClickAction

class TeacherListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_teacher_list_activity)
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
        StatusBarUtil.fitStatusBar(this, findViewById(R.id.rl_top))
        val fragment = TeacherListFragment()
        fragment.arguments = intent.extras
        // On recreation the fragment manager restores the earlier fragment by itself, so adding
        // only on a fresh start keeps a single copy in R.id.fragment.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fragment, fragment).commit()
        findViewById<android.view.View>(R.id.left).setClickAction {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title).text = getString(R.string.chat_teacher_list)
    }

}
