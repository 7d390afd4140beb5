/*
 * Shows saved home feng shui records in a list and wires up each row's actions. Tapping a row
 * opens the result page with the record's data. Tapping the name opens an edit dialog whose input
 * goes to RecordApi.editRecord. Long-pressing asks for delete confirmation before the record id is
 * passed to itemClickCallback. A successful edit calls refreshCallback so the owner can reload the
 * list.
 */
package zaltara.adapter

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import record.RecordApi
import popup.DialogBuilder
import com.wz.platform.compass.R
import com.wz.platform.compass.databinding.ZaltaraItemZaltaraRecordBinding
import com.wz.platform.compass.modules.jiajvfengshui.model.ZaltaRaRecordBean
import com.wz.platform.compass.modules.jiajvfengshui.ui.dialog.RecordSaveDialog
import app.route.ArouterNavigator
import callback.Callback
import com.lzy.okgo.callback.StringCallback
import oms.mmc.fast.multitype.RViewHolder
import org.json.JSONException
import org.json.JSONObject
import response.HttpResponse
import app.resources.dipToPxInt
import app.resources.getResString as getStringRes
import app.resources.setOnClick
import toast.ToastUtils
import base.BaseBindingAdapter

/**
 * itemClickCallback receives the record id only after the delete confirmation, not on a plain tap.
 */
class ZaltaRaRecordAdapter(
    private val activity: FragmentActivity,
    val refreshCallback: Callback<Unit>,
    private val itemClickCallback: (Int) -> Unit
) : BaseBindingAdapter<ZaltaRaRecordBean, ZaltaraItemZaltaraRecordBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.zaltara_item_zaltara_record
    }

    override fun bind(
        binding: ZaltaraItemZaltaraRecordBinding?,
        item: ZaltaRaRecordBean,
        holder: RViewHolder
    ) {
        binding?.run {
            setItem(item)
            // Tapping the name view opens the edit dialog for this record's id.
            vRecordName.setOnClick {
                showSaveDialog(item.id)
            }
        }

        // 点击条目打开家居风水结果页
        holder.itemView.setOnClick {
            val bundle = Bundle()
            // preciseDegrees is a string: "123.5" becomes 123.5f, while null or unparsable text
            // such as "abc" falls back to 0f.
            bundle.putFloat("degree", item.preciseDegrees?.toFloatOrNull() ?: 0f)
            bundle.putString("roomTypeList", item.houseContent)
            bundle.putBoolean("isUnlock", item.isPay)
            bundle.putInt("recordId", item.id)
            ArouterNavigator.navigate("/jiajvfengshui/result", bundle)
        }

        // Returning true consumes the long press, so the row's click navigation does not also
        // fire.
        holder.itemView.setOnLongClickListener {
            DialogBuilder.AlertDialogBuilder(activity)
                .maxWidth(345.dipToPxInt())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm(
                    "温馨提醒",
                    "确定要删除该档案记录吗？",
                ) {
                    itemClickCallback(item.id)
                }.show()
            true
        }
    }

    private fun showSaveDialog(id: Int) {
        RecordSaveDialog(
            activity,
            getStringRes(R.string.zaltara_edit_as_archives),
            getStringRes(R.string.zaltara_input_zhaizhu_name_edit_record)
        ) {
            // The dialog's input is sent to editRecord together with the record id.
            editRecord(id, it)
        }.showDialog()
    }

    private fun editRecord(recordId: Int, input: String) {
        val loadingDialog = DialogBuilder.AlertDialogBuilder(activity)
            .asLoading(getStringRes(R.string.zaltara_record_editing))
        // The loading dialog is shown before the request starts. loadingDialog.dismiss() then runs in onError and
        // after a non-null body has been handled.
        loadingDialog.show()
        RecordApi.editRecord(
            recordId,
            input,
            object : StringCallback() {
                override fun onError(response: HttpResponse<String>?) {
                    super.onError(response)
                    loadingDialog.dismiss()
                    ToastUtils.show(
                        R.string.zaltara_edit_toast_text2
                    )
                }

                override fun onSuccess(response: HttpResponse<String>?) {
                    response?.body()?.let { responseData ->
                        try {
                            val jsonObject = JSONObject(responseData)
                            // optString gives "" for a missing status, so only an exact "ok"
                            // counts as success. Any other status, or JSON that fails to parse,
                            // shows the same failure toast as a network error.
                            val code = jsonObject.optString("status")
                            if ("ok" == code) {
                                ToastUtils.show("编辑成功")
                                // refreshCallback runs only on success, letting the owner reload
                                // the list with the edited record.
                                refreshCallback.invoke()
                            } else {
                                ToastUtils.show(
                                    R.string.zaltara_edit_toast_text2
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            ToastUtils.show(
                                R.string.zaltara_edit_toast_text2
                            )
                        }
                        loadingDialog.dismiss()
                    }
                }
            })
    }
}
