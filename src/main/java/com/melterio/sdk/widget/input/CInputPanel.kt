package com.melterio.sdk.widget.input

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.freddy.kulakeyboard.library.InputPanel
import com.freddy.kulakeyboard.library.InputStateListener
import com.freddy.kulakeyboard.library.PanelType
import com.melterio.sdk.R
import com.melterio.sdk.widget.record.RecordAudioButton

/**
 * The chat's input bar: text with a send button, a hold-to-talk button, reward and more. While
 * input is disabled (send limit, closed or frozen room) a notice covers the field; tapping it calls
 * the limit callback unless the room is frozen.
 */
class CInputPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), InputPanel {

    private val editText: CEditText
    private val sendButton: TextView
    private val moreButton: ImageView
    private val voiceButton: ImageView
    private val rewardButton: ImageView
    private val recordButton: RecordAudioButton
    private val limitView: TextView

    private var sendCallBack: ((String) -> Unit)? = null
    private var rewardBlock: (() -> Unit)? = null
    private var limitCallBack: (() -> Unit)? = null
    private var stateListener: InputStateListener? = null
    private var animatorListener: ((PanelType, PanelType, Float, Float) -> Unit)? = null
    private var panelType = PanelType.NONE
    private var limitClickable = true

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.chat_input_panel, this, true)
        editText = findViewById(R.id.et_content)
        sendButton = findViewById(R.id.tv_send)
        moreButton = findViewById(R.id.btn_more)
        voiceButton = findViewById(R.id.btn_voice)
        rewardButton = findViewById(R.id.btn_reward)
        recordButton = findViewById(R.id.btn_voice_pressed)
        limitView = findViewById(R.id.limitClick)

        sendButton.setOnClickListener {
            val text = editText.text?.toString().orEmpty()
            if (text.isBlank()) return@setOnClickListener
            sendCallBack?.invoke(text)
            editText.setText("")
        }
        rewardButton.setOnClickListener { rewardBlock?.invoke() }
        moreButton.setOnClickListener { switchPanel(if (panelType == PanelType.MORE) PanelType.NONE else PanelType.MORE) }
        voiceButton.setOnClickListener {
            val voice = recordButton.visibility != View.VISIBLE
            recordButton.visibility = if (voice) View.VISIBLE else View.GONE
            editText.visibility = if (voice) View.GONE else View.VISIBLE
            switchPanel(if (voice) PanelType.VOICE else PanelType.NONE)
        }
        editText.setOnClickListener { switchPanel(PanelType.INPUT_MOTHOD) }
        limitView.setOnClickListener { if (limitClickable) limitCallBack?.invoke() }
    }

    fun setSendCallBack(callBack: (String) -> Unit) {
        sendCallBack = callBack
    }

    fun setRewardBlock(block: () -> Unit) {
        rewardBlock = block
    }

    fun setLimitCallBack(callBack: () -> Unit) {
        limitCallBack = callBack
    }

    /** Enables input, or disables it behind a notice (hint) that calls the limit callback. */
    fun setInputEnabled(enabled: Boolean, @StringRes hint: Int?) {
        limitClickable = true
        cover(!enabled, hint)
    }

    /** Freezes input behind a notice; limitClickable says whether tapping it calls the limit callback. */
    fun setInputFrozen(frozen: Boolean, @StringRes hint: Int?, limitClickable: Boolean) {
        this.limitClickable = limitClickable
        cover(frozen, hint)
    }

    private fun cover(covered: Boolean, hint: Int?) {
        limitView.visibility = if (covered) View.VISIBLE else View.GONE
        editText.isEnabled = !covered
        sendButton.isEnabled = !covered
        recordButton.isEnabled = !covered
        if (hint != null) limitView.setText(hint) else limitView.text = ""
        if (covered) switchPanel(PanelType.NONE)
    }

    private fun switchPanel(type: PanelType) {
        if (type == panelType) return
        val last = panelType
        panelType = type
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (type != PanelType.INPUT_MOTHOD) imm.hideSoftInputFromWindow(editText.windowToken, 0)
        when (type) {
            PanelType.MORE -> stateListener?.onShowMorePanel()
            PanelType.NONE -> stateListener?.onHidePanels()
            else -> {}
        }
        animatorListener?.invoke(type, last, 0f, 0f)
    }

    override fun setOnInputStateChangedListener(listener: InputStateListener?) {
        stateListener = listener
    }

    override fun setOnLayoutAnimatorHandleListener(listener: ((PanelType, PanelType, Float, Float) -> Unit)?) {
        animatorListener = listener
    }

    override fun onKeyboardShown() {
        panelType = PanelType.INPUT_MOTHOD
    }

    override fun onKeyboardHidden() {
        if (panelType == PanelType.INPUT_MOTHOD) panelType = PanelType.NONE
    }

    override fun reset() {
        if (panelType == PanelType.NONE) return
        panelType = PanelType.NONE
        stateListener?.onResetPanels()
    }

    override fun getPanelHeight(): Int = height
}
