/*
 * Draws a fixed-height card for one hour-data bean. The card holds a title, the hour time with its
 * lunar name in a bubble, a zodiac string with a lucky-position bubble, suggest and avoid rows,
 * and a strip of twelve hour names, each with a 宜 or 忌 mark below. setShiChen stores the bean and
 * invalidates. onDraw then lays everything out in one pass from measured text widths. It builds a
 * single outline around an upper box and a lower hour strip, joined by a neck above the current
 * hour, and passes its computed coordinates to drawHours. outlinePath and hourPaint are shared
 * fields changed on each draw, so the path is reset after stroking, and hourPaint's color and
 * boldness are set before each of its drawText calls.
 */
package oms.mmc.fortunetelling.fate.elrevan.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import me.jessyan.autosize.utils.AutoSizeUtils
import oms.mmc.fortunetelling.fate.elrevan.R
import oms.mmc.fortunetelling.fate.elrevan.bean.HuangDaoShiChenDataBean

// 黄道时辰视图：根据当前时辰及宜忌数据绘制十二时辰
class HuangDaoShiChenView constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    View(context, attrs, defStyleAttr) {
    /**
     * Holds the bean last passed to setShiChen. onDraw and drawHours read it directly, and
     * drawHours unwraps it with !! because it is only reached after onDraw's null check.
     */
    private var shiChenBean: HuangDaoShiChenDataBean? = null
    private val borderPaint = Paint()
    /**
     * Reused across frames: onDraw appends the whole outline, strokes it, then resets it.
     */
    private val outlinePath: Path = Path()
    /**
     * In raw pixels, not converted from dp like the other spacings; it is the control offset of
     * every quadratic corner in the outline.
     */
    private val cornerRadius = 20f
    /**
     * A 3dp gap used both as the left inset of the earlier hour names and below each hour name's
     * height to place its baseline.
     */
    private val spacing = AutoSizeUtils.dp2px(context, 3f).toFloat()
    private val roundRadius = AutoSizeUtils.dp2px(context, 5f).toFloat()

    /**
     * Display density, used to scale the text sizes and the fixed measured height.
     */
    private var density = 1f
    private var topMargin = 0
    private var padding = 0
    private var leftMargin = 0
    private val titlePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val timePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val labelPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val tagPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val contentPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val hourPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bubblePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        density = context.resources.displayMetrics.density
        borderPaint.color = ContextCompat.getColor(context, R.color.elrevan_border_color)
        borderPaint.isDither = true
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = 2f // 设置描边宽度

        //顶部文字
        topMargin = AutoSizeUtils.dp2px(context, 10f)
        //标题文字
        titlePaint.textSize = 15 * density
        titlePaint.color = ContextCompat.getColor(context, R.color.elrevan_text_color)
        titlePaint.isFakeBoldText = true

        //时间文字大小
        timePaint.textSize = 12 * density
        timePaint.color = ContextCompat.getColor(context, R.color.elrevan_rank_score_color)

        //吉位颜色
        labelPaint.textSize = 13 * density
        labelPaint.color = ContextCompat.getColor(context, R.color.elrevan_text_color_9b9b9b)

        //宜忌文字颜色
        tagPaint.textSize = 14 * density
        tagPaint.color = ContextCompat.getColor(context, R.color.white)

        //宜忌内容
        contentPaint.textSize = 13 * density
        contentPaint.color = ContextCompat.getColor(context, R.color.elrevan_rank_score_color)

        //时辰
        hourPaint.textSize = 15 * density
        hourPaint.color = ContextCompat.getColor(context, R.color.elrevan_rank_score_color)
        hourPaint.isFakeBoldText = true

        //宜忌背景颜色
        backgroundPaint.color = ContextCompat.getColor(context, R.color.elrevan_text_color_9b9b9b)
        leftMargin = AutoSizeUtils.dp2px(context, 12f)

        padding = AutoSizeUtils.dp2px(context, 5.5f)

