/*
 * Shows each room's result on its own ViewPager page, built from a JSON intent extra, and lets the
 * user save the whole set as a record or rename it. addPagerItems parses the roomTypeList extra as
 * a nested list and flattens it. It then creates one result fragment per room, carrying the room
 * type, its direction and the unlock flag, and it takes degree and fangwei from the room whose
 * type is gate. initView reads recordId from the intent and adds a save button only when that id
 * is 0. A successful save stores the returned id and hides the button, so later saveRecord calls
 * return that id without sending a request. Fragments move between pages through selectRoom, which
 * picks a page by room type, and toNextRoom, which picks the next page in order.
 */
package com.wz.platform.compass.modules.jiajvfengshui.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.resources.getResString
import com.lzy.okgo.callback.StringCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.lzy.okgo.utils.HttpErrorUtil
import com.wz.platform.base.util.StatusBarHelper
import com.wz.platform.compass.R
import com.wz.platform.compass.modules.jiajvfengshui.model.ZaltaRaPositionBean
import com.wz.platform.compass.modules.jiajvfengshui.ui.dialog.RecordSaveDialog
import com.wz.platform.compass.modules.jiajvfengshui.ui.fragment.ZaltaraResultFragment
import com.wz.platform.compass.modules.jiajvfengshui.viewmodel.ZaltaRaConfirmPositionViewModel
import popup.DialogBuilder
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fastpager.base.BaseFastPagerActivity
import org.json.JSONException
import org.json.JSONObject
import pagerconfig.PagerConfig
import pager.PagerItem
import record.RecordApi
import com.google.gson.reflect.TypeToken
import response.HttpResponse
import uiutil.TextViewUtil
import toast.ToastUtils

/**
 * 结果页
 *
 * - 基于 ViewPager2 分页展示各房间结果
 * - 页签文本取自房间的 name
 * - 右上角支持保存记录，保存成功后隐藏
 * - 通过 Intent 传入房间数据 JSON(roomTypeList) 与 recordId
 */
@Route(path = "/jiajvfengshui/result")
class ZaltaRaResultActivity : BaseFastPagerActivity(), ZaltaraResultFragment.RoomSelectListener {
    /**
     * Assigned in initView. On success, the save and edit callbacks hide the first child of its
     * right container, which is the save text added in initView.
     */
    private var topBarView: oms.mmc.fastlist.view.TopBarView? = null

    /**
     * Created the first time showEditDialog is called and reused after that.
     */
    private var editDialog: RecordSaveDialog? = null
    /**
     * Taken from the gate room in addPagerItems and sent with saveRecord; it stays 0 when no room
     * has type gate.
     */
    private var degree = 0
    /**
     * Direction of the gate room. Other classes can read it, but only addPagerItems sets it; it
     * stays empty when there is no gate room.
     */
    var fangwei = ""
        private set
    /**
     * 0 means not saved yet. initView loads it from the intent, and a successful save replaces it
     * with the id the server returns.
     */
    var recordId = 0

    //============================================================
    //=============================  编辑档案弹窗  =========================
    //============================================================

    fun showEditDialog(editId: Int) {
        ensureEditDialog(editId)
        // takeIf skips showDialog while the dialog is already showing, so repeated taps don't open
        // it twice.
        editDialog?.takeIf { !it.isShow }?.showDialog()
    }
    private fun ensureEditDialog(editId :Int) {
        if (editDialog == null) {
            editDialog = RecordSaveDialog(
                context = this,
                title = getResString(R.string.zaltara_edit_as_archives),
                hint = getResString(R.string.zaltara_input_zhaizhu_name_edit_record),
                onConfirm = { name ->
                    editRecord(editId, name)
                }
            )
        }
    }
    //============================================================
    //=============================  保存弹窗  =========================
    //============================================================


    private var saveDialog: RecordSaveDialog? = null
    /**
     * Same lazy, reused dialog. Its confirm passes only the typed name to saveRecord, so no
     * callback is given there.
     */
    private fun ensureSaveDialog() {
        if (saveDialog == null) {
            saveDialog = RecordSaveDialog(
                context = this,
                onConfirm = { name ->
                    saveRecord(name)
                }
            )
        }
    }

