/*
 * Renders each TeacherBean as a teacher card. The holder subclasses RViewHolder and gets its typed
 * views once through getView. Binding fills the avatar, name, introduction, an optional job title,
 * work years, a score clamped to zero through five and shown both as stars and as text, and the
 * answer count. The card has two click targets: the private-consult icon starts a chat with the
 * teacher's uid, and the row itself opens the teacher's home page for that uid.
 */
package com.melterio.sdk.code.item

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.loadImage
import app.common.setClickAction
import com.drakeet.multitype.ItemViewBinder
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.http.TeacherListResult
import com.melterio.sdk.widget.LImageView
import com.melterio.sdk.widget.LingjiRatingBar

class SearchTeacherListBinder(val activity: Activity) : ItemViewBinder<TeacherListResult.TeacherBean, SearchTeacherListBinder.ViewHolder>() {

    /**
     * The fields are resolved when the holder is built, so the layout chat_teacher_list_item must
     * contain every one of these ids.
     */
    class ViewHolder(itemView: View) : RViewHolder(itemView) {
        val avatarView: LImageView = getView(R.id.avatar)
        val nicknameView: TextView = getView(R.id.tv_nickname)
        val signView: TextView = getView(R.id.tvSign)
        val ratingBar: LingjiRatingBar = getView(R.id.rb_score)
        val scoreView: TextView = getView(R.id.tv_score)
        val serviceCountView: TextView = getView(R.id.tv_service_count)
        val jobTitleView: TextView = getView(R.id.tv_job_title)
        val workYearView: TextView = getView(R.id.tv_work_year)
        val privateConsultView: ImageView = getView(R.id.iv_private_consult)

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        //Inflate the layout, initialize the View
        val view = inflater.inflate(R.layout.chat_teacher_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, teacher: TeacherListResult.TeacherBean) {
        //绑定数据
        loadImage(holder.avatarView, teacher.getAvatar())
        holder.nicknameView.text = teacher.getNickname()
        holder.signView.text = teacher.getIntroduce()
        // TextUtils.isEmpty counts both null and "" as empty. In that case the job title is hidden
        // and its text cleared, so a reused holder shows no earlier title.
        if (!TextUtils.isEmpty(teacher.getJob_title())) {
            holder.jobTitleView.visibility = View.VISIBLE
            holder.jobTitleView.text = teacher.getJob_title()
        } else {
            holder.jobTitleView.visibility = View.GONE
            holder.jobTitleView.text = ""
        }
        holder.workYearView.text = holder.getString(R.string.chat_ask_question_job_year, teacher.getYear())
        // The score is clamped to the 0 to 5 range: 6.3 becomes 5, -1 becomes 0, and 4.2 stays
        // 4.2. The clamped value feeds both the rating bar and the score text, so the two always
        // agree.
        var score = teacher.getScore().toFloat()
        if (score > 5) {
            score = 5f
        } else if (score < 0) {
            score = 0f
        }
        holder.ratingBar.setRating(score)
        holder.scoreView.text = holder.getString(R.string.chat_ask_teacher_score_desc2, score)
        holder.serviceCountView.text = holder.getString(R.string.chat_ask_teacher_consult_count_tip, teacher.getAnswers())
        // The consult icon has its own listener, separate from the row click set below, and each
        // click leads to a different MelteRioSdk call.
        holder.privateConsultView.setClickAction {
            MelteRioSdk.startChat(activity, teacher.getUid())
        }

        holder.itemView.setClickAction {
            MelteRioSdk.openTeacherHome(activity, teacher.getUid())
        }
    }
}
