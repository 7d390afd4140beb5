/*
 * Shows the signed-in user's VIP membership screen on top of the list-driven `BaseAdActivity`.
 * `onConfigList` sets the layout, title and refresh behaviour. `bindBCPageViewModel` supplies a
 * `VipPrivilegeViewModel` fed with the page params, and `getPageId` returns a fixed page id.
 * `initView` fills a header with the nickname and avatar from `UserManager` and the VIP end date
 * from `VipManager`. A renew button closes this screen and calls `VipNavigator.openVip`.
 */
package com.wz.platform.vip.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.wz.platform.vip.R
import com.wz.platform.vip.viewmodel.VipPrivilegeViewModel
import config.AdConfig
import dateutil.DateUtil as DateUtils
import app.resources.dipToPxInt
import app.image.ImageLoader
import initializer.ActivityInitializer
import oms.mmc.bcpage.base.BaseAdActivity
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fastlist.view.TopBarView
import nl.VipNavigator
import user.UserManager
import vip.VipManager

class VipPrivilegeActivity : BaseAdActivity() {

    /**
     * Changes the shared `AdConfig`: this layout, a fixed title, and pull-to-refresh turned off.
     */
    override fun onConfigList(adConfig: AdConfig) {
        super.onConfigList(adConfig)
        adConfig.run {
            setLayoutId(R.layout.activity_vip_privilege)
            setTitle("我的会员")
            setEnableRefresh(false)
        }
    }

    override fun initListView() {
        super.initListView()
        // The extra linear vertical item decoration, sized with 90dp converted to pixels, is added
        // only when a user is signed in.
        if (UserManager.getInstance().userInfo != null) {
            getFastListView()?.apply {
                vRecyclerView?.addItemDecoration(
                    ItemDecoration(0, 0, 0, 90.dipToPxInt(), "linear_vertical_type", 0)
                )
            }
        }
    }

    override fun bindBCPageViewModel(): BaseBCPageViewModel {
        // `viewModels()` returns an activity-scoped instance that survives configuration changes;
        // page params are set on it before the base class uses it.
        val vm: VipPrivilegeViewModel by viewModels()
        return vm.apply {
            setPageInfo(getPageParams())
        }
    }

    override fun getPageId(): String {
        return "597"
    }

    override fun initView() {
        super.initView()
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
        findViewById<TopBarView>(R.id.topBarView).setNeedStatusBarHeight(true)

        val ivAvatar = findViewById<ImageView>(R.id.ivAvatar)
        val tvName = findViewById<TextView>(R.id.tvName)
        val tvVipEndDate = findViewById<TextView>(R.id.tvVipEndDate)
        // `userInfo` may be null; the null-safe reads then set an empty name and pass a null image
        // URL to the loader.
        val talvavanUserInFo = UserManager.getInstance().userInfo

        tvName.run {
            text = talvavanUserInFo?.nickName
        }

        // Formats the `VipManager` end time with the pattern `yyyy年MM月dd日` after the `有效期至`
        // prefix.
        tvVipEndDate.run {
            text = "有效期至${
                DateUtils.formatDate(VipManager.getInstance().getEndTime(), "yyyy年MM月dd日")
            }"
        }

        ImageLoader.getInstance().loadImage(
            this, talvavanUserInFo?.avatar, ivAvatar, com.wz.platform.archive.R.drawable.archive_avatar_male
        )

        // Finishing first keeps this screen off the back stack once `VipNavigator.openVip` opens
        // the next one.
        findViewById<View>(R.id.tvRenewVIP).setOnClickListener {
            finish()
            VipNavigator.openVip(this)
        }

    }

}
