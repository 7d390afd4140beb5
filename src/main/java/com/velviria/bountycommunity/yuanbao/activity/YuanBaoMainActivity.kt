package com.velviria.bountycommunity.yuanbao.activity

import android.os.Bundle
import com.velviria.bountycommunity.yuanbao.fragment.YuanBaoPayFragment
import me.yokeyword.fragmentation.SupportActivity

/**
 * 元宝充值（is_auto_finish_after_pay_result：支付有结果后带着结果码 10086 关闭）
 */
class YuanBaoMainActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, YuanBaoPayFragment().apply { arguments = intent.extras })
        }
    }
}
