/*
 * Shows the extra-actions bottom panel of a chat room as a RecyclerView of icon-and-label entries,
 * each tied to a MorePanelType flag. The construction inflates the layout, wires the adapter and
 * fills the default entry list. Clicks travel from MorePanelViewBinder to the callback stored by
 * setActionCallBack as the entry's flag string. mItems is shared by both list builders, so
 * whichever of refreshItems, setHideRecommend or refreshForTeacher runs last decides what is
 * shown. The panel height is recomputed from the keyboard height on every visibility change, and
 * reset hides the panel through a posted runnable.
 */
package com.velviria.chatroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.resources.getResString as getString
import app.resources.setOnClick
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.velviria.bountycommunity.utils.FeatureSwitch
import com.velviria.chatroom.R
import com.velviria.chatroom.code.MorePanelType
import com.velviria.chatroom.code.ui.teainfo.model.TeaConsultInfoResult
import com.velviria.chatroom.util.DimenUtils
import com.velviria.chatroom.util.KeyboardStatsReporter
import com.velviria.chatroom.util.keyboard.BottomPanel

@StabilityInferred(parameters = 0)
class CMorePanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), BottomPanel {

    /**
     * The adapter wraps this same list instance, so every rebuild clears it in place and then
     * calls notifyDataSetChanged.
     */
    private val mItems by lazy { arrayListOf<Any>() }
    private val mAdapter by lazy { MultiTypeAdapter(mItems) }
    /**
     * Only refreshItems reads this flag. The teacher list ignores it.
     */
    private var hideRecommend: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_room_layout_more_panel, this, true)
        // Inflation must come first, because initRecyclerView looks up recycler_view inside the
        // inflated layout.
        setup()
    }

    private fun setup() {
        initRecyclerView()
        refreshItems()
    }

    /**
     * Builds the default list in a fixed order: picture, take photo, service recommend unless
     * hidden, question history when FeatureSwitch is on, and message history. For example, with
     * hideRecommend true and the switch off, three entries remain.
     */
    private fun refreshItems() {
        mItems.clear()
        mItems += MenuItem(
            "图片", R.drawable.chat_ic_bottom_panel_picture_gallery, "", MorePanelType.PICTURE.flag
        )
        mItems += MenuItem(
            "拍照",
            R.drawable.chat_ic_bottom_panel_take_picture,
            "",
            MorePanelType.TAKE_PHOTO.flag
        )
        if (!hideRecommend) {
            mItems += MenuItem(
                getString(R.string.chat_bottom_menu_recommend),
                R.drawable.chat_ic_bottom_panel_service_recommend,
                "",
                MorePanelType.SERVICE_RECOMMEND.flag
            )
        }
        if (FeatureSwitch.isEnabled()) {
            mItems += MenuItem(
                getString(R.string.chat_bottom_menu_history),
                R.drawable.chat_ic_bottom_panel_question_history,
                "",
                MorePanelType.QUESTION_HISTORY.flag
            )
        }
        mItems += MenuItem(
            getString(R.string.chat_bottom_message_history),
            R.drawable.chat_ic_bottom_panel_message_history,
            "",
            MorePanelType.MSG_HISTORY.flag
        )
        mAdapter.notifyDataSetChanged()
    }

    private fun initRecyclerView() {
        // The lambda reads actionCallBack when a click happens, not when it is registered. A
        // callback set later still receives flags, and a null callback makes clicks do nothing.
        mAdapter.register(MenuItem::class.java, MorePanelViewBinder { actionCallBack?.invoke(it) })
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
    }

    /**
     * Subtracts 56dp from the reported keyboard height. For example, a report of 800 px at a
     * density of 3 gives 800 - 168 = 632 px.
     */
    override fun getPanelHeight(): Int {
        val rect = KeyboardStatsReporter.getKeyboardHeight(rootView)
        return rect - DimenUtils.dp2px(context, 56F)
    }

    /**
     * Only icon, name and flag are read by the binder shown here. imageUrl is carried but not
     * displayed.
     */
    @StabilityInferred(parameters = 0)
    class MenuItem(
        val name: String,
        val icon: Int,
        val imageUrl: String = "",
        val flag: String
    )

    @StabilityInferred(parameters = 1)
    class MorePanelViewBinder(val callback: ((String) -> Unit)? = null) :
        ItemViewBinder<MenuItem, MorePanelViewBinder.ViewHolder>() {

        /**
         * The click listener is set again on every bind, so a recycled holder fires the flag of
         * the item it currently shows.
         */
        override fun onBindViewHolder(holder: ViewHolder, item: MenuItem) {
            holder.coverView.setImageResource(item.icon)
            holder.nameView.text = item.name
            holder.itemView.setOnClick {
                callback?.invoke(item.flag)
            }
        }

        /**
         * The item view is not attached to the parent here. RecyclerView attaches it itself.
         */
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
            return ViewHolder(
                inflater.inflate(
                    R.layout.chat_room_more_panel_item_layout, parent, false
                )
            )
        }

        @StabilityInferred(parameters = 0)
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val coverView: ImageView = itemView.findViewById(R.id.cover)
            val nameView: TextView = itemView.findViewById(R.id.name)
        }
    }

    /**
     * 老师端
     */
    fun refreshForTeacher(result: TeaConsultInfoResult?) {
        // A null result or a non-teacher leaves the current list unchanged. A teacher gets a fixed
        // six-entry list that ignores hideRecommend and FeatureSwitch.
        if (result != null && result.userIsTeacher()) {
            mItems.clear()
            mItems += MenuItem(
                "图片",
                R.drawable.chat_ic_bottom_panel_picture_gallery,
                "",
                MorePanelType.PICTURE.flag
            )
            mItems += MenuItem(
                "拍照",
                R.drawable.chat_ic_bottom_panel_take_picture,
                "",
                MorePanelType.TAKE_PHOTO.flag
            )
            mItems += MenuItem(
                "发送服务", R.drawable.chat_ic_bottom_panel_send_server,
                "", MorePanelType.SEND_SERVICE.flag
            )
            mItems += MenuItem(
                "查看八字",
                R.drawable.chat_ic_bottom_panel_check_bazi,
                "",
                MorePanelType.CHECK_BAZI.flag
            )
            mItems += MenuItem(
                "查看紫微",
                R.drawable.chat_ic_bottom_panel_check_elrevan,
                "",
                MorePanelType.CHECK_ELREVAN.flag
            )
            mItems += MenuItem(
                getString(R.string.chat_bottom_message_history),
                R.drawable.chat_ic_bottom_panel_message_history,
                "",
                MorePanelType.MSG_HISTORY.flag
            )
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * This rebuilds the default list, so calling it after refreshForTeacher replaces the teacher
     * entries.
     */
    fun setHideRecommend(hide: Boolean) {
        this.hideRecommend = hide
        refreshItems()
    }

    /**
     * Holds the flag receiver for panel clicks. The binder reaches it through the lambda
     * registered in initRecyclerView.
     */
    private var actionCallBack: ((flag: String) -> Unit)? = null

    /**
     * This runs for visibility changes of this view or of any ancestor, shown as changedView. It
     * resets the width to match the parent and the height to the current panel height.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        val lp: ViewGroup.LayoutParams = layoutParams
        lp.width = LayoutParams.MATCH_PARENT
        lp.height = getPanelHeight()
        layoutParams = lp
    }

    /**
     * The hide is posted with zero delay, so it runs on a later message-loop pass and not inside
     * the caller.
     */
    override fun reset() {
        postDelayed(hidePanelRunnable, 0L)
    }

    /**
     * A single runnable instance, so every reset posts the same object.
     */
    private val hidePanelRunnable: Runnable = Runnable { hidePanel() }

    private fun hidePanel() {
        visibility = View.GONE
    }

    fun setActionCallBack(callback: ((flag: String) -> Unit)?) {
        this.actionCallBack = callback
    }

}
