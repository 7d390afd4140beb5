/*
 * Shows a bottom popup listing a user's services, with a search and category header, selectable
 * service items and an empty state. A SerManagerViewModel does the loading, and each load ends in
 * mRefreshCallback, which swaps the view model's items into one RAdapter. The confirm button works
 * in one of two modes. In order mode the agreement box must be checked before the selected service
 * opens a ConsultOrderServerDialog. In callback mode the selected service id goes to the caller's
 * callback instead.
 */
package com.velviria.chatroom.code.dialog

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.viewModels
import com.lxj.xpopup.core.BottomPopupView
import com.velviria.bountycommunity.CommunityIntentHelper
import com.velviria.chatroom.R
import com.velviria.chatroom.code.ui.teainfo.item.NoDataViewBinder
import com.velviria.chatroom.code.ui.teainfo.item.TeaInfoCategoryViewBinder
import com.velviria.chatroom.code.ui.teainfo.item.TeaInfoSerSelectViewBinder
import com.velviria.chatroom.code.ui.teainfo.model.NoDataModel
import com.velviria.chatroom.code.ui.teainfo.model.SerCategoryListResult
import com.velviria.chatroom.code.ui.teainfo.model.TeaServiceListResult
import com.velviria.chatroom.code.viewModel.SerManagerViewModel
import com.velviria.chatroom.databinding.ChatRoomTeaServerListDialogBinding
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastdialog.core.RBottomPopupView
import popup.DialogBuilder
import app.resources.dipToPxInt
import app.resources.getColor
import app.resources.getResString as getString
import app.resources.setClickSpan
import app.resources.setForegroundColorSpan
import app.resources.setOnClick
import toast.ToastUtils

@SuppressLint("ViewConstructor")
class TeaServerListDialog(
    context: androidx.fragment.app.FragmentActivity,
    val uid: String,
    private val callbackMode: Boolean = false,
    val callback: (BottomPopupView.(String) -> Unit)? = null
) : RBottomPopupView<ChatRoomTeaServerListDialogBinding>(context) {


    private val mAdapter: RAdapter by lazy {
        RAdapter()
    }
    /**
     * Both binders are kept so the click handler and the search listener can read or reset the
     * current selection.
     */
    private var categoryBinder: TeaInfoCategoryViewBinder? = null
    private var serSelectBinder: TeaInfoSerSelectViewBinder? = null

    /**
     * viewModels on the hosting FragmentActivity scopes this view model to the activity, so its
     * state outlives this popup and is shared with anything else in that activity.
     */
    private val mViewModel: SerManagerViewModel by context.viewModels<SerManagerViewModel>()
    override fun onCreate() {
        super.onCreate()
        // Both filters are set before any load is triggered below.
        mViewModel.userId = uid
        mViewModel.statusFilter = "online"
        val viewBinding = viewBinding
        // The selected index lives on TeaInfoSerSelectItemViewBinder rather than on this popup, so
        // each new popup resets it to the first item.
        TeaInfoSerSelectViewBinder.TeaInfoSerSelectItemViewBinder.setSelectedPosition(0)
        // A search stores the keyword and reloads, then resets the selection 250 ms later through
        // a post on the list view; a category change goes through changeCategory instead.
        categoryBinder = TeaInfoCategoryViewBinder(onSearchChanged = { searchText ->
            mViewModel.searchKeyword = searchText
            mViewModel.loadServices(refreshCallback = mRefreshCallback)
            viewBinding.vTeaServerSelectList.postDelayed({ serSelectBinder?.resetSelection() }, 250)
        }, onCategorySelected = { newCategory ->
            mViewModel.changeCategory(newCategory, mRefreshCallback)
        }).apply {
            mAdapter.register(SerCategoryListResult::class.java, this)
        }


        TeaInfoSerSelectViewBinder(
            viewModel = mViewModel,
            onSelectTeaInfo = { amount ->
                viewBinding.vTeaServerSelectAmount.text = amount
            },
        ).apply {
            mAdapter.register(
                TeaServiceListResult::class.java,
                this
            )
            serSelectBinder = this
        }
        mAdapter.register(NoDataModel::class.java, NoDataViewBinder())
        viewBinding.vTeaServerSelectList.setAdapter(mAdapter)
        viewBinding.vTeaServerSelectList.addItemDecoration(
            ItemDecoration(
                0,
                dipToPxInt(15),
                0,
                dipToPxInt(15),
                "linear_vertical_type",
                dipToPxInt(15)
            )
        )
        // Order mode shows the agreement row and the confirm-order label, while callback mode
        // hides the row and uses the send-service label.
        if (!callbackMode) {
            viewBinding.vTeaServerSelectAgreeCheck.visibility = View.VISIBLE
            viewBinding.vTeaServerSelectAgreement.visibility = View.VISIBLE
            val agreementText = SpannableString(getString(R.string.chat_read_and_agree_server_known))
            // The click span and the colour span both target the same substring of the agreement
            // text; LinkMovementMethod is needed for the ClickableSpan to receive taps.
            agreementText.setClickSpan(getString(R.string.chat_server_known)) {
                CommunityIntentHelper.goServiceIntro()
            }
            agreementText.setForegroundColorSpan(
                getString(R.string.chat_server_known),
                getColor(R.color.c_e49e30)
            )
            viewBinding.vTeaServerSelectAgreement.movementMethod = LinkMovementMethod.getInstance()
            viewBinding.vTeaServerSelectAgreement.text = agreementText
            viewBinding.vTeaServerSelectGoOrder.text = getString(R.string.chat_confirm_order)
        } else {
            viewBinding.vTeaServerSelectAgreeCheck.visibility = View.GONE
            viewBinding.vTeaServerSelectAgreement.visibility = View.GONE
            viewBinding.vTeaServerSelectGoOrder.text = getString(R.string.chat_send_service)
        }
        categoryBinder?.showSearchBox()
        viewBinding.vTeaServerSelectGoOrder.setOnClick {
            if (!callbackMode) {
                if (!viewBinding.vTeaServerSelectAgreeCheck.isChecked) {
                    ToastUtils.show(getString(R.string.chat_please_check_after_agree))
                    return@setOnClick
                }
                // The lambda passed to the order dialog dismisses this list popup; with nothing
                // selected, a toast is shown instead.
                serSelectBinder?.getSelectedService()?.let { select ->
                    ConsultOrderServerDialog(context, select) {
                        dismiss()
                    }.show()
                } ?: ToastUtils.show(getString(R.string.chat_please_select_server))
            } else {
                val select = serSelectBinder?.getSelectedService()
                if (select != null) {
                    // The callback runs with this popup as its receiver, so the caller decides
                    // whether to dismiss it; this popup does not close itself here.
                    callback?.invoke(
                        this, select.id
                    )
                } else {
                    ToastUtils.show(getString(R.string.chat_please_select_server))
                }
            }
        }
        // mRefreshCallback is a property initialised at construction, so it is already set here
        // even though it is declared below; it swaps in data whatever Boolean it receives.
        mViewModel.getManagerInfo(mViewModel.userId, mRefreshCallback)
    }

    // Pushes the view model's current items into the list after each load.
    private val mRefreshCallback: (Boolean) -> Unit = {
        mAdapter.swapData(mViewModel.items)
    }

    override fun getImplLayoutId(): Int = R.layout.chat_room_tea_server_list_dialog

    /**
     * The popup ignores taps outside it and has no shadow background.
     */
    fun showPopup() {
        DialogBuilder.AlertDialogBuilder(context).dismissOnTouchOutside(false).hasShadowBg(false).asCustom(this).show()
    }
}
