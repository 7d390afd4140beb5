/*
 * Lets the user pick between identity 0 and identity 1, stores the choice through BountyConfig and
 * reports it to chooseIdentityCallBack. onCreate finds the two layouts and highlights the stored
 * identity. The layouts are nullable, so updateIdentityBackground does nothing before onCreate
 * runs. Choosing the user layout takes effect at once. Choosing the teacher layout first needs a
 * login, then a certification reply from YuanBaoRepository, which decides what is stored.
 */
package com.velviria.bountycommunity.yuanbao.dialog

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.utils.BountyConfig
import com.velviria.bountycommunity.yuanbao.YuanBaoRepository
import toast.ToastUtils
import user.UserManager

class ChangeIdentityDialog(private val context: FragmentActivity, private var chooseIdentityCallBack: (Int) -> Unit) :
    CenterPopupView(context), View.OnClickListener {

    private var userLayout: ConstraintLayout? = null
    private var teacherLayout: ConstraintLayout? = null

    override fun onCreate() {
        super.onCreate()

        userLayout = findViewById(R.id.vIdentity_UserLayout)
        teacherLayout = findViewById(R.id.vIdentity_TeacherLayout)
        userLayout?.setOnClickListener(this)
        teacherLayout?.setOnClickListener(this)

        val identity = BountyConfig.getIdentity()
        updateIdentityBackground(identity)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_change_identity
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.vIdentity_UserLayout) {
            updateIdentityBackground(0)
            BountyConfig.setIdentity(0)
            chooseIdentityCallBack.invoke(0)
            dismiss()
        } else if (v?.id == R.id.vIdentity_TeacherLayout) {
            // A logged-out user is sent to login while the dialog stays open, with nothing stored
            // or reported.
            if (!UserManager.getInstance().isLogin) {
                UserManager.getInstance().getLoginService().openLogin(context)
                return
            } else {
                YuanBaoRepository.getTeacherCertified { bean, error ->
                    // A failed request shows its error and leaves the identity and the dialog as
                    // they were, so the user can choose again.
                    if (bean == null) {
                        ToastUtils.show(context, error)
                        return@getTeacherCertified
                    }
                    // The teacher layout is highlighted for any non-null reply, even when the
                    // stored identity ends up as 0.
                    updateIdentityBackground(1)

                    // States 1 and 3 show the server message and store 0 without calling the
                    // callback. Only state 2 stores 1 and reports it. Any other state, including
                    // missing data, stores 0 and opens the certification screen.
                    if ((bean?.data?.state == 1) || (bean?.data?.state == 3)) {
                        ToastUtils.show(context, bean.msg)
                        BountyConfig.setIdentity(0)
                    } else if (bean?.data?.state == 2) {
                        BountyConfig.setIdentity(1)
                        chooseIdentityCallBack.invoke(1)
                    } else {
                        ToastUtils.show(context, "您还不是命理咨询师，请去认证")
                        BountyConfig.setIdentity(0)
                        CommunityIntentHelper.goCertifiedTeacher(context)
                    }
                    // Runs for every non-null reply, so the popup closes whichever branch ran.
                    dismiss()
                }
            }
        }
    }

    private fun updateIdentityBackground(identity: Int) {
        if (identity == 0) {
            userLayout?.setBackgroundResource(R.drawable.community_change_identity_bg_pressed)
            teacherLayout?.setBackgroundResource(R.drawable.community_change_identity_bg_normal)
        } else {
            userLayout?.setBackgroundResource(R.drawable.community_change_identity_bg_normal)
            teacherLayout?.setBackgroundResource(R.drawable.community_change_identity_bg_pressed)
        }
    }
}
