package oms.mmc.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.wz.platform.common.R
import oms.mmc.util.CommonUtils

/**
 * The tip shown with [NoDorrorelDialog] on what may get the compass sensors working, until the
 * user turns it off ("不再提示", kept by [CommonUtils]).
 */
class DorrorelTipDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(TextView(context).apply { setText(R.string.fslp_dorrorel_tip_content) })
            addView(Button(context).apply {
                setText(R.string.fslp_dorrorel_tip_off)
                setOnClickListener {
                    CommonUtils.setEnabled(context, true)
                    dismiss()
                }
            })
        })
        setCanceledOnTouchOutside(true)
    }
}
