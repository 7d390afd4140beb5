/*
 * Binds one school course card. It loads the cover with only its top corners rounded and shows the
 * type name and title in one styled line. It prefixes the author name with a fixed label, and on
 * tap opens the same course detail route as CourseContentItem.
 */
package app.school

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.wz.platform.tools.R
import com.wz.platform.tools.school.bean.CourseModel

import app.route.ArouterNavigator

import app.resources.applyCustomColorSpan
import app.resources.dipToPxFloat
import app.resources.setOnClick

import binder.BaseArchiveAdapter

import oms.mmc.fast.multitype.RViewHolder

class SchoolContentItem(
    private val activity: FragmentActivity,
) : BaseArchiveAdapter<CourseModel>() {

    override fun getLayoutId(): Int  = R.layout.school_item_school_content

    override fun onBindViewHolder(holder: RViewHolder, item: CourseModel) {
        val schoolImage = holder.getView<ImageView>(R.id.vSchoolImage)
        val schoolName = holder.getView<TextView>(R.id.vSchoolName)
        val schoolTeacher = holder.getView<TextView>(R.id.vSchoolTeacher)

        val options = RequestOptions()
            .transform(GranularRoundedCorners(10f.dipToPxFloat(), 10f.dipToPxFloat(), 0f, 0f))
        Glide.with(activity)
            .load(item.coverImage)
            .apply(options)
            .into(schoolImage)

        val typeName = item.typeName
        // The type name leads, then a space and the title. A typeName of "Live" and a title of
        // "Basics" give "Live Basics".
        val spannableString = SpannableString("$typeName ${item.title}")
        // The typeName text and a drawable resource are passed in so the leading type name is
        // styled apart from the title.
        spannableString.applyCustomColorSpan(typeName, R.drawable.school_bg_school_type,)

        schoolName.text = spannableString
        // Plain concatenation: a null authorName would be shown as the text "null" after the
        // label.
        schoolTeacher.text = "讲师："+item.authorName

        holder.itemView.setOnClick {
            openCourseDetail(item, it)
        }
    }

    private fun openCourseDetail(item: CourseModel, view: View){
        // The keys and route match CourseContentItem.openCourseDetail, so a change to either
        // bundle should be made in both.
        val bundle = Bundle().apply {
            putInt("author_index",item.authorIndex)
            putString("title",item.title)
            putString("video_cover_image",item.videoCoverImage)
            putString("video_url",item.videoUrl)
        }
        ArouterNavigator.navigate(
            "/tools/course_detail",
            bundle
        )
    }
}
