/*
 * A horizontal chat input bar that moves between a text field, a voice-record button and the more
 * and shortcut panels, and reports each move as a pair of vertical offsets. Touches on the edit
 * text and button clicks lead either to toggleVoiceInput or directly to switchPanel. switchPanel
 * reads the previous panel from lastPanelType and takes panel heights from KeyboardHelper. It
 * notifies onLayoutAnimatorHandleListener and only then stores the new type. isInputLock gates the
 * touch path, isLimit sends the more and voice buttons to limitCallBack, and needsReset makes
 * reset() act only after a switch has happened. Messages leave through sendCallBack, from the send
 * button or the IME send action.
 */
package com.velviria.chatroom.widget.input

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.getColor
import app.resources.setOnClick
import com.velviria.chatroom.R
import com.velviria.chatroom.util.DimenUtils
import com.velviria.chatroom.util.LogUtil
import com.velviria.chatroom.util.keyboard.InputStateListener
import com.velviria.chatroom.util.keyboard.KeyboardHelper
import com.velviria.chatroom.util.keyboard.KeyboardPanel
import com.velviria.chatroom.util.keyboard.KeyboardUtil
import com.velviria.chatroom.util.keyboard.PanelType
import com.velviria.chatroom.widget.record.RecordAudioButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import toast.ToastUtils

/**
 * 输入面板
 */
class CInputPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), KeyboardPanel {
    /**
     * initViews fills each view field from the inflated layout. Most uses go through safe calls,
     * but the paths that hide the keyboard use editText!!.
     */
    private var editText: CEditText? = null
    private var moreButton: CImageButton? = null
    private var sendButton: TextView? = null
    private var voiceButton: CImageButton? = null
    private var keyboardButton: CImageButton? = null
    private var recordButton: RecordAudioButton? = null
    private var expressionButton: CImageButton? = null
    private var shortcutButton: CImageButton? = null
    /**
     * Shown only while isLimit is true. Clicking it reports to onHasOperate and limitCallBack.
     */
    private var limitView: TextView? = null
    /**
     * Invoked first on edit-text touches and on every button click, before any lock or limit
     * check. The IME send action does not invoke it.
     */
    var onHasOperate: (() -> Unit)? = null
    /**
     * While true, taps on the edit text are consumed without showing the keyboard or switching
     * panels. lockInput sets it and unlockInput clears it.
     */
    private var isInputLock = false
    private var sendCallBack: ((msg: String) -> Unit)? = null
    private var expressionClickBlock: (() -> Unit)? = null
    private var limitCallBack: (() -> Unit)? = null
    /**
     * Set by updateLimitState. While true, the more, voice and keyboard buttons call limitCallBack
     * and return before changing any panel.
     */
    private var isLimit = false
    /**
     * Set by each switchPanel call that changes the panel and cleared by reset, so reset acts only
     * after such a change.
     */
    private var needsReset: Boolean = false
    //View高度改变回调
    private var onLayoutAnimatorHandleListener: ((PanelType, PanelType, Float, Float) -> Unit)? = null
    //输入状态改变监听
    private var inputStateListener: InputStateListener? = null
    //当前选中的面板类型
    private var mCurrentPanelType: PanelType = PanelType.NONE
    //上一次的面板类型
    private var lastPanelType: PanelType = PanelType.NONE
    /**
     * Checked by the expression and shortcut click listeners before they do anything beyond
     * onHasOperate.
     */
    private var isEnableExpression = true
    private var isEnableShortcut = true

