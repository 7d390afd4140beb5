// Stand-in for the in-house login SDK's screen host (a sign-in SDK, not rebuilt): an activity showing
// one of the SDK's screens (in the app's skin where its LoginHandler names one); a screen may show the
// next one of its flow over itself, back returns to it. The one-tap login's "switch account" closes the
// newest by class; a sign-in or sign-out closes them all.
package com.velviria.talvavan.login.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

class LoginDisplayActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        open.add(this)
        if (savedInstanceState == null) {
            val screen = supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra(EXTRA_SCREEN)!!)
            supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commit()
        }
    }

    /** Shows [screen] over the current one. */
    fun show(screen: Fragment) {
        supportFragmentManager.beginTransaction().replace(android.R.id.content, screen).addToBackStack(null).commit()
    }

    override fun onDestroy() {
        open.remove(this)
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_SCREEN = "talvavan_login_screen"
        private val open = ArrayList<LoginDisplayActivity>()

        @JvmStatic
        fun start(context: Context, screen: Class<out Fragment>) {
            val intent = Intent(context, LoginDisplayActivity::class.java).putExtra(EXTRA_SCREEN, screen.name)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** Closes every open login screen. */
        @JvmStatic
        fun finishAll() {
            open.toList().forEach { it.finish() }
            open.clear()
        }
    }
}
