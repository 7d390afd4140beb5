/*
 * Screen for rewarding a room user, passed in the intent, with a preset or typed amount, then
 * creating an order and starting payment. onCreate lays out the window and calls initView, which
 * loads preset amounts from ChatViewModel into a two-column list. The reward button sends the
 * amount through ChatViewModel.reward. On success it posts the order number on LiveEventBus and
 * hands it to MelteRioSdk.listener. The payment outcome returns through onActivityResult. The
 * price field links list taps to the button.
 */
package com.melterio.sdk.code.ui.chat

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.common.loadImage
import app.common.setClickAction
import app.common.showToastRes
import app.util.PayResultHandler
import app.bus.LiveEventBus
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.BindOrderTypeEnum
import com.melterio.sdk.code.dialog.WaitLoadingController
import com.melterio.sdk.code.item.RewardBinder
import com.melterio.sdk.code.model.http.RewardResult
import com.melterio.sdk.code.model.msg.RoomUserModel
import com.melterio.sdk.code.viewModel.ChatViewModel
import com.melterio.sdk.socket.model.BindPayOrderModel
import com.melterio.sdk.widget.BaseListView
import initializer.ActivityInitializer
import statusbar.StatusBarUtil

/**
 * 打赏老师
 */
class RewardActivity:AppCompatActivity() {

    /**
     * Built on first use and scoped to this activity, so the list LiveData and the reward call
     * share one instance.
     */
    private val mChatViewModel by lazy {
        ViewModelProvider(this).get(ChatViewModel::class.java)
    }
    /**
     * Created in initView; shown before a reward request and dismissed in its callback whether or
     * not the request succeeded.
     */
    private var loadingController: WaitLoadingController? = null
    /**
     * Coin of the last tapped preset, empty until one is tapped; typed text overrides it when the
     * button is pressed.
     */
    private var price = ""

    companion object {

    }

    private fun initView() {
        findViewById<View>(R.id.left).setClickAction {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title).text = getString(R.string.chat_reward)
        val priceEdt = findViewById<EditText>(R.id.custom_input)
        // The screen needs a RoomUserModel under the "data" extra; the non-null cast throws
        // otherwise.
        val user: RoomUserModel = intent.getSerializableExtra("data") as RoomUserModel
        val url = findViewById<ImageView>(R.id.teacher_avatar)
        val name = findViewById<TextView>(R.id.teacher_name)
        loadImage(url, user.avatar)
        name.text = user.nickname
        loadingController = WaitLoadingController(this,this)
        findViewById<View>(R.id.reward_now).setClickAction {
            val itemId = user.id
            // With no user id the button silently does nothing.
            if (itemId != null) {
                // Example: no preset tapped and an empty field shows the toast; preset "10" with
                // typed "25" sends "25".
                if (TextUtils.isEmpty(price) && TextUtils.isEmpty(priceEdt.text.toString())) {
                    showToastRes(R.string.chat_please_choose_money)
                } else {
                    // a custom amount takes precedence over the selected list item
                    var amount = price
                    if (!TextUtils.isEmpty(priceEdt.text.toString())) {
                        amount = priceEdt.text.toString()
                    }
                    loadingController?.show()
                    mChatViewModel.reward(itemId, amount) {
                        loadingController?.dismiss()
                        // On failure only the loading dialog is closed here.
                        if (it.success()) {
                            // Publishes the order under REWARD before starting payment; with no
                            // listener set, no payment starts.
                            it.data?.outTradeNo?.let { outTradeNo ->
                                LiveEventBus.get().with("KET_REWARD_EVENT", BindPayOrderModel::class.java).value = BindPayOrderModel(outTradeNo, BindOrderTypeEnum.REWARD.code)
                                val pay = MelteRioSdk.listener
                                pay?.startPayment(this, outTradeNo)
                            }
                        }
                    }
                }
            }
        }
        val listView = findViewById<BaseListView>(R.id.money_list)
        // Presets are one fixed list, so pull-to-refresh and paging are off.
        listView.refreshLayout.setEnableRefresh(false)
        listView.refreshLayout.setEnableLoadMore(false)
        listView.recyclerView.layoutManager = GridLayoutManager(this, 2)
        // The binder reports the tapped adapter index; clearing every flag first keeps exactly one
        // item selected.
        listView.adapter.register(RewardResult::class.java, RewardBinder { index ->
            for (data in listView.adapter.items) {
                (data as RewardResult).isSelect = false
            }
            (listView.adapter.items[index] as RewardResult).isSelect = true
            // Full refresh so every cell redraws its selection state.
            listView.adapter.notifyDataSetChanged()
            val coin = (listView.adapter.items[index] as RewardResult).coin
            price = coin
            // Clearing the field makes the tapped preset the amount sent, since typed text takes
            // precedence.
            priceEdt.setText("")
        })
        // Stays in loading until the list arrives or an error event switches it to error.
        listView.statusView.showLoading()
        mChatViewModel.rewardListLiveData.observe(this) {
            it.data?.let { data ->
                listView.setData(data.list)
            }
        }
        mChatViewModel.getErrorEvent().observe(this) {
            listView.statusView.showError()
        }
        // Requested after both observers are registered so neither outcome is missed.
        mChatViewModel.getRewardList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PayResultHandler decodes the result; success toasts and closes the screen, while cancel
        // leaves it open.
        PayResultHandler.handleResult(requestCode, resultCode, data, object: PayResultHandler.PayResultCallback{
            override fun onSuccess(orderData: String?) {
                showToastRes(R.string.chat_reward_success)
                finish()
            }

            override fun onCancel() {
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Layout must be set before the status bar fitting and initView, which look up its views.
        setContentView(R.layout.chat_reward_activity)
        ActivityInitializer.setupWindow(this)
        ActivityInitializer.setupStatusBar(this)
        StatusBarUtil.fitStatusBar(this, findViewById(R.id.rl_top))
        initView()
    }
}