    /**
     * The layout must be inflated first, because initViews looks up its children and setListeners
     * uses the fields that initViews fills.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.chat_room_layout_input_panel, this, true)
        initViews()
        setListeners()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        editText = findViewById(R.id.et_content)
        moreButton = findViewById(R.id.btn_more)
        sendButton = findViewById(R.id.tv_send)
        voiceButton = findViewById(R.id.btn_voice)
        keyboardButton = findViewById(R.id.btn_keyboard)
        recordButton = findViewById(R.id.btn_voice_pressed)
        expressionButton = findViewById(R.id.btn_expression)
        shortcutButton = findViewById(R.id.btn_shortcut)
        limitView = findViewById(R.id.limitClick)

        orientation = HORIZONTAL
        val dp11 = DimenUtils.dp2px(context, 11f)
        val dp10 = DimenUtils.dp2px(context, 10f)
        setPadding(dp11, dp10, dp11, dp10)
        // Bottom gravity keeps the buttons aligned with the bottom edge when the edit text is
        // taller than they are.
        gravity = Gravity.BOTTOM
        setBackgroundColor(getColor(R.color.c_ffffff))
        // On ACTION_UP the touch is consumed (returns true) even when locked, so the edit text's
        // own tap handling never runs. Other actions return false and pass through.
        editText?.setOnTouchListener { view, motionEvent ->
            onHasOperate?.invoke()
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                if (!isInputLock) {
                    // The keyboard is requested after a 100 ms coroutine delay, while switchPanel
                    // runs at once. The layout listener therefore hears about INPUT_MOTHOD before
                    // the keyboard is asked to appear.
                    MainScope().launch {
                        delay(100)
                        KeyboardUtil.restoreSoftInput(editText)
                        KeyboardUtil.showSoftInput(context, editText)
                    }
                    editText?.setTextInputType()
                    //切换面板
                    switchPanel(PanelType.INPUT_MOTHOD)
                    inputStateListener?.onInputClick()
                }
                true
            } else {
                false
            }
        }
        // Swaps the more button for the send button by text length. Typing one character hides
        // more and shows send, and clearing the field brings more back.
        editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.isNotEmpty()) {
                        moreButton?.visibility = View.GONE
                        sendButton?.visibility = View.VISIBLE
                    } else {
                        moreButton?.visibility = View.VISIBLE
                        sendButton?.visibility = View.GONE
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Visible only while the text is non-empty, so there is no empty check here. It sends the
        // raw, untrimmed text first and then clears the field, which brings the more button back
        // through the watcher.
        sendButton?.setOnClick {
            onHasOperate?.invoke()
            sendCallBack?.invoke("${editText?.text}")
            editText?.setText("")
        }
    }

    private fun setListeners() {
        // Both buttons lead to the same toggle. toggleVoiceInput swaps which of the two is
        // visible, so each shows the direction the next click will take.
        voiceButton?.setOnClickListener {
            onHasOperate?.invoke()
            toggleVoiceInput()
        }
        keyboardButton?.setOnClickListener {
            onHasOperate?.invoke()
            toggleVoiceInput()
        }
        // Only runs expressionClickBlock. Panel state and the keyboard are left untouched here.
        expressionButton?.setOnClickListener {
            onHasOperate?.invoke()
            if (isEnableExpression) {
                expressionClickBlock?.invoke()
            }
        }
        // Toggles against lastPanelType. A click while SHORTCUT is open returns to the keyboard.
        // From any other state it hides the keyboard and opens SHORTCUT. Both branches first hide
        // the record button and show the edit text.
        shortcutButton?.setOnClickListener {
            onHasOperate?.invoke()
            if (!isEnableShortcut) {
                return@setOnClickListener
            }
            voiceButton?.setImageResource(R.drawable.chat_voice_normal)
            recordButton?.visibility = View.GONE
            editText?.visibility = View.VISIBLE
            if (lastPanelType == PanelType.SHORTCUT) {
                KeyboardUtil.restoreSoftInput(editText)
                KeyboardUtil.showSoftInput(context, editText)
                switchPanel(PanelType.INPUT_MOTHOD)
                editText?.setTextInputType()
            } else {
                KeyboardUtil.suppressSoftInput(editText)
                KeyboardUtil.hideSoftInput(context, editText!!)
                switchPanel(PanelType.SHORTCUT)
                inputStateListener?.onShortcutClick()
            }
        }
        // Works like the shortcut toggle but for MORE. It is gated by isLimit rather than by an
        // enable flag.
        moreButton?.setOnClickListener {
            onHasOperate?.invoke()
            if (isLimit) {
                limitCallBack?.invoke()
                return@setOnClickListener
            }
            voiceButton?.setImageResource(R.drawable.chat_voice_normal)
            recordButton?.visibility = View.GONE
            editText?.visibility = View.VISIBLE
            if (lastPanelType == PanelType.MORE) {
                KeyboardUtil.restoreSoftInput(editText)
                KeyboardUtil.showSoftInput(context, editText)
                switchPanel(PanelType.INPUT_MOTHOD)
                editText?.setTextInputType()
            } else {
                KeyboardUtil.suppressSoftInput(editText)
                KeyboardUtil.hideSoftInput(context, editText!!)
                switchPanel(PanelType.MORE)
                inputStateListener?.onMoreClick()
            }
        }
        // Unlike the send button, this path rejects empty text with a toast. It clears the field
        // before calling sendCallBack, which is fine because msg already holds the text.
        editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val msg = "${editText?.text}"
                if (msg.isNotEmpty()) {
                    editText?.setText("")
                    sendCallBack?.invoke(msg)
                } else {
                    ToastUtils.show("还没输入内容哦")
                }
                true
            } else {
                false
            }
        }
        limitView?.setOnClick {
            onHasOperate?.invoke()
            limitCallBack?.invoke()
        }
    }

    //隐藏表情和快捷语按钮
    fun hideExpressionButton() {
        expressionButton?.visibility = GONE
        shortcutButton?.visibility = GONE
    }

    //显示表情按钮
    fun showExpressionButton() {
        // Each show method hides the other button first, so after either call at most one of the
        // two buttons is visible.
        shortcutButton?.visibility = GONE
        expressionButton?.visibility = VISIBLE
    }

    //显示快捷语按钮
    fun showShortcutButton() {
        expressionButton?.visibility = GONE
        shortcutButton?.visibility = VISIBLE
    }

    /**
     * Computes start and end offsets from the old and new panel. Each open panel counts as its
     * negative height, and NONE and VOICE count as 0. For example, with inputMethodHeight 800 and
     * moreHeight 600, going from INPUT_MOTHOD to MORE gives -800 to -600. Asking for the current
     * type returns early, leaving needsReset, the listener and lastPanelType as they were.
     */
    private fun switchPanel(panelType: PanelType) {
        LogUtil.log(TAG, "lastPanelType = $lastPanelType\tpanelType = $panelType")
        if (lastPanelType == panelType) {
            return
        }
        // Marks that reset() now has something to undo.
        needsReset = true
        LogUtil.log(TAG, "isActive = $needsReset")
        mCurrentPanelType = panelType
        var fromValue = 0f
        var toValue = 0f
        // Heights are read at the moment of each switch, not cached in this view.
        val keyboardHelper = KeyboardHelper
        when (panelType) {
            // Closing to NONE runs from the old panel's negative height back to 0. The VOICE
            // branch below computes the same values.
            PanelType.NONE -> {
                when (lastPanelType) {
                    PanelType.INPUT_MOTHOD -> {
                        fromValue = -keyboardHelper.inputMethodHeight.toFloat()
                        toValue = 0f
                    }
                    PanelType.EXPRESSION -> {
                        fromValue = -keyboardHelper.expressionHeight.toFloat()
                        toValue = 0f
                    }
                    PanelType.MORE -> {
                        fromValue = -keyboardHelper.moreHeight.toFloat()
                        toValue = 0f
                    }
                    PanelType.SHORTCUT -> {
                        fromValue = -keyboardHelper.shortcutHeight.toFloat()
                        toValue = 0f
                    }
                    else -> {}
                }
            }
            PanelType.VOICE -> {
                when (lastPanelType) {
                    PanelType.INPUT_MOTHOD -> {
                        fromValue = -keyboardHelper.inputMethodHeight.toFloat()
                        toValue = 0f
                    }
                    PanelType.EXPRESSION -> {
                        fromValue = -keyboardHelper.expressionHeight.toFloat()
                        toValue = 0f
                    }
                    PanelType.MORE -> {
                        fromValue = -keyboardHelper.moreHeight.toFloat()
                        toValue = 0f
                    }
                    PanelType.SHORTCUT -> {
                        fromValue = -keyboardHelper.shortcutHeight.toFloat()
                        toValue = 0f
                    }
                    else -> {}
                }
            }
            // Coming from NONE or VOICE, the keyboard opens from 0 down to its negative height.
            PanelType.INPUT_MOTHOD -> {
                when (lastPanelType) {
                    PanelType.NONE -> {
                        fromValue = 0f
                        toValue = -keyboardHelper.inputMethodHeight.toFloat()
                        LogUtil.log(TAG, "lastPanelType = $lastPanelType\tpanelType = $panelType fromValue=$fromValue  toValue=$toValue")
                    }
                    PanelType.VOICE -> {
                        fromValue = 0f
                        toValue = -keyboardHelper.inputMethodHeight.toFloat()
                    }

                    PanelType.EXPRESSION -> {
                        fromValue = -keyboardHelper.expressionHeight.toFloat()
                        toValue = -keyboardHelper.inputMethodHeight.toFloat()
                    }
                    PanelType.MORE -> {
                        fromValue = -keyboardHelper.moreHeight.toFloat()
                        toValue = -keyboardHelper.inputMethodHeight.toFloat()
                    }
                    PanelType.SHORTCUT -> {
                        fromValue = -keyboardHelper.shortcutHeight.toFloat()
                        toValue = -keyboardHelper.inputMethodHeight.toFloat()
                    }
                    else -> {}
                }
            }
            // The EXPRESSION, MORE and SHORTCUT targets all share one pattern. From NONE or VOICE
            // they start at 0, and from another panel they start at that panel's negative height.
            PanelType.EXPRESSION -> {
                when (lastPanelType) {
                    PanelType.NONE, PanelType.VOICE -> {
                        fromValue = 0f
                        toValue = -keyboardHelper.expressionHeight.toFloat()
                    }
                    PanelType.INPUT_MOTHOD -> {
                        fromValue = -keyboardHelper.inputMethodHeight.toFloat()
                        toValue = -keyboardHelper.expressionHeight.toFloat()
                    }
                    PanelType.MORE -> {
                        fromValue = -keyboardHelper.moreHeight.toFloat()
                        toValue = -keyboardHelper.expressionHeight.toFloat()
                    }
                    PanelType.SHORTCUT -> {
                        fromValue = -keyboardHelper.shortcutHeight.toFloat()
                        toValue = -keyboardHelper.expressionHeight.toFloat()
                    }
                    else -> {}
                }
            }
            PanelType.MORE -> {
                when (lastPanelType) {
                    PanelType.NONE, PanelType.VOICE -> {
                        fromValue = 0f
                        toValue = -keyboardHelper.moreHeight.toFloat()
                    }
                    PanelType.INPUT_MOTHOD -> {
                        fromValue = -keyboardHelper.inputMethodHeight.toFloat()
                        toValue = -keyboardHelper.moreHeight.toFloat()
                    }
                    PanelType.EXPRESSION -> {
                        fromValue = -keyboardHelper.expressionHeight.toFloat()
                        toValue = -keyboardHelper.moreHeight.toFloat()
                    }
                    PanelType.SHORTCUT -> {
                        fromValue = -keyboardHelper.shortcutHeight.toFloat()
                        toValue = -keyboardHelper.moreHeight.toFloat()
                    }
                    else -> {}
                }
            }
            PanelType.SHORTCUT -> {
                when (lastPanelType) {
                    PanelType.NONE, PanelType.VOICE -> {
                        fromValue = 0f
                        toValue = -keyboardHelper.shortcutHeight.toFloat()
                    }
                    PanelType.INPUT_MOTHOD -> {
                        fromValue = -keyboardHelper.inputMethodHeight.toFloat()
                        toValue = -keyboardHelper.shortcutHeight.toFloat()
                    }
                    PanelType.EXPRESSION -> {
                        fromValue = -keyboardHelper.expressionHeight.toFloat()
                        toValue = -keyboardHelper.shortcutHeight.toFloat()
                    }
                    PanelType.MORE -> {
                        fromValue = -keyboardHelper.moreHeight.toFloat()
                        toValue = -keyboardHelper.shortcutHeight.toFloat()
                    }
                    else -> {}
                }
            }
        }
        // Pairs not matched above, such as VOICE to NONE, still reach the listener, but with 0f
        // and 0f. The listener gets the old panel as its second argument because lastPanelType is
        // only updated on the next line.
        onLayoutAnimatorHandleListener?.invoke(panelType, lastPanelType, fromValue, toValue)
        lastPanelType = panelType
    }

