/*
 * Binds one course row in a list. It loads the cover with rounded corners, shows the title and
 * type name, and on tap opens the /tools/course_detail route with a bundle built from the item.
 */
package app.school

import android.os.Bundle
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

import app.resources.dipToPxFloat
import app.resources.setOnClick

import binder.BaseArchiveAdapter

import oms.mmc.fast.multitype.RViewHolder

class CourseContentItem(
    private val activity: FragmentActivity,
) : BaseArchiveAdapter<CourseModel>() {

    override fun getLayoutId(): Int  = R.layout.school_item_course_content

    override fun onBindViewHolder(holder: RViewHolder, item: CourseModel) {
        val courseImage = holder.getView<ImageView>(R.id.vCourseImage)
        val courseName = holder.getView<TextView>(R.id.vCourseName)
        val courseDesc = holder.getView<TextView>(R.id.vCourseDesc)

        // All four corners get the same 6dp radius, which is converted to pixels first, since
        // GranularRoundedCorners takes pixel values.
        val options = RequestOptions()
            .transform(GranularRoundedCorners(6f.dipToPxFloat(), 6f.dipToPxFloat(), 6f.dipToPxFloat(), 6f.dipToPxFloat()))
        // Glide.with(activity) ties the image request to the activity's lifecycle.
        Glide.with(activity)
            .load(item.coverImage)
            .apply(options)
            .into(courseImage)

        courseName.text = item.title
        // The second line shows the course type name, not a description field.
        courseDesc.text = item.typeName

        holder.itemView.setOnClick {
            openCourseDetail(item, it)
        }
    }

    private fun openCourseDetail(item: CourseModel, view: View){
        // Only these four fields travel to the detail route, not the whole CourseModel, so any
        // extra field the detail screen needs must be added here under its key.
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