    private fun showSaveDialog() {
        ensureSaveDialog()
        saveDialog?.takeIf { !it.isShow }?.showDialog()
    }


    //============================================================
    //=============================  编辑记录  =========================
    //============================================================




    private fun editRecord(
        id: Int,
        name: String
    ) {
        // The loading dialog stays up until onSuccess or onError dismisses it.
        val loading = DialogBuilder.AlertDialogBuilder(this).asLoading(getString(R.string.zaltara_record_editing))
        loading.show()
        RecordApi.editRecord(id, name, object : StringCallback() {
            override fun onSuccess(body: HttpResponse<String?>?) {
                val text = body?.body() ?: return
                try {
                    JSONObject(text).apply {
                        // The body is read as a JSON object, and only a status of ok counts as
                        // success; any other value shows the failure toast.
                        if ("ok" == optString("status")) {
                            ToastUtils.show(R.string.zaltara_edit_toast_text1)
                            topBarView?.rightContainer?.getChildAt(0)?.visibility = View.GONE
                        } else {
                            ToastUtils.show(R.string.zaltara_edit_toast_text2)
                        }
                    }
                } catch (e: JSONException) {
                    // A body that is not valid JSON is handled as a failed edit.
                    e.printStackTrace()
                    ToastUtils.show(R.string.zaltara_edit_toast_text2)
                }
                loading.dismiss()
            }

            override fun onError(response: HttpResponse<String?>?) {
                super.onError(response)
                loading.dismiss()
                ToastUtils.show(R.string.zaltara_edit_toast_text2)
            }
        })
    }

