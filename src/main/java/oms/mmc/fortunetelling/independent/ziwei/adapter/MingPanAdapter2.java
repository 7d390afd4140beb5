package oms.mmc.fortunetelling.independent.ziwei.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.independent.ziwei.data.GongData;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanGongSiHuaComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.Star;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.numerology.Lunar;

/**
 * Draws a Zi Wei chart as the classic square: twelve palaces round the edge of a 4 x 4 grid (巳午未申
 * along the top, 寅丑子亥 along the bottom) and the person's data in the middle. Each palace shows
 * its stars (main stars first, with their natal transformation, and the transformation of the
 * period chart when one is set), its name, its stem and branch and its ten-year period. A tapped
 * palace is highlighted with the lines to its three related palaces (三方四正) and reported to
 * {@link #callback}.
 */
public class MingPanAdapter2 extends MingPanAdapter {
    /** Branch of each of the twelve edge cells, by row and column; -1 is the centre. */
    private static final int[][] GRID = {
            {5, 6, 7, 8},
            {4, -1, -1, 9},
            {3, -1, -1, 10},
            {2, 1, 0, 11}};

    protected final MingPan mingPan;
    protected final PersonInfo personInfo;
    protected MingPanComponent component;
    private final String personName;
    private final Calendar birthday;
    private boolean flyMode;

    public MingPanCallback callback;
    public Drawable shareLogo;
    public Drawable shareLogoLight;
    public Drawable shareLogoSmall;
    public Drawable watermarkLogo;

    private Drawable centerBackground;
    private int gongNameBgColor = Color.parseColor("#F3E9D2");
    private int gongLineColor = Color.parseColor("#8B6D4A");
    private int sanFangSiZhengLineColor = Color.parseColor("#D9534F");
    private int gongFocusBgColor = Color.parseColor("#FFF4D6");
    private int siHuaBgColor = Color.parseColor("#C0392B");
    private int titleBgColor = Color.parseColor("#F3E9D2");
    private boolean shareMode;
    private int focusGong = -1;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MingPanAdapter2(Context context, MingPanView view, MingPan mingPan, PersonInfo personInfo) {
        this(context, view, mingPan, personInfo, personInfo == null ? null : personInfo.name,
                personInfo == null ? null : personInfo.birthday);
    }

    /** A chart of someone known by name and solar birth date and hour rather than as a stored person. */
    public MingPanAdapter2(Context context, MingPanView view, MingPan mingPan, String name, Calendar birthday) {
        this(context, view, mingPan, null, name, birthday);
    }

