/*
 * Binds the profile body from a ProfileBundle: the user's introduction text and a horizontal list
 * of credential images. The credential list and its MultiTypeAdapter belong to the binder, not to
 * a ViewHolder, so every bound row shares one list. Each bind replaces the list's contents and
 * calls notifyDataSetChanged. The honorsBound flag limits the adapter registration and
 * RecyclerView setup to the first bind that has credentials.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.profile.ProfileBundle
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.tabs.TabLayout
import com.melterio.sdk.R
import com.melterio.sdk.code.item.base.RViewHolder
import com.melterio.sdk.code.model.http.TeacherServiceResult

class TeaInfoContentViewBinder(
    private val click: (TeacherServiceResult) -> Unit,
) :
    ItemViewBinder<ProfileBundle, TeaInfoContentViewBinder.ViewHolder>() {

    /**
     * Set to true after the first bind with credentials and never reset.
     */
    private var honorsBound = false

    /**
     * Typed Any so MultiTypeAdapter can choose a binder by class; only String has one registered
     * here.
     */
    private val credentials = ArrayList<Any>()
    private val honorAdapter = MultiTypeAdapter(credentials)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.chat_tea_info_content_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ProfileBundle) {
        val user = item.user
        // The cast requires the row to be hosted with an Activity context; any other context
        // throws ClassCastException.
        val context = holder.itemView.context as Activity

        holder.introduceView.text = user.introduce

        // With null or empty credentials this block is skipped, and the honor list is emptied
        // instead.
        if (user.credentials.isNullOrEmpty().not()) {
            // The honor list is registered and attached only on the first bind
            if (!honorsBound) {
                honorAdapter.register(String::class.java, TeaHonorViewBinder())
                val layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                holder.honorRecycler.layoutManager = layoutManager
                holder.honorRecycler.adapter = honorAdapter
                honorsBound = true
            }

            credentials.clear()
            // The entries are copied into the binder's own list, so later changes to
            // user.credentials reach the adapter only on the next bind.
            credentials.addAll(user.credentials!!)
            honorAdapter.notifyDataSetChanged()
        } else {
            // Clearing here keeps a previously bound user's credentials from lingering when the
            // new user has none.
            credentials.clear()
            honorAdapter.notifyDataSetChanged()
        }
    }

    class ViewHolder(
        itemView: View
    ) : RViewHolder(itemView) {
        private val tabLayout: TabLayout = getView(R.id.tab_layout)
        val introduceView: TextView = getView(R.id.tv_introduce)
        val honorRecycler: RecyclerView = getView(R.id.rv_honor)
        private val serviceRecycler: RecyclerView = getView(R.id.rv_service)
        private val commentRecycler: RecyclerView = getView(R.id.rv_comment)
        private val introduceLayout: LinearLayout = getView(R.id.ll_introduce)
        private val serviceLayout: LinearLayout = getView(R.id.ll_service)
        private val commentLayout: LinearLayout = getView(R.id.ll_comment)

    }
}
