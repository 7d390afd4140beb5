package com.velviria.bountycommunity.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.bountycommunity.R
import com.velviria.bountycommunity.bean.TeacherInviteBean
import com.velviria.bountycommunity.databinding.ItemFollowLayoutBinding
import com.velviria.bountycommunity.user.activity.FollowListActivity
import com.velviria.bountycommunity.utils.DialogUtils
import com.velviria.bountycommunity.utils.UserIdentityManager
import callback.Callback
import user.UserManager
import config.ConfigKeys
import remoteconfig.RemoteConfig
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.util.JsonUtils
import app.resources.getResString
import app.resources.setOnClick
import app.image2.ImageLoaderHolder
import base.BaseBindingAdapter

class ItemFollowViewBinder(private val context: FragmentActivity,
                           val onFollowResult: Callback<Unit>,
                           private val callback:(action:Int, bean:TeacherInviteBean)->Unit) : BaseBindingAdapter<TeacherInviteBean, ItemFollowLayoutBinding>() {
    companion object

     /**
      * Exposes the constructor's context as the activity that the navigation helpers receive.
      */
     val activity: FragmentActivity
        get() = context

    override fun bind(binding: ItemFollowLayoutBinding?, item: TeacherInviteBean, holder: RViewHolder) {
        binding?.apply {
            // Read again on every bind. The config string defaults to JSON with timEnable true,
            // and if the key is missing from the parsed JSON the value falls back to false.
            val timEnable :Boolean =  JsonUtils.getBoolean(RemoteConfig.getInstance().getString(ConfigKeys.timConfigKey(), """{"timEnable":true}"""), "timEnable", false)
            ImageLoaderHolder.getInstance().loader?.loadImageRounded(context, item.avatar, binding.vFollowItemAvatar, R.drawable.community_identity_user)
            binding.vFollowItemName.text = item.name
            binding.vFollowItemIntro.text = item.intro()
             // True when timEnable is off or the current user is a teacher. For example, timEnable
             // on with a non-teacher user gives false, so the follow list shows consult.
             var isTecList =!(timEnable && !UserIdentityManager.getInstance().isTeacher())
            val isFansList = (context as FollowListActivity).viewModel.fansList
            // In the fans list, teacher rows get no button and other rows get consult. The follow
            // list always shows a button, labelled invite or consult according to isTecList.
            if (isFansList){
                if (item.isTeacherFlag()){
                    //老师
                    binding.vFollowItemBtn.visibility = View.GONE
                }else{
                    //咨询
                    binding.vFollowItemBtn.visibility = View.VISIBLE
                    binding.vFollowItemBtn.text = getResString(R.string.community_consult)
                }
            }else{
                binding.vFollowItemBtn.visibility = View.VISIBLE
                if (isTecList){
                    //邀请回答
                    binding.vFollowItemBtn.text = getResString(R.string.community_invite)
                }else{
                    //咨询
                    binding.vFollowItemBtn.text = getResString(R.string.community_consult)

                }

            }

            binding.vFollowItemBtn.setOnClickListener {
                // Action 3 means consult and 2 means invite; the long press below sends 1.
                val action = if (isFansList){
                    3 // 咨询
                }else{
                    if (isTecList)
                        2 // teacher invite 邀请回答
                    else
                        3 // follow 咨询
                }
                callback.invoke(action, item)
            }


            holder.itemView.setOnClick {
                if (isFansList) {
                    // In the fans list only teacher rows navigate, and only while timEnable is on;
                    // other fan rows ignore taps.
                    if (timEnable && item.isTeacherFlag()) {
                        CommunityIntentHelper.goTeacherHomeForFollowStatus(activity, item.userId, onFollowResult::invoke)
                    }
                }else{
                    if (timEnable){
                        CommunityIntentHelper.goTeacherHomeForFollowStatus(activity, item.teacherUserId, onFollowResult::invoke)
                    }else{
                        // Passes whether the row's teacher is the logged-in user.
                        CommunityIntentHelper.goMasterCenterForFollowStatus(activity, item.teacherUserId, UserManager.getInstance().userId == item.teacherUserId, onFollowResult::invoke)

                    }
                }

            }

            holder.itemView.setOnLongClickListener {
                if (isFansList) {
                } else {
                    DialogUtils.showConfirmDialog(context, "是否取消关注老师") {
                        callback.invoke(1,item)
                    }
                }

                // The long press is consumed in both lists, so in the fans list it is swallowed
                // without any action.
                return@setOnLongClickListener true
            }
        }
    }

    override fun createBinding(
        context: Context,
        parent: ViewGroup,
    ): ItemFollowLayoutBinding = ItemFollowLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
}
