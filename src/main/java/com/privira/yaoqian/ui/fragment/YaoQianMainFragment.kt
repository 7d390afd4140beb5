/*
 * Runs the lot-drawing flow behind a single start button, which goes through idle, first toss,
 * second toss, third toss and interpretation. From idle, a tap plays a shake animation and then a
 * title scale-in, which moves the flow to the first toss. Each toss tap plays a cup-flip
 * animation, and when that ends, `step` picks the next state. In the interpretation state, a tap
 * opens the result activity with the lot index. The `animating` flag is raised when an animation
 * chain starts and cleared only in the chain's last end listener, so taps in between are ignored.
 */
package com.privira.yaoqian.ui.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.fragment.app.viewModels
import com.privira.yaoqian.R
import com.privira.yaoqian.ui.activity.JieQianResultActivity
import feature.qian.core.anim.SimpleAnimatorListener
import feature.qian.core.databinding.FragmentYaoQianMainBinding
import feature.qian.core.viewmodel.YaoQianMainViewModel
import lib.app.core.base.BaseBindingFragment
import app.resources.dp
import lib.app.core.base.ext.floatDp
import lib.app.core.base.ext.formatResString
import app.resources.getResString as resString
import lib.app.core.base.ext.setOnViewClick

/**
 * 摇签首页 Fragment
 */
class YaoQianMainFragment : BaseBindingFragment<FragmentYaoQianMainBinding>() {


    /**
     * Counts finished flips. At flip end, 0 leads to the second toss, 1 to the third and 2 to
     * interpretation. After that no more flips run, because a tap in the interpretation state
     * opens the result.
     */
    private var step = 0//当前抽签步骤

    private val mainViewModel by viewModels<YaoQianMainViewModel>()

    /**
     * Cleared only in the final onAnimationEnd of the shake-and-title chain or the flip chain,
     * never on the first animation of a chain.
     */
    private var animating = false

    private var stateIdle = 0 //首页空闲

    private val stateZhibei = 1 //第一次掷筊

    private val stateZhibeiAgain1 = 2 //第二次掷筊

    private val stateZhibeiAgain2 = 3 //第三次掷筊

    private val stateJieqian = 4 //解签

    /**
     * Selects what handleStartBtnClick does and which texts updateInfoText sets. It starts idle,
     * and no code returns it to idle.
     */
    private var state = stateIdle //当前所处于的抽签步骤

    override fun createViewBinding(): FragmentYaoQianMainBinding {
        return FragmentYaoQianMainBinding.inflate(layoutInflater)
    }

    override fun initView() {
        viewBinding.YaoQianTvStart.setOnViewClick(::handleStartBtnClick)
        viewBinding.introText.text = mainViewModel.getIntroText()
    }

