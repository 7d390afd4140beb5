/*
 * Centered popup that lets the user pick between a user identity and a teacher identity. On
 * creation it makes both layouts click targets and asks the FlutterBoost service, if one is
 * available, for the teacher-certification state, which decides the highlighted option. Picking an
 * option dismisses the dialog, sets the service's debug flag (false for user, true for teacher)
 * and invokes chooseIdentityCallBack one second later on the main thread. The teacher option
 * requires a login and otherwise opens the login screen instead.
 */
package com.wz.platform.home.ui.dialog

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.R
import com.wz.platform.service.modules.FlutterBoostService
import user.UserManager
import locator.ServiceLocator

class BountyChangeIdentityDialog(private val context: FragmentActivity, private val chooseIdentityCallBack: () -> Unit) : CenterPopupView(context),
    View.OnClickListener {

    override fun getImplLayoutId(): Int = R.layout.dialog_change_identity

    /**
     * Both stay null until onCreate looks them up, which is why every use goes through safe calls.
     */
    private var userLayout : ConstraintLayout? = null
    private var teacherLayout : ConstraintLayout? = null

    override fun onCreate() {
        super.onCreate()
        userLayout = findViewById(R.id.vIdentity_UserLayout)
        teacherLayout = findViewById(R.id.vIdentity_TeacherLayout)
        userLayout?.setOnClickListener(this)
        teacherLayout?.setOnClickListener(this)
        // The certification state arrives through the lambda. If getFlutterBoostService returns
        // null, no highlight is applied and both layouts keep the backgrounds set in the layout
        // file.
        ServiceLocator.getInstance().getFlutterBoostService()?.checkLogin { isTeacherCert -> applyIdentitySelection(isTeacherCert) }
    }

    private fun applyIdentitySelection(isTeacherCert: Boolean) {
        updateIdentityBackground(isTeacherCert)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.vIdentity_UserLayout -> {
                updateIdentityBackground(false)
                dismiss()
                ServiceLocator.getInstance().getFlutterBoostService()?.setDebug(false)
                // The callback is posted to the main looper 1000ms after dismiss, so it runs on
                // the UI thread.
                Handler(Looper.getMainLooper()).postDelayed({
                    invokeUserCallback()
                }, 1000)
            }

            R.id.vIdentity_TeacherLayout -> {
                if(UserManager.getInstance().isLogin){
                    dismiss()
                    ServiceLocator.getInstance().getFlutterBoostService()?.setDebug(true)
                    Handler(Looper.getMainLooper()).postDelayed({
                        invokeTeacherCallback()
                    }, 1000)
                } else {
                    // When not logged in, the dialog stays open and nothing else happens, so the
                    // teacher option has to be tapped again after logging in.
                    UserManager.getInstance().getLoginService().openLogin(context)
                }
            }
        }
    }

    private fun invokeUserCallback() {
        chooseIdentityCallBack.invoke()
    }

    private fun invokeTeacherCallback() {
        chooseIdentityCallBack.invoke()
    }

    /**
     * true gives the teacher layout the pressed background and the user layout the normal one.
     * false does the reverse.
     */
    private fun updateIdentityBackground(isTeacherCert:Boolean) {
        if(isTeacherCert){
            userLayout?.setBackgroundResource(R.drawable.community_change_identity_bg_normal)
            teacherLayout?.setBackgroundResource(R.drawable.community_change_identity_bg_pressed)
        } else {
            userLayout?.setBackgroundResource(R.drawable.community_change_identity_bg_pressed)
            teacherLayout?.setBackgroundResource(R.drawable.community_change_identity_bg_normal)
        }
    }
}