        bubblePaint.color = ContextCompat.getColor(context, R.color.elrevan_liudao_divider)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn, not even the border, until a bean with a non-null shiChenIndex is set.
        // This returns before any segment is added, so outlinePath stays empty.
        if (shiChenBean?.shiChenIndex == null) return
        val width = measuredWidth

        //画边框
        outlinePath.moveTo(0f, cornerRadius)
        outlinePath.setFillType(Path.FillType.WINDING)
        outlinePath.quadTo(0f, 0f, cornerRadius, 0f);
        outlinePath.lineTo(width - cornerRadius, 0f)
        outlinePath.quadTo(width.toFloat(), 0f, width.toFloat(), cornerRadius)

        //画黄历标题
        val titleStr = context.resources.getString(R.string.elrevan_belnetor_detail_huangdao)
        val hStr = context.resources.getString(R.string.elrevan_center_chinese)

        // The width of hStr in a given paint serves throughout as that paint's text height; for
        // example, the title baseline sits one title height below topMargin.
        val breechWidth = titlePaint.measureText(hStr)
        val yearWidth = timePaint.measureText(hStr)
        canvas.drawText(titleStr, leftMargin.toFloat(), topMargin + breechWidth, titlePaint)

        //画时辰
        if (shiChenBean != null) {
            val timeStr = shiChenBean!!.time
            if (timeStr != null) {
                // The time baseline sits below the title baseline by padding, one time-text height
                // and 3dp.
                canvas.drawText(
                    timeStr,
                    leftMargin.toFloat(),
                    topMargin + breechWidth + padding + yearWidth + AutoSizeUtils.dp2px(
                        context,
                        3f
                    ),
                    timePaint
                )
            }
        }

        //画时辰日期背景
        val timeWidth = shiChenBean?.time?.let {
            timePaint.measureText(it)
        } ?: 1f
        val timeCnWidth = shiChenBean?.timeCn?.let {
            labelPaint.measureText(it)
        } ?: 1f
        // Bubble height is one label-text height plus 5.5dp above and below.
        val subjectHeight = (labelPaint.measureText(hStr) + AutoSizeUtils.dp2px(
            context,
            5.5f
        ) * 2)
        // The lunar-hour bubble starts 10dp right of the time text and 3.5dp below the title
        // baseline.
        val startX = timeWidth + leftMargin + AutoSizeUtils.dp2px(context, 10f)
        val startY = topMargin + breechWidth + AutoSizeUtils.dp2px(context, 3.5f)
        val endX = startX + timeCnWidth + AutoSizeUtils.dp2px(context, 5.5f) * 2
        val endY = startY + subjectHeight
        canvas.drawRoundRect(
            startX,
            startY,
            endX,
            endY,
            AutoSizeUtils.dp2px(context, 10f).toFloat(),
            AutoSizeUtils.dp2px(context, 10f).toFloat(),
            bubblePaint
        )

        // Shared baseline for the lunar hour, zodiac text, 吉位 label and lucky-position text,
        // 16.5dp below the bubble top, so all four items in this row line up.
        val startLeft = startY + AutoSizeUtils.dp2px(context, 5.5f) * 3
        //时辰农历
        shiChenBean?.timeCn?.let {
            canvas.drawText(
                it, startX + padding,
                startLeft,
                labelPaint
            )
        }

        //时辰十二生肖
        val startLeftBreech = endX + AutoSizeUtils.dp2px(context, 33f)
        shiChenBean?.animalStr?.let {
            canvas.drawText(
                it, startLeftBreech, startLeft,
                timePaint
            )
        }

        //吉位标题
        val yiTitle = "吉位"
        val shengXiaoWidth = shiChenBean?.animalStr?.let {
            timePaint.measureText(it)
        } ?: 1f
        // The 吉位 label starts 5.5dp after the zodiac text, which itself starts 33dp right of the
        // lunar-hour bubble.
        val yiTitleStr = startLeftBreech + shengXiaoWidth + AutoSizeUtils.dp2px(context, 5.5f)
        canvas.drawText(
            yiTitle, yiTitleStr, startLeft,
            timePaint
        )