    /**
     * 模拟摇一摇
     */
    private fun playShakeAnimation() {
        viewBinding.YaoQianTvStart.visibility = View.GONE
        viewBinding.introText.visibility = View.GONE
        viewBinding.shakeImage.visibility = View.VISIBLE
        // Swings the image through 0, -25, 0, 25 and 0 degrees in 500 ms. A repeatCount of 3 gives
        // four plays, so the title step begins after about 2000 ms.
        val seekBarValueAnimator = ObjectAnimator.ofFloat(viewBinding.shakeImage, "rotation", 0f, -25f, 0f, 25f, 0f)
        seekBarValueAnimator.interpolator = LinearInterpolator()
        seekBarValueAnimator.repeatCount = 3
        seekBarValueAnimator.repeatMode = ValueAnimator.RESTART
        seekBarValueAnimator.duration = 500
        seekBarValueAnimator.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                playTitleScaleIn()
            }
        })
        seekBarValueAnimator.start()
        animating = true
    }


    /**
     * 展示签筒标题
     */
    private fun playTitleScaleIn() {
        viewBinding.qianTitleText.visibility = View.VISIBLE
        viewBinding.qianTitleText.text = mainViewModel.getQianTitle()
        val scaleXAnimator = ObjectAnimator.ofFloat(viewBinding.qianTitleText, "scaleX", 0.5f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(viewBinding.qianTitleText, "scaleY", 0.5f, 1f)
        val alphaAnimator = ObjectAnimator.ofFloat(viewBinding.qianTitleText, "alpha", 0.5f, 1f)
        val animatorSet = AnimatorSet()
        // A duration set on the AnimatorSet overrides its children, so scale and alpha all grow
        // from half to full over 1200 ms.
        animatorSet.duration = 1200L
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator)
        animatorSet.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                viewBinding.shakeImage.visibility = View.GONE//隐藏摇一摇的图片
                viewBinding.infoLayout.visibility = View.VISIBLE
                viewBinding.YaoQianTvStart.visibility = View.VISIBLE
                // The state moves to the first toss only after the title has fully appeared, and
                // animating is cleared last so the next tap sees the new state.
                state = stateZhibei
                updateInfoText()
                animating = false
            }
        })
        animatorSet.start()
    }

    /**
     * Only the first toss slides the title left before flipping. The translation is not reset
     * afterwards, so later tosses flip straight away.
     */
    private fun startDrawAnimation(first: Boolean) {
        animating = true
        if (first) {
            //第一个签左移动画
            val translationAnimator = ObjectAnimator.ofFloat(
                viewBinding.qianTitleText,
                "translationX",
                0F,
                -(viewBinding.qianTitleText.left - 15.dp()).toFloat()
            )
            translationAnimator.duration = 800
            translationAnimator.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    playCardFlip()
                }
            })
            translationAnimator.start()
        } else {
            playCardFlip()
        }
    }

    /**
     * 卡片翻转
     */
    private fun playCardFlip() {
        viewBinding.leftCupImage.visibility = View.VISIBLE
        viewBinding.rightCupImage.visibility = View.VISIBLE
        //卡片翻转
        val rbAnimator = ObjectAnimator.ofFloat(viewBinding.leftCupImage, "rotationY", 0f, 720f)
        //y轴移动
        val ytbAnimator =
            ObjectAnimator.ofFloat(viewBinding.leftCupImage, "translationY", -200f.floatDp, 0F)
        //卡片翻转
        val rbAnimator1 = ObjectAnimator.ofFloat(viewBinding.rightCupImage, "rotationY", 0f, 720f)

        //y轴移动
        val ytbAnimator2 =
            ObjectAnimator.ofFloat(viewBinding.rightCupImage, "translationY", -200f.floatDp, 0F)

        rbAnimator.addUpdateListener {
            onCardFlipUpdate(it)
        }
        val animatorSet = AnimatorSet()
        // This 2200 ms overrides the durations of all four child animators, so rotation and fall
        // finish together.
        animatorSet.duration = 2200
        animatorSet.playTogether(rbAnimator, rbAnimator1, ytbAnimator, ytbAnimator2)
        animatorSet.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Maps finished flips to states: step 0 leads to the second toss, 1 to the third
                // and 2 to interpretation. Any other value leaves the state alone, but step is
                // still incremented.
                if (step == 0) {
                    state = stateZhibeiAgain1
                } else if (step == 1) {
                    state = stateZhibeiAgain2
                } else if (step == 2) {
                    state = stateJieqian
                }
                step++//步骤加一
                updateInfoText()
                animating = false
            }
        })
        animatorSet.start()
    }

    /**
     * 卡片翻转回调
     */
    private fun onCardFlipUpdate(animation: ValueAnimator) {
        // The value is a Float because the rotation animator was built with ofFloat.
        val curValue = animation.animatedValue as Float
        // The ranges (0,90], (270,450] and above 630 show the first image pair, and (90,270] and
        // (450,630] show the swapped pair, so the faces change at each quarter turn that the card
        // seen edge-on passes. For example, 500 shows the swapped pair and the final 720 shows the
        // first pair. Exactly 0 matches neither range and keeps the current images.
        if (curValue > 0f && curValue <= 90f || curValue > 630f || curValue > 270f && curValue <= 450f) {
            viewBinding.leftCupImage.setImageResource(R.drawable.hdx_yaoqian_shengbei_left_back)
            viewBinding.rightCupImage.setImageResource(R.drawable.hdx_yaoqian_shengbei_right_ositive)
        } else if (curValue > 90f && curValue <= 270f || curValue > 450f && curValue <= 630f) {
            viewBinding.leftCupImage.setImageResource(R.drawable.hdx_yaoqian_shengbei_left_ositive)
            viewBinding.rightCupImage.setImageResource(R.drawable.hdx_yaoqian_shengbei_rigjt_back)
        }
    }

    private fun updateInfoText() {
        // The title is the same in every state, formatted with the lot name or an empty string
        // when the name is null.
        val tip = formatResString(R.string.yaoqian_qian_info_title, mainViewModel.getQianName() ?: "")
        // Idle has no branch, so texts are only set once the first toss is reached.
        when (state) {
            stateZhibei -> {
                viewBinding.YaoQianTvStart.text =
                    resString(R.string.yaoqian_qian_finish_zhibei_start)
                viewBinding.infoTitleText.text = tip
                viewBinding.infoTipText.text = resString(R.string.yaoqian_qian_info_zhibei_tip)
            }
            stateZhibeiAgain1 -> {
                viewBinding.YaoQianTvStart.text =
                        resString(R.string.yaoqian_qian_finish_zhibei_start_again)
                viewBinding.infoTitleText.text = tip
                viewBinding.infoTipText.text = resString(R.string.yaoqian_qian_info_zhibei_times1)
            }
            stateZhibeiAgain2 -> {
                viewBinding.YaoQianTvStart.text =
                        resString(R.string.yaoqian_qian_finish_zhibei_start_again)
                viewBinding.infoTitleText.text = tip
                viewBinding.infoTipText.text = resString(R.string.yaoqian_qian_info_zhibei_times2)
            }
            stateJieqian -> {
                viewBinding.YaoQianTvStart.text =
                        resString(R.string.yaoqian_qian_jieqian_start)
                viewBinding.infoTitleText.text = tip
                viewBinding.infoTipText.text = resString(R.string.yaoqian_qian_info_zhibei_times3)
            }
        }
    }

    //开始按钮
    private fun handleStartBtnClick(view: View) {
        // Taps while a chain is running are dropped, not queued.
        if (animating) {
            return
        }
        if (state == stateIdle) {//首页空闲
            playShakeAnimation()
        } else if (state == stateZhibei) {//第一次掷筊
            startDrawAnimation(true)
        } else if (state == stateZhibeiAgain1) {//第二次掷筊
            startDrawAnimation(false)
        } else if (state == stateZhibeiAgain2) {//第三次掷筊
            startDrawAnimation(false)
        } else if (state == stateJieqian) {//解签
            // The state stays at interpretation, so each later tap opens the result screen again.
            startJieQianResult()
        }
    }

    /**
     * 跳转结果详情
     */
    private fun startJieQianResult() {
        val intent = Intent(context, JieQianResultActivity::class.java)
        val bundle = Bundle()
        // The key matches the one QianResultFragment reads from its arguments.
        bundle.putInt("qianIndex", mainViewModel.getQianIndex())
        intent.putExtras(bundle)
        startActivity(intent)
    }
}