    /**
     * Chooses the direction from lastPanelType, not from the visible buttons. Leaving VOICE
     * restores the text field and keyboard and switches to INPUT_MOTHOD. Any other state,
     * including NONE, enters VOICE: the record button is shown and the keyboard hidden.
     */
    private fun toggleVoiceInput() {
        if (isLimit) {
            limitCallBack?.invoke()
            return
        }
        if (lastPanelType == PanelType.VOICE) {
            recordButton?.visibility = View.GONE
            voiceButton?.visibility = View.VISIBLE
            keyboardButton?.visibility = View.GONE
            editText?.visibility = View.VISIBLE
            // Here the keyboard is requested synchronously before switchPanel, unlike the delayed
            // request on the touch path.
            KeyboardUtil.restoreSoftInput(editText)
            KeyboardUtil.showSoftInput(context, editText)
            switchPanel(PanelType.INPUT_MOTHOD)
            editText?.setTextInputType()
        } else {
            keyboardButton?.visibility = View.VISIBLE
            voiceButton?.visibility = View.GONE
            recordButton?.visibility = View.VISIBLE
            editText?.visibility = View.GONE
            // The keyboard is hidden before switchPanel(VOICE), so the listener is told about a
            // panel that is already closing.
            KeyboardUtil.suppressSoftInput(editText)
            KeyboardUtil.hideSoftInput(context, editText!!)
            switchPanel(PanelType.VOICE)
            inputStateListener?.onVoiceClick()
        }
    }