    //============================================================
    //=============================  保存记录  =========================
    //============================================================
    /**
     * 保存记录
     */
    fun saveRecord(name:String, callback: ((Int) -> Unit)? = null) {
        // Once a record id exists, the caller gets it back and no second save request is sent.
        if (recordId != 0) {
            callback?.invoke(recordId)
           return
        }
        val savingLoading = DialogBuilder.AlertDialogBuilder(this).asLoading(getString(R.string.zaltara_record_saving))
        savingLoading.show()
        // The same raw JSON that built the pages is sent as is; it is empty when the extra is
        // missing.
        val roomTypeList = intent.getStringExtra("roomTypeList") ?: ""
        RecordApi.saveRecord(degree,name, roomTypeList, object : StringCallback() {
            override fun onSuccess(body: HttpResponse<String?>?) {
                val text = body?.body() ?: return
                try {
                    JSONObject(text).apply {
                        if ("ok" == optString("status")) {
                            ToastUtils.show(R.string.zaltara_save_toast_text1)
                            // 隐藏标题栏右侧按钮
                            topBarView?.rightContainer?.getChildAt(0)?.visibility = View.GONE
                            // A missing id yields 0, which keeps the activity unsaved, so the
                            // guard above will let a later call send another save request.
                            recordId = optInt("id", 0)
                            callback?.invoke(recordId)

                        } else {
                            // On a non-ok status, bad JSON or a network error, the message from
                            // HttpErrorUtil is shown and the callback receives 0 to mark failure.
                            ToastUtils.show(HttpErrorUtil.getErrorInfo(body).msg)
                            callback?.invoke(0)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    ToastUtils.show(HttpErrorUtil.getErrorInfo(body).msg)
                    callback?.invoke(0)
                }
                savingLoading.dismiss()
            }
            override fun onError(response: HttpResponse<String?>) {
                super.onError(response)
                savingLoading.dismiss()
                ToastUtils.show(HttpErrorUtil.getErrorInfo(response).msg)
                callback?.invoke(0)
            }


        })
    }

    /**
     * Matches pages by title. The type is turned into a display name with getTypeName and compared
     * with each page title, which addPagerItems set from room.name. For example, if that name
     * equals the third page's title, that page's fragment gets onSelected and the pager jumps to
     * position 2 without animation.
     */
    override fun selectRoom(type: String) {
        val list = getPagerItems() ?: return
        list.forEach {
            if(it.title!= ZaltaRaConfirmPositionViewModel.getTypeName(type))return@forEach
            (it.fragment
                    as? ZaltaraResultFragment)?.onSelected()
            // PagerItem ids are the flattened index from addPagerItems, so the id doubles as the
            // page position.
            getViewPager()?.setCurrentItem(it.id.toInt(), false)
            // Leaving selectRoom here stops at the first matching page and skips the toast below;
            // return@forEach above only skips the current item.
            return
        }
        // Reached only when no page title matches the type.
        ToastUtils.show("不存在该类型房间")
    }
    /**
     * The named subclass keeps the nested generic type at runtime, so Gson can parse
     * List<List<ZaltaRaPositionBean>>.
     */
    class RoomTypeToken : TypeToken<List<List<ZaltaRaPositionBean>>>()

    override fun initPagerConfig(config: PagerConfig) {
        super.initPagerConfig(config)
        config.setLayoutId(R.layout.zaltara_activity_zaltara_result)
        config.setTabMode(0)
        config.setIndicatorEnabled(true)
        config.setIndicatorDrawable(R.drawable.zaltara_pager_indicator_bg)
        config.setSelectedTextColor(Color.parseColor("#373A40"))
        config.setNormalTextColor(Color.parseColor("#9196A1"))
    }

    /**
     * A missing extra returns early and leaves the list empty. For example, [[a,b],[c]] flattens
     * to a, b, c with ids 0, 1 and 2, matching their page positions.
     */
    override fun addPagerItems(list: MutableList<PagerItem>) {
        // 从 Intent 获取房间数据
        val roomTypeListJson = intent.getStringExtra("roomTypeList") ?: return

        // 解析房间数据
        val type = RoomTypeToken().type
        // Gson throws on malformed JSON, and this method does not catch it.
        val roomTypeList: List<List<ZaltaRaPositionBean>> = Gson().fromJson(roomTypeListJson, type)

        // 为每个房间创建 Fragment
        roomTypeList.flatten().forEachIndexed { index, room ->
            if("gate"== room.type) {
                degree=room.degree
                fangwei=room.fangwei
            }
            list.add(
                PagerItem(
                    fragment = ZaltaraResultFragment().prepareFragment(room.type,room.fangwei), title = room.name, id = index.toLong()
                )
            )
        }
    }

    /**
     * Sets this activity as the fragment's room-select listener. It passes the room type, the
     * direction and the intent's isUnlock flag (false when absent) as arguments, then returns the
     * same fragment.
     */
    private fun ZaltaraResultFragment.prepareFragment(
        type:String,
        fangwei: String
    ): ZaltaraResultFragment {
        setRoomSelectListener(this@ZaltaRaResultActivity)
        val bundle = Bundle().apply {
            putString("type", type)
            putString("fangwei", fangwei)
            putBoolean("isUnlock",intent.getBooleanExtra("isUnlock",false))
        }
        arguments = bundle
        return this
    }

    override fun initView() {
        super.initView()
        StatusBarHelper.applyStatusBar(this)
        // 标题栏
        topBarView = findViewById(R.id.vTopBarView)
        topBarView?.applyDefaultStyle()

        // A record opened from history has a nonzero id, so no save button is added.
        recordId= intent.getIntExtra("recordId",0)
        val rightExists = recordId != 0
        if (!rightExists) {
            topBarView?.addRightText("保存记录"){
                showSaveDialog()
            }
            // The new text view is the right container's first child, the same index the save and
            // edit callbacks hide.
            TextViewUtil.applyStyle(topBarView?.rightContainer?.getChildAt(0) as? TextView)
        }



        getViewPager()?.setBackgroundColor(Color.parseColor("#F5F5F5"))


    }

    /**
     * Moves to the page after the given fragment, unless that fragment is the first page, in which
     * case the pager stays where it is.
     */
    override fun toNextRoom(fragment: SupportFragment) {
        val isFirstFragment= isFirstFragment( fragment)

        getPagerItems()?.forEachIndexed { index, data ->
            if (data.fragment == fragment && !isFirstFragment) {
                getViewPager()?.setCurrentItem(index + 1, false)
            }
        }
    }

    /**
     * Compares by reference with the first pager item; returns false when there are no items.
     */
    fun isFirstFragment(fragment: SupportFragment): Boolean {
        return fragment == getPagerItems()?.firstOrNull()?.fragment
    }
}