        //吉位
        val yiValue = timePaint.measureText(yiTitle)
        // The lucky-position bubble begins 10dp after the label and reuses the lunar bubble's
        // startY and endY, so both bubbles share a height.
        val jiPositionStartRight = yiTitleStr + yiValue + AutoSizeUtils.dp2px(context, 10f)
        val jiPositionWidth = shiChenBean?.jiPosition?.let {
            labelPaint.measureText(it)
        } ?: 1f
        canvas.drawRoundRect(
            jiPositionStartRight,
            startY,
            jiPositionStartRight + jiPositionWidth + AutoSizeUtils.dp2px(context, 5.5f) * 2,
            endY,
            AutoSizeUtils.dp2px(context, 10f).toFloat(),
            AutoSizeUtils.dp2px(context, 10f).toFloat(),
            bubblePaint
        )

        shiChenBean?.jiPosition?.let {
            canvas.drawText(
                it, jiPositionStartRight + padding,
                startLeft,
                labelPaint
            )
        }

        //宜忌
        val yiKeyWidth = tagPaint.measureText(hStr)
        val topTag = endY + AutoSizeUtils.dp2px(context, 10f)
        // The 宜 row starts 10dp below the bubbles. Its pill is two tag-text heights plus 6dp on
        // each side wide, and one height plus 12dp tall; the 忌 row repeats these sizes 8dp lower.
        val yiStartRight =
            yiKeyWidth * 2 + AutoSizeUtils.dp2px(context, 6f) * 2 + leftMargin.toFloat()
        val yiEnd = topTag + yiKeyWidth + AutoSizeUtils.dp2px(context, 6f) * 2
        canvas.drawRoundRect(
            leftMargin.toFloat(),
            topTag,
            yiStartRight,
            yiEnd,
            AutoSizeUtils.dp2px(context, 13f).toFloat(),
            AutoSizeUtils.dp2px(context, 13f).toFloat(),
            backgroundPaint
        )
        //宜
        val yiStr = context.resources.getString(R.string.elrevan_belnetor_suggest)
        canvas.drawText(
            yiStr, (leftMargin + AutoSizeUtils.dp2px(context, 6f)).toFloat(),
            topTag + yiKeyWidth + AutoSizeUtils.dp2px(context, 5f),
            tagPaint
        )

        //宜内容
        shiChenBean?.suggest?.let {
            // Content starts 5dp right of the pill, with its baseline 5dp below one tag-text
            // height from the row top, level with the pill's label.
            canvas.drawText(
                it,
                yiStartRight + AutoSizeUtils.dp2px(context, 5f),
                topTag + yiKeyWidth + AutoSizeUtils.dp2px(context, 5f),
                contentPaint
            )
        }

        //忌
        val topBreech = yiEnd + AutoSizeUtils.dp2px(context, 8f)
        val jiStartRight =
            yiKeyWidth * 2 + AutoSizeUtils.dp2px(context, 6f) * 2 + leftMargin.toFloat()
        val jiEnd = topBreech + yiKeyWidth + AutoSizeUtils.dp2px(context, 6f) * 2
        canvas.drawRoundRect(
            leftMargin.toFloat(),
            topBreech,
            jiStartRight,
            jiEnd,
            AutoSizeUtils.dp2px(context, 13f).toFloat(),
            AutoSizeUtils.dp2px(context, 13f).toFloat(),
            backgroundPaint
        )
        //忌
        val jiStr = context.resources.getString(R.string.elrevan_belnetor_avoid)
        canvas.drawText(
            jiStr, (leftMargin + AutoSizeUtils.dp2px(context, 6f)).toFloat(),
            topBreech + yiKeyWidth + AutoSizeUtils.dp2px(context, 5f),
            tagPaint
        )

        //忌内容
        shiChenBean?.avoid?.let {
            // yiStartRight equals jiStartRight, so the suggest and avoid texts start at the same
            // x.
            canvas.drawText(
                it,
                yiStartRight + AutoSizeUtils.dp2px(context, 5f),
                topBreech + yiKeyWidth + AutoSizeUtils.dp2px(context, 5f),
                contentPaint
            )
        }