    /**
     * Clears the lock and sets the input type to TYPE_NULL. If the keyboard panel was current, it
     * also hides the keyboard and collapses to NONE; any other open panel stays as it is.
     */
    override fun unlockInput() {
        isInputLock = false
        editText?.inputType = InputType.TYPE_NULL
        if (lastPanelType == PanelType.INPUT_MOTHOD) {
            KeyboardUtil.suppressSoftInput(editText)
            KeyboardUtil.hideSoftInput(context, editText!!)
            switchPanel(PanelType.NONE)
        }
    }

    /**
     * Only the flag and the input type change here. The panel state and keyboard stay as they are
     * until the next touch.
     */
    override fun lockInput() {
        isInputLock = true
        editText?.setTextInputType()
    }

    /**
     * Trimmed, and empty when there is no edit text. Neither send path trims its message.
     */
    fun getInputText(): String {
        return editText?.text?.toString()?.trim() ?: ""
    }

    override fun setOnInputStateChangedListener(listener: InputStateListener?) {
        inputStateListener = listener
    }

    /**
     * Comes straight from KeyboardHelper, not from any height computed in this view.
     */
    override fun getPanelHeight(): Int {
        return KeyboardHelper.panelHeight
    }

    /**
     * Does nothing unless a switch has happened since the last reset. The keyboard is hidden at
     * once, but the collapse to NONE is posted 100 ms later on the main dispatcher. needsReset is
     * cleared immediately, so a second reset inside that window returns early. If the panel was
     * not already NONE, the delayed switchPanel sets needsReset back to true.
     */
    override fun reset() {
        if (!needsReset)
            return

        LogUtil.log(TAG, "reset()")
        KeyboardUtil.suppressSoftInput(editText)
        KeyboardUtil.hideSoftInput(context, editText!!)
        GlobalScope.launch(Dispatchers.Main) {
            delay(100)
            switchPanel(PanelType.NONE)
        }
        needsReset = false
    }