    private MingPanAdapter2(Context context, MingPanView view, MingPan mingPan, PersonInfo personInfo,
                            String name, Calendar birthday) {
        super(context, view);
        this.mingPan = mingPan;
        this.personInfo = personInfo;
        this.personName = name;
        this.birthday = birthday;
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * In fly mode a chart of a palace's transformations ({@link MingPanGongSiHuaComponent}) is
     * drawn as arrows from that palace to the palaces its transformations fly into.
     */
    public void setFlyMode(boolean flyMode) {
        this.flyMode = flyMode;
        view.invalidate();
    }

    /** A branch index brought into 0 ... 11. */
    public static int normalizeGongIndex(int index) {
        return MingGongFactory.mod(index, 12);
    }

    /** The period chart drawn over the natal one, or null for the natal chart alone. */
    public void setComponent(MingPanComponent component) {
        this.component = component;
        view.invalidate();
    }

    public MingPanComponent getComponent() {
        return component;
    }

    public MingPan getMingPan() {
        return mingPan;
    }

    public void setOnGongClickListener(MingPanCallback callback) {
        this.callback = callback;
    }

    public void setShareLogo(Drawable drawable) {
        shareLogo = drawable;
    }

    public void setShareLogoLight(Drawable drawable) {
        shareLogoLight = drawable;
    }

    public void setShareLogoSmall(Drawable drawable) {
        shareLogoSmall = drawable;
    }

    public void setWatermark(Drawable drawable) {
        watermarkLogo = drawable;
    }

    public void setCenterBackground(Drawable drawable) {
        centerBackground = drawable;
    }

    public void setGongNameBgColor(int color) {
        gongNameBgColor = color;
    }

    public void setGongLineColor(int color) {
        gongLineColor = color;
    }

    public void setSanFangSiZhengLineColor(int color) {
        sanFangSiZhengLineColor = color;
    }

    public void setGongFocusBgColor(int color) {
        gongFocusBgColor = color;
    }

    public void setSiHuaBgColor(int color) {
        siHuaBgColor = color;
    }

    public void setTitleBgColor(int color) {
        titleBgColor = color;
    }

    /** In share mode the chart carries the app's logo and watermark, for a picture to share. */
    public void setShareMode(boolean shareMode) {
        this.shareMode = shareMode;
        view.postInvalidate();
    }

    public boolean isShareMode() {
        return shareMode;
    }

    /** Highlights the palace at a branch, or none for -1. */
    public void setFocusGong(int zhi) {
        focusGong = zhi;
        view.invalidate();
    }

    /** Branch of the highlighted palace, or -1. */
    public int getFocusGong() {
        return focusGong;
    }

    /** The title drawn above the centre data: the period of the period chart, or none. */
    protected String getTitle() {
        return null;
    }

    /** The name of the palace at a branch: the period chart's when one is set. */
    public String getGongName(int zhi) {
        MingPanComponent pan = component != null ? component : mingPan;
        return pan.getGong(zhi).getGongName();
    }

    /** The stars of the palace at a branch as drawn, main stars first, e.g. "太阳禄". */
    public List<String> getStarTexts(int zhi) {
        List<String> texts = new ArrayList<String>();
        List<Star> stars = mingPan.getGongData(zhi).getStars();
        List<Star> periodStars = component == null ? null : component.getGong(zhi).getStars();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < stars.size(); i++) {
                Star star = stars.get(i);
                boolean main = star.getType() == Star.TYPE_MAIN;
                if (main != (pass == 0)) {
                    continue;
                }
                StringBuilder text = new StringBuilder(star.getName());
                if (star.getSiHuaStar() != null) {
                    text.append(star.getSiHuaStar().getName().substring(1));
                }
                Star periodStar = periodStars == null ? null : periodStars.get(i);
                if (periodStar != null && periodStar.getSiHuaStar() != null) {
                    text.append('(').append(periodStar.getSiHuaStar().getName().substring(1)).append(')');
                }
                texts.add(text.toString());
            }
        }
        return texts;
    }

    /** The lines of the centre of the chart. */
    public List<String> getCenterTexts() {
        List<String> lines = new ArrayList<String>();
        String title = getTitle();
        if (title != null) {
            lines.add(title);
        }
        if (birthday != null) {
            lines.add((personName == null ? "" : personName + "  ") + (mingPan.getGender() == 1 ? "男" : "女") + "  " + mingPan.getWuXingJuName());
            lines.add(String.format("%d年%d月%d日 %d时", birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH) + 1,
                    birthday.get(Calendar.DAY_OF_MONTH), birthday.get(Calendar.HOUR_OF_DAY)));
        } else {
            lines.add((mingPan.getGender() == 1 ? "男" : "女") + "  " + mingPan.getWuXingJuName());
        }
        Lunar lunar = mingPan.getLunar();
        lines.add(Lunar.getLunarYearString(lunar.getLunarYear()) + "年" + Lunar.getLunarDateString(lunar) + " "
                + GongData.DI_ZHI[mingPan.getLunarTime()] + "时");
        lines.add("命宫" + GongData.DI_ZHI[mingPan.getMingGongIndex()] + "  身宫" + GongData.DI_ZHI[mingPan.getShenGongIndex()]);
        return lines;
    }

    private RectF cellRect(int zhi, float cellW, float cellH) {
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                if (GRID[row][col] == zhi) {
                    return new RectF(col * cellW, row * cellH, (col + 1) * cellW, (row + 1) * cellH);
                }
            }
        }
        throw new IllegalArgumentException("branch " + zhi);
    }

    /** Where a palace's lines meet the centre square: its cell's centre brought onto that square. */
    private PointF anchor(int zhi, float cellW, float cellH) {
        RectF r = cellRect(zhi, cellW, cellH);
        float x = Math.max(cellW, Math.min(3 * cellW, r.centerX()));
        float y = Math.max(cellH, Math.min(3 * cellH, r.centerY()));
        return new PointF(x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        float width = view.getWidth();
        float height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cellW = width / 4f;
        float cellH = height / 4f;
        float textSize = Math.min(cellW, cellH) / 7f;
        textPaint.setTextSize(textSize);
        linePaint.setStrokeWidth(Math.max(1f, textSize / 12f));

        // The share watermark lies under the chart, so an opaque one hides none of it.
        if (shareMode && shareLogo != null && watermarkLogo != null) {
            watermarkLogo.setBounds(0, 0, (int) width, (int) height);
            watermarkLogo.draw(canvas);
        }

        for (int zhi = 0; zhi < 12; zhi++) {
            drawGong(canvas, zhi, cellRect(zhi, cellW, cellH), textSize);
        }

        RectF center = new RectF(cellW, cellH, 3 * cellW, 3 * cellH);
        if (centerBackground != null) {
            centerBackground.setBounds((int) center.left, (int) center.top, (int) center.right, (int) center.bottom);
            centerBackground.draw(canvas);
        }
        linePaint.setColor(gongLineColor);
        canvas.drawRect(center, linePaint);
        List<String> lines = getCenterTexts();
        float y = center.top + textSize * 2;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (i == 0 && getTitle() != null) {
                fillPaint.setColor(titleBgColor);
                canvas.drawRect(center.left, center.top, center.right, center.top + textSize * 3, fillPaint);
            }
            textPaint.setColor(Color.BLACK);
            canvas.drawText(line, center.centerX() - textPaint.measureText(line) / 2, y, textPaint);
            y += textSize * 1.6f;
        }

        if (focusGong >= 0) {
            linePaint.setColor(sanFangSiZhengLineColor);
            PointF from = anchor(focusGong, cellW, cellH);
            int[] related = {focusGong + 4, focusGong - 4, focusGong + 6};
            for (int r : related) {
                PointF to = anchor(normalizeGongIndex(r), cellW, cellH);
                canvas.drawLine(from.x, from.y, to.x, to.y, linePaint);
            }
            PointF a = anchor(normalizeGongIndex(focusGong + 4), cellW, cellH);
            PointF b = anchor(normalizeGongIndex(focusGong - 4), cellW, cellH);
            canvas.drawLine(a.x, a.y, b.x, b.y, linePaint);
        }

        if (flyMode && component instanceof MingPanGongSiHuaComponent) {
            MingPanGongSiHuaComponent fly = (MingPanGongSiHuaComponent) component;
            PointF from = anchor(fly.getFromGong(), cellW, cellH);
            int[] ids = {Star.ID_HUA_LU, Star.ID_HUA_QUAN, Star.ID_HUA_KE, Star.ID_HUA_JI};
            String[] marks = {"禄", "权", "科", "忌"};
            linePaint.setColor(siHuaBgColor);
            textPaint.setColor(siHuaBgColor);
            for (int i = 0; i < ids.length; i++) {
                int target = fly.getTargetGong(ids[i]);
                if (target < 0) {
                    continue;
                }
                PointF to = anchor(target, cellW, cellH);
                canvas.drawLine(from.x, from.y, to.x, to.y, linePaint);
                // the mark sits a little short of the arrow's end, turned towards it
                float mx = from.x + (to.x - from.x) * (0.8f - 0.1f * i);
                float my = from.y + (to.y - from.y) * (0.8f - 0.1f * i);
                canvas.drawText(marks[i], mx - textPaint.measureText(marks[i]) / 2, my, textPaint);
            }
        }

        if (shareMode) {
            Drawable logo = shareLogo != null ? shareLogo : watermarkLogo;
            if (logo != null) {
                int size = (int) (cellW * 0.8f);
                int left = (int) (center.centerX() - size / 2f);
                int top = (int) (center.bottom - size - textSize);
                logo.setBounds(left, top, left + size, top + size);
                logo.draw(canvas);
            }
        }
    }

    private void drawGong(Canvas canvas, int zhi, RectF r, float textSize) {
        if (zhi == focusGong) {
            fillPaint.setColor(gongFocusBgColor);
            canvas.drawRect(r, fillPaint);
        }
        linePaint.setColor(gongLineColor);
        canvas.drawRect(r, linePaint);

        GongData gong = mingPan.getGongData(zhi);
        int mainCount = 0;
        for (Star star : gong.getStars()) {
            if (star.getType() == Star.TYPE_MAIN) {
                mainCount++;
            }
        }
        float pad = textSize / 3f;
        float x = r.left + pad;
        float y = r.top + textSize + pad;
        List<String> texts = getStarTexts(zhi);
        for (int i = 0; i < texts.size(); i++) {
            String text = texts.get(i);
            boolean hasPeriodHua = text.endsWith(")");
            textPaint.setColor(hasPeriodHua ? siHuaBgColor : (i < mainCount ? Color.parseColor("#7A1F8E") : Color.DKGRAY));
            if (x + textPaint.measureText(text) > r.right && x > r.left + pad) {
                x = r.left + pad;
                y += textSize * 1.2f;
            }
            if (y > r.bottom - textSize * 2) {
                break;
            }
            canvas.drawText(text, x, y, textPaint);
            x += textPaint.measureText(text) + pad;
        }

        float bottom = r.bottom - pad;
        fillPaint.setColor(gongNameBgColor);
        canvas.drawRect(r.left, bottom - textSize, r.left + textPaint.measureText("命宫命") + pad, bottom + pad / 2, fillPaint);
        textPaint.setColor(Color.BLACK);
        String name = getGongName(zhi) + (gong.isShenGong() ? "身" : "");
        canvas.drawText(name, r.left + pad, bottom, textPaint);
        String ganZhi = gong.getGanZhi();
        canvas.drawText(ganZhi, r.right - pad - textPaint.measureText(ganZhi), bottom, textPaint);
        String daXian = gong.getDaXianStart() + "-" + gong.getDaXianEnd();
        textPaint.setColor(Color.GRAY);
        canvas.drawText(daXian, r.right - pad - textPaint.measureText(daXian), bottom - textSize * 1.2f, textPaint);
    }

    /** The branch of the cell at a point of the view, or -1 for the centre. */
    public int gongAt(float x, float y) {
        int col = (int) Math.min(3, Math.max(0, x / (view.getWidth() / 4f)));
        int row = (int) Math.min(3, Math.max(0, y / (view.getHeight() / 4f)));
        return GRID[row][col];
    }

    @Override
    public void onSingleTap(MotionEvent event) {
        int zhi = gongAt(event.getX(), event.getY());
        focusGong = zhi == focusGong ? -1 : zhi;
        view.invalidate();
        if (callback != null) {
            callback.onGongClick(zhi);
        }
    }
}