        // Bottom of the upper box, 10dp below the 忌 pill. The right edge runs down to it and turns
        // into the bottom-right corner.
        val breechEnd = jiEnd + AutoSizeUtils.dp2px(context, 10f)
        outlinePath.lineTo(width.toFloat(), breechEnd - cornerRadius)
        outlinePath.quadTo(
            width.toFloat(),
            breechEnd,
            width - cornerRadius,
            breechEnd
        )

        //画12时辰
        val area = measuredWidth - AutoSizeUtils.dp2px(context, 20f)
        // Each of the twelve cells gets an equal share of the width minus 20dp. area is divided as
        // an Int before the conversion to Float, so the remainder is dropped: an area of 1030
        // gives 85, not 85.83.
        val hourWidth = ((area) / 12).toFloat()
        // onDraw returns early unless the bean and its shiChenIndex are set. With the
        // index in 0..11, right is the right edge of the current hour's cell. For example, with a
        // 1080px width, 10dp at 30px and 20dp at 60px: area is 1020, hourWidth is 85, and index 3
        // gives right = 85 * 4 + 30 = 370.
        var shangzhege = shiChenBean?.shiChenIndex!! + 1
        val right = hourWidth * shangzhege + AutoSizeUtils.dp2px(context, 10f)
        // From the upper box's bottom edge, the path steps in to the current cell's right edge,
        // drops 10dp, then runs right to the lower box's top-right corner. This forms the right
        // side of the neck that joins the two boxes.
        outlinePath.lineTo(right, breechEnd)
        outlinePath.lineTo(right, AutoSizeUtils.dp2px(context, 10f) + breechEnd)
        outlinePath.lineTo(
            width - cornerRadius,
            AutoSizeUtils.dp2px(
                context,
                10f
            ) + breechEnd
        )
        // hourTop is where the lower box's right edge turns straight, one corner radius below its
        // top. It is also the top of the highlighted square for the current hour.
        val hourTop = AutoSizeUtils.dp2px(context, 10f) + breechEnd + cornerRadius
        outlinePath.quadTo(
            width.toFloat(),
            AutoSizeUtils.dp2px(context, 10f) + breechEnd,
            width.toFloat(),
            hourTop
        )

        //画底边，圆角
        val hourTextWidth = hourPaint.measureText(hStr)
        // Chosen so that the lower box's bottom edge, at hourHeight + cornerRadius, lies 16dp plus
        // one hour-text height below hourTop. With 30px per 10dp (so 16dp is 48), hourTextWidth 45
        // and hourTop 500, hourHeight is 573 and the bottom edge is 593.
        val hourHeight = AutoSizeUtils.dp2px(context, 8f) * 2 + hourTextWidth + hourTop - cornerRadius
        outlinePath.lineTo(width.toFloat(), hourHeight)
        outlinePath.quadTo(
            width.toFloat(),
            hourHeight + cornerRadius,
            width - cornerRadius,
            hourHeight + cornerRadius
        )
        // Bottom edge and bottom-left corner of the lower box.
        outlinePath.lineTo(cornerRadius, hourHeight + cornerRadius)
        outlinePath.quadTo(0f, hourHeight + cornerRadius, 0f, hourHeight)

        // The lower box's left edge climbs back to its top-left corner. The top edge then runs to
        // the current cell's left edge, where the left side of the neck rises to the upper box.
        outlinePath.lineTo(0f, AutoSizeUtils.dp2px(context, 10f) + breechEnd + cornerRadius)
        outlinePath.quadTo(
            0f,
            AutoSizeUtils.dp2px(context, 10f) + breechEnd,
            cornerRadius,
            AutoSizeUtils.dp2px(context, 10f) + breechEnd
        )

