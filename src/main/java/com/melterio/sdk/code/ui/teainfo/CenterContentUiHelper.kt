/*
 * Builds the rows of a profile screen into the shared items list and registers a view binder on
 * the adapter for each row type. Rows go in this order: a title and the services when there are
 * any, then a comment title and up to five evaluates, then a see-all row or an empty placeholder.
 * The constructor runs the build once, and each later call appends the same rows again. Service
 * taps keep a single selection in selectedId and report it through click.
 */
package com.melterio.sdk.code.ui.teainfo

import android.app.Activity
import android.content.Intent
import app.profile.NoCommentItem
import app.profile.ProfileBundle
import app.profile.StringHolder
import app.profile.TitleHolder
import com.drakeet.multitype.MultiTypeAdapter
import com.melterio.sdk.R
import com.melterio.sdk.code.item.TeacherServerBinder
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.code.ui.teainfo.item.SeeMoreViewBinder
import com.melterio.sdk.code.ui.teainfo.item.TitleViewBinder

class CenterContentUiHelper(
    private val activity: Activity,
    private val item: ProfileBundle,
    private val adapter: MultiTypeAdapter,
    private val items: ArrayList<Any>,
    private val click: (TeacherServiceResult?) -> Unit
) {
    /**
     * Id of the chosen service; deselecting sets it to an empty string rather than null.
     */
    private var selectedId: String? = null

    init {
        populateItems()
    }

    /**
     * 组装数据，放到需要更新的列表
     */
    fun populateItems() {
        adapter.register(TitleHolder::class.java, TitleViewBinder())
        //教师信息
        val user = item.user

        val services = item.services
        if (services != null && services.isNotEmpty()) {
            items.add(TitleHolder(activity.getString(R.string.chat_tea_service)))
            items.addAll(services)
            adapter.register(TeacherServiceResult::class.java, TeacherServerBinder {
                // Tapping the service that is already chosen flips only its own flag and sends
                // null to click.
                if (selectedId == it.id) {
                    //取消
                    selectedId = ""
                    it.isSelect = !it.isSelect
                    click(null)
                    adapter.notifyDataSetChanged()
                } else {
                    // Tapping any other service reports it to click, then the loop marks only the
                    // services with this id as selected and clears all the others.
                    selectedId = it.id
                    selectedId?.let { _ ->
                        click(it)
                    }
                    for (o in items) {
                        if (o is TeacherServiceResult) {
                            o.isSelect = o.id == selectedId
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            })
        }


        items.add(TitleHolder(activity.getString(R.string.chat_tea_user_comment)))
        // For example, 8 evaluates give the first 5 plus a see-all row, while exactly 5 shows all
        // of them with no link.
        if (item.evaluates.size > 5) {
            items.addAll(item.evaluates.subList(0, 5))
            items.add(StringHolder(activity.getString(R.string.chat_see_all_comment)))
        } else {
            items.addAll(item.evaluates)
        }

        // The see-all row opens EvaluateActivity with the user id under "uid", which that activity
        // needs or it closes at once.
        adapter.register(StringHolder::class.java, SeeMoreViewBinder {
            val intent = Intent(activity, EvaluateActivity::class.java)
            intent.putExtra("uid", user.id)
            activity.startActivity(intent)
        })
        // An empty evaluate list gets a placeholder row right after the comment title.
        if (item.evaluates.size == 0) {
            items.add(NoCommentItem())
        }
        adapter.notifyDataSetChanged()
    }
}