    /**
     * Both text setters replace the content the same way. That fires the watcher, so the send and
     * more buttons update to match the new text.
     */
    fun setDraftText(text: String) {
        editText?.setText(text)
    }

    fun setInputEtText(text: String) {
        editText?.setText(text)
    }

    fun setLimitCallBack(block: () -> Unit) {
        limitCallBack = block
    }

    /**
     * The listener receives the new panel, the old panel, the start offset and the end offset, in
     * that order.
     */
    override fun setOnLayoutAnimatorHandleListener(listener: ((PanelType, PanelType, Float, Float) -> Unit)?) {
        onLayoutAnimatorHandleListener = listener
    }

    /**
     * Stores the block that the expression button runs.
     */
    fun setRewardBlock(block: () -> Unit) {
        expressionClickBlock = block
    }

    fun setSendCallBack(block: (msg: String) -> Unit) {
        sendCallBack = block
    }

    /**
     * Applies isLimit to the edit text's enabled state and to limitView's visibility together. A
     * null hint leaves the current hint in place, and any other hint replaces it.
     */
    fun updateLimitState(isLimit: Boolean, hint: String?) {
        this.isLimit = isLimit
        editText?.isEnabled = !isLimit
        if (this.isLimit) {
            limitView?.visibility = View.VISIBLE
        } else {
            limitView?.visibility = View.GONE
        }
        if (hint == null) {
            return
        }
        editText?.hint = hint
    }

    companion object {
        private const val TAG = "CInputPanel"
    }
}