        // Left edge of the current cell, one cell width left of right; in the 1080px example, 370
        // - 85 = 285.
        val leftHourGa = right - hourWidth
        outlinePath.lineTo(leftHourGa, AutoSizeUtils.dp2px(context, 10f) + breechEnd)
        //画左边
        outlinePath.lineTo(leftHourGa, breechEnd)
        outlinePath.lineTo(cornerRadius, breechEnd)
        outlinePath.quadTo(0f, breechEnd, 0f, breechEnd - cornerRadius)
        // The upper box's left edge returns to the start, and close joins it to the moveTo point.
        outlinePath.lineTo(0f, cornerRadius)

        outlinePath.close()

        // 绘制边框路径
        canvas.drawPath(outlinePath, borderPaint)

        // Cleared after stroking so that the next onDraw, which starts again from moveTo, does not
        // stroke an older outline as well.
        outlinePath.reset()
        // Receives the cell geometry computed above, so it has to run after leftHourGa, hourTop
        // and hourHeight are known.
        drawHours(canvas, hourHeight, hourTextWidth, leftHourGa, hourWidth, hourTop)
    }

    /**
     * Draws the twelve hour names in a row and a 宜 or 忌 mark below each. The current hour is
     * centered in a filled square starting at leftHourGa. Earlier hours are laid out from the left
     * edge, and later hours continue from the current cell onward.
     */
    private fun drawHours(
        canvas: Canvas,
        hourHeight: Float,
        hourTextWidth: Float,
        leftHourGa: Float,
        hourWidth: Float,
        hourTop: Float
    ) {
        //画12时辰
        val hourStrArray = context.resources.getStringArray(R.array.content_broadcast)
        // hourStrArray is read at indexes 0 to 11, so it needs at least twelve entries. topFont is
        // the mark row's baseline, 6dp plus one hour-text height below the lower box's bottom
        // edge.
        val topFont = hourHeight + cornerRadius + AutoSizeUtils.dp2px(context, 6f) + hourTextWidth
        val startZeroWidth = leftHourGa + 0
        val endZeroWidth = startZeroWidth + hourWidth
        val topZeroHeight = hourTop + 0
        // The highlight is a square whose side equals the cell width, starting at hourTop.
        val bootomZeroHeight = topZeroHeight + hourWidth
        var left1 = 0f
        var left2 = 0f
        // The isFirst flags let the first earlier hour and the first later hour set a starting x;
        // each further hour in that group adds one cell width. Because the loop counts up, the
        // first earlier hour is index 0 whenever the current index is above 0.
        var isFirst1 = true
        var isFirst2 = true
        for (i in 0..11) {
            if (shiChenBean!!.shiChenIndex == i) {
                canvas.drawRoundRect(
                    startZeroWidth,
                    topZeroHeight,
                    endZeroWidth,
                    bootomZeroHeight,
                    roundRadius,
                    roundRadius,
                    backgroundPaint
                )

                //当前时辰
                hourPaint.setFakeBoldText(true)
                hourPaint.setColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
                val str = hourStrArray.get(i)
                // Centers the name in the cell: the left edge plus half of the cell width minus
                // the text width.
                canvas.drawText(
                    str,
                    startZeroWidth + (endZeroWidth - startZeroWidth - hourTextWidth) / 2,
                    topZeroHeight + hourTextWidth + spacing,
                    hourPaint
                )
            } else {
                hourPaint.setColor(
                    ContextCompat.getColor(
                        context,
                        R.color.elrevan_rank_score_color
                    )
                )

                //时辰
                hourPaint.setFakeBoldText(true)
                if (shiChenBean!!.shiChenIndex!! > i) {
                    if (isFirst2) {
                        // Earlier hour i lands at 10dp + spacing + i * hourWidth. With 30px per
                        // 10dp, 9px spacing and an 85px cell, hours 0 to 2 are at 39, 124 and
                        // 209px.
                        left2 = AutoSizeUtils.dp2px(context, 10f) + spacing
                        isFirst2 = false
                    } else {
                        left2 += hourWidth.toFloat()
                    }
                    val str = hourStrArray.get(i)
                    canvas.drawText(str, left2, topZeroHeight + hourTextWidth + spacing, hourPaint)
                } else {
                    if (isFirst1) {
                        // Later hours continue one cell per step from the current hour's centered
                        // x. With leftHourGa 285, hourWidth 85 and hourTextWidth 45, the current
                        // text is at 305, and hours 4 and 5 are at 390 and 475.
                        left1 = startZeroWidth + (endZeroWidth - startZeroWidth - hourTextWidth) / 2 + hourWidth
                        isFirst1 = false
                    } else {
                        left1 += hourWidth.toFloat()
                    }
                    val str = hourStrArray.get(i)
                    canvas.drawText(str, left1, topZeroHeight + hourTextWidth + spacing, hourPaint)
                }
            }

            if (shiChenBean!!.shiChenIndex == i) {
                hourPaint.setFakeBoldText(false)
                // A jiXiongArr value of -1 marks the hour 忌. Any other value, a null entry or a
                // null array gives 宜. The array is indexed by i, so when it is present it needs
                // twelve entries.
                if (shiChenBean?.jiXiongArr != null && shiChenBean?.jiXiongArr!![i] != null && shiChenBean?.jiXiongArr!![i] == -1) {
                    hourPaint.setColor(
                        ContextCompat.getColor(
                            context,
                            R.color.elrevan_rank_score_color
                        )
                    )
                    canvas.drawText(
                        "忌", startZeroWidth + (endZeroWidth - startZeroWidth - hourTextWidth) / 2,
                        topFont, hourPaint
                    )
                } else {
                    hourPaint.setColor(
                        ContextCompat.getColor(
                            context,
                            R.color.elrevan_text_sub_title
                        )
                    )
                    canvas.drawText(
                        "宜", startZeroWidth + (endZeroWidth - startZeroWidth - hourTextWidth) / 2,
                        topFont, hourPaint
                    )
                }
            } else {
                hourPaint.setFakeBoldText(false)
                // The mark reuses the x of the hour name just drawn (left2 for earlier hours,
                // left1 for later ones), so each mark sits under its own name.
                if (shiChenBean!!.shiChenIndex!! > i) {
                    if (shiChenBean?.jiXiongArr != null && shiChenBean?.jiXiongArr!![i] != null && shiChenBean?.jiXiongArr!![i] == -1) {
                        hourPaint.setColor(
                            ContextCompat.getColor(
                                context,
                                R.color.elrevan_rank_score_color
                            )
                        )
                        canvas.drawText(
                            "忌", left2,
                            topFont, hourPaint
                        )
                    } else {
                        hourPaint.setColor(
                            ContextCompat.getColor(
                                context,
                                R.color.elrevan_text_sub_title
                            )
                        )
                        canvas.drawText(
                            "宜", left2,
                            topFont, hourPaint
                        )
                    }
                } else {
                    if (shiChenBean?.jiXiongArr != null && shiChenBean?.jiXiongArr!![i] != null && shiChenBean?.jiXiongArr!![i] == -1) {
                        hourPaint.setColor(
                            ContextCompat.getColor(
                                context,
                                R.color.elrevan_rank_score_color
                            )
                        )
                        canvas.drawText(
                            "忌", left1,
                            topFont, hourPaint
                        )
                    } else {
                        hourPaint.setColor(
                            ContextCompat.getColor(
                                context,
                                R.color.elrevan_text_sub_title
                            )
                        )
                        canvas.drawText(
                            "宜", left1,
                            topFont, hourPaint
                        )
                    }
                }
            }


        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measureWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Width comes straight from the spec size, and height is fixed at 215 * density pixels
        // whatever the drawn content needs.
        setMeasuredDimension(measureWidth, (215 * density).toInt())
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * A null bean is accepted here; onDraw draws nothing until a bean with shiChenIndex is set.
     */
    fun setShiChen(bean: HuangDaoShiChenDataBean?) {
        shiChenBean = bean
        invalidate()
    }

    companion object
}
