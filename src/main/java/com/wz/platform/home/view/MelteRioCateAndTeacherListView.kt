/*
 * Shows a row of category tabs above teacher cards, inside one status view. setData rebuilds the
 * tabs from a fixed hot category plus the server's top and child categories, then selects the
 * requested one. That selection runs through the tab listener into selectCate, which reports the
 * category id through changeCateCallback before the teacher cards are drawn. One card is inflated
 * per list entry. Tapping a card opens the SDK teacher detail, while its consult icon starts a
 * chat and notifies onExternalPrivateConsultClick.
 */
package com.wz.platform.home.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.dipToPxInt
import app.resources.getFormattedString
import app.resources.getResString
import app.resources.setOnClick
import com.google.android.material.tabs.TabLayout
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.TeacherCateResult
import com.melterio.sdk.code.model.http.TeacherListResult
import com.wz.platform.home.R
import com.wz.platform.home.bean.ConfigAdMelteRioTeacherItemBean
import com.wz.platform.home.databinding.ItemMelterioChatTeacherListInRecommendBinding
import com.wz.platform.home.databinding.ViewMelterioCateTeacherListBinding
import app.image.ImageLoader
import oms.mmc.fastlist.view.StatusView
import tabs.TabSelectedAdapter

class MelteRioCateAndTeacherListView : ConstraintLayout {

    /** 切换分类的回调 */
    var changeCateCallback: ((cateId: String) -> Unit)? = null
    /**
     * Receives the teacher uid after the SDK chat has been started from a card's consult icon.
     */
    var onExternalPrivateConsultClick: ((String) -> Unit)? = null

    private val binding: ViewMelterioCateTeacherListBinding
    private val inflater: LayoutInflater
    /**
     * Stays -1 until a tab is selected, and is assigned even when the index lies outside
     * cateItems.
     */
    private var selectedCateIndex = -1
    /**
     * Keeps the last valid category id; an out-of-range index leaves it unchanged.
     */
    private var selectedCateId = ""
    private val cateItems = ArrayList<TeacherCateResult.ItemModel>()
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflater = LayoutInflater.from(context)
        binding = ViewMelterioCateTeacherListBinding.bind(
            inflater.inflate(R.layout.view_melterio_cate_teacher_list, this, true)
        )
        // Every selection, whether from a tap or from setupCateTabs, reaches selectCate by tab
        // position.
        tabSelectedListener = object : TabSelectedAdapter() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let { selectCate(it.position) }
            }
        }
        binding.tabLayout.addOnTabSelectedListener(tabSelectedListener!!)
    }

    /**
     * 设置数据
     */
    fun setData(itemBean: ConfigAdMelteRioTeacherItemBean) {
        // The tabs are built first, so changeCateCallback fires for the selected category before
        // the teacher list below is rendered.
        setupCateTabs(itemBean.cateInfo, itemBean.selectedCateId)

        val model = itemBean.teacherList
        // A null list sets status 0. A non-null list sets 2 here, and setupTeacherListInfo
        // switches it to 1 when the list is empty.
        if (model != null) {
            binding.statusView.changeStatus(2)
            setupTeacherListInfo(model)
        } else {
            binding.statusView.changeStatus(0)
        }
    }

    /**
     * 更新分类显示
     */
    private fun setupCateTabs(cateInfo: TeacherCateResult, selectedCateId: String) {
        binding.tabLayout.removeAllTabs()

        val cateList = buildCateList(cateInfo)
        cateItems.clear()
        cateItems.addAll(cateList.filter { it.getId() != null })

        // findLast picks the last category carrying the requested id; for example, ids 0, 12, 12
        // with 12 requested give index 2. With no match it falls back to 0, the hot entry. That
        // entry is always present, so getTabAt(index) always finds a tab.
        val index = cateItems.indices.findLast { cateItems[it].getId() == selectedCateId } ?: 0
        cateItems.forEachIndexed { _, cate ->
            addCateTab(binding.tabLayout, cate)
        }

        // Tabs are added unselected, so selectTab here fires the callback once, for index.
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(index))
    }

    /**
     * 构建分类列表
     */
    private fun buildCateList(cateInfo: TeacherCateResult): ArrayList<TeacherCateResult.ItemModel> {
        val list = ArrayList<TeacherCateResult.ItemModel>()

        // 添加默认分类
        list.add(
            TeacherCateResult.ItemModel().apply {
                // Id 0 marks the fixed hot entry, which always comes ahead of the server
                // categories.
                setId("0")
                setName(getResString(R.string.home_recommend_melterio_hot))
            }
        )

        // 添加 top 分类
        list.addAll(cateInfo.getTop() ?: arrayListOf())

        // 添加 child 分类
        list.addAll(cateInfo.getChild() ?: arrayListOf())

        return list
    }

    /**
     * 添加分类 Tab
     */
    private fun addCateTab(tabLayout: TabLayout, cate: TeacherCateResult.ItemModel) {
        // Categories with a null id get no tab; setupCateTabs keeps them out of cateItems so tab
        // positions stay aligned.
        if (cate.getId() == null) return

        val tab = tabLayout.newTab().setText(cate.getName())
        tabLayout.addTab(tab, false)

        // The cast relies on tab views sitting in TabLayout's LinearLayout strip. A 10dp end
        // margin spaces the tabs.
        val layoutParams = tab.view.layoutParams as LinearLayout.LayoutParams
        layoutParams.marginEnd = 10.dipToPxInt()
        tab.view.layoutParams = layoutParams
    }

    /**
     * 选择分类
     */
    fun selectCate(index: Int) {
        selectedCateIndex = index
        if (index in cateItems.indices) {
            selectedCateId = cateItems[index].getId() ?: ""
        }
        changeCateCallback?.invoke(selectedCateId)
    }

    /**
     * 更新老师列表信息
     */
    private fun setupTeacherListInfo(model: HttpListModel<TeacherListResult>) {
        // An empty list hides the card container and sets status 1.
        if (model.getList().isEmpty()) {
            binding.statusView.changeStatus(1)
            binding.llTeacherList.visibility = GONE
        } else {
            binding.statusView.changeStatus(2)
            binding.llTeacherList.visibility = VISIBLE
            // Old cards are cleared, so repeated setData calls do not stack them.
            binding.llTeacherList.removeAllViews()

            // Each entry adds one card. An entry with a null teacher still adds its inflated card,
            // left unbound.
            model.getList().forEach { result ->
                val view = inflater.inflate(
                    R.layout.item_melterio_chat_teacher_list_in_recommend,
                    null,
                    false
                )
                // The card is inflated with no parent, so its root's layout attributes are not
                // applied. addView gives it the container's default params instead.
                val itemBinding = ItemMelterioChatTeacherListInRecommendBinding.bind(view)

                // Image loading and both click handlers cast the context to Activity, so this view
                // must be created with an Activity context.
                result.getTeacher()?.let { teacher ->
                    itemBinding.run {
                        // 加载头像
                        ImageLoader.getInstance()
                            .getLoader()
                            .loadUrlImageToRound(
                                context as Activity,
                                ivAvatar,
                                teacher.getAvatar(),
                                R.drawable.home_mine_avatar
                            )

                        // 设置基本信息
                        tvName.text = teacher.getNickname()
                        tvIntroduce.text = teacher.getIntroduce()

                        // 设置职称
                        if (!TextUtils.isEmpty(teacher.getJob_title())) {
                            tvJobTitle.visibility = VISIBLE
                            tvJobTitle.text = teacher.getJob_title()
                        } else {
                            tvJobTitle.visibility = GONE
                        }

                        // 设置从业年限
                        tvJobYear.text = getFormattedString(
                            com.melterio.sdk.R.string.chat_ask_question_job_year,
                            teacher.getYear()
                        )

                        // 设置私聊咨询按钮点击事件
                        ivPrivateConsult.setOnClick {
                            // Starts the chat first, then passes the teacher uid to the external
                            // listener.
                            MelteRioSdk.startChat(context as Activity, teacher.getUid())
                            onExternalPrivateConsultClick?.invoke(teacher.getUid())
                        }

                        // 设置卡片点击事件
                        root.setOnClick {
                            MelteRioSdk.openTeacherDetail(context as Activity, teacher.getUid())
                        }
                    }
                }
                binding.llTeacherList.addView(view)
            }
        }
    }

    /**
     * This runs whenever any direct child is removed from this layout. After it, tab selections no
     * longer reach selectCate or changeCateCallback.
     */
    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        tabSelectedListener?.let { binding.tabLayout.removeOnTabSelectedListener(it) }
    }
}
