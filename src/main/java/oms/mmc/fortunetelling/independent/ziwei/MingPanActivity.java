/*
 * Displays the MingPan built for one person and links to that person's analysis and period
 * screens. onCreate reads the person id from the launch intent and loads the PersonInfo.
 * MingGongFactory builds the MingPan from the person's lunar date and gender, and a configured
 * MingPanDrawer is set as the MingPanView's adapter. The analysis button and menu open
 * MingPanAnalysisDetailActivity, and other menu items open the year, month and day activities for
 * the current date. Share plays a sound, hides the action bar and runs MingPanShareTask on a new
 * thread.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanCallback;
import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanDrawer;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfoProvider;
import oms.mmc.fortunetelling.independent.ziwei.ui.StatsHelper;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;

public class MingPanActivity extends ElrevanBaseActivity implements View.OnClickListener {

    /**
     * Receives message 0 one second after onCreate when the launch source is 1; what happens then
     * is decided in MingPanHandler.
     */
    Handler handler = new MingPanHandler(this);
    PersonInfo personInfo;
    /**
     * Installed as the drawer's callback in onCreate, so drawer events come back to this activity
     * through MingPanListener.
     */
    private MingPanCallback listener = new MingPanListener(this);

    MingPan mingPan;
    MingPanDrawer mingPanDrawer;
    MingPanView mingPanView = null;
    Button analysisButton;

    /**
     * Menu index handed to the analysis screen by onClick; it starts at -1, and this class only
     * reads it.
     */
    int position = -1;

    int[] gongPositions;

    /**
     * Builds launch extras holding the person id and an action_sorce of 2, so an activity started
     * with them skips the delayed handler message in onCreate.
     */
    public static Bundle createArguments(String personId) {
        Bundle b = new Bundle();
        b.putString("person_id", personId);
        b.putInt("action_sorce", 2);
        return b;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Opens the analysis screen at the current position with the full-screen flag set;
        // personInfo must already have been loaded by onCreate, since personId is read from it.
        if (view.getId() == R.id.mingpan_analysis_btn) {
            Intent intent = new Intent(this, MingPanAnalysisDetailActivity.class);
            intent.putExtras(MingPanAnalysisDetailActivity.createArguments(position, personInfo.personId, true));
            this.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshState();

        // Assigns the flags outright, replacing any existing window flags with full-screen plus
        // layout-in-screen rather than adding to them.
        getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        setTitleRes(R.string.elrevan_plug_tianpan_title);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        actionBar.hide();
        Intent intent = getIntent();
        String personId = intent.getStringExtra("person_id");
        gongPositions = getResources().getIntArray(R.array.elrevan_plug_mingpan_pos);
        this.setContentView(R.layout.elrevan_plug_mingpan_app);
        StatsHelper.record(this, fragmentManager, "mingpan_list_setup2.0.6", StatsHelper.mingPanListEvent);

        /** 根据天盘id获取天盘对象 */
        personInfo = PersonInfoProvider.getPerson(this, personId);
        // personInfo is used below without a null check, so the id from the intent must resolve to
        // a stored person; the MingPan is then built from that person's lunar date and gender.
        MingGongFactory mingGongFactory = MingGongFactory.getInstance(this);
        mingPan = mingGongFactory.createMingPan(personInfo.lunar, personInfo.gender);

        mingPanView = (MingPanView) findViewById(R.id.mingpan_view);
        analysisButton = (Button) findViewById(R.id.mingpan_analysis_btn);
        analysisButton.setOnClickListener(this);

        Resources res = getResources();
        // The drawer gets its callback, logos and colours before it is set as the view's adapter,
        // so the first draw already uses them.
        mingPanDrawer = new MingPanDrawer(this, mingPanView, mingPan, personInfo);
        mingPanDrawer.callback = this.listener;
        mingPanDrawer.setCenterBackground(res.getDrawable(R.drawable.elrevan_plug_mingpan_center_bg));
        mingPanDrawer.shareLogo = res.getDrawable(R.drawable.elrevan_plug_lingji_share_logo);
        mingPanDrawer.shareLogoLight = res.getDrawable(R.drawable.elrevan_plug_share_logo_qianse);
        mingPanDrawer.shareLogoSmall = res.getDrawable(R.drawable.elrevan_plug_lingji_share_logo_small);
        mingPanDrawer.watermarkLogo = res.getDrawable(R.drawable.elrevan_plug_watermark_logo);
        mingPanDrawer.setGongNameBgColor(res.getColor(R.color.elrevan_plug_gong_name_bg_color));
        mingPanDrawer.setGongLineColor(res.getColor(R.color.elrevan_plug_gong_line_color));
        mingPanDrawer.setSanFangSiZhengLineColor(res.getColor(R.color.elrevan_plug_gong_sanfangsizheng_line_color));
        mingPanDrawer.setGongFocusBgColor(res.getColor(R.color.elrevan_plug_gong_bgfocus_color));
        mingPanDrawer.setSiHuaBgColor(res.getColor(R.color.elrevan_plug_gong_sihua_bg_color));

        mingPanView.setMingAdapter(mingPanDrawer);

        // 加载预绘制监听器
        mingPanView.getViewTreeObserver().addOnPreDrawListener(new MingPanPreDrawListener(this));

        // 来源为1时延迟发送消息
        int action_sorce = getIntent().getIntExtra("action_sorce", 2);
        // The extra defaults to 2 when absent, so only an explicit source of 1 queues the delayed
        // message.
        if (action_sorce == 1) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.mingpan_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share, analysis and home report the item as handled without calling super; the year,
        // month and day branches start their activity first and then return super's result.
        boolean endpoint = true;
        int itemId = item.getItemId();
        if (itemId == R.id.elrevan_plug_top_mingpan_share) { // 分享
            MediaPlayer mp = MediaPlayer.create(this, R.raw.elrevan_plug_share);
            mp.setOnCompletionListener(new MingPanCompletionListener(this));
            mp.start();
            Toast.makeText(this, R.string.elrevan_plug_app_share_tips, Toast.LENGTH_SHORT).show();
            // The action bar is hidden before the share task starts on its own thread, while the
            // sound and toast run alongside it.
            getDelegate().getSupportActionBar().hide();
            new Thread(new MingPanShareTask(this)).start();
        } else if (itemId == R.id.elrevan_plug_top_mingpan_fenxi) { // 解盘
            Intent intent = new Intent(this, MingPanAnalysisDetailActivity.class);
            // From the menu the analysis screen always opens at menu index 0, unlike onClick,
            // which passes position.
            intent.putExtras(MingPanAnalysisDetailActivity.createArguments(0, personInfo.personId, true));
            this.startActivity(intent);
        } else if (itemId == R.id.elrevan_plug_top_liunian) { // 流年
            Intent intent = new Intent(this, LiuNianActivity.class);
            Calendar now = Calendar.getInstance();
            // Only the current year is passed here, while the month and day screens receive the
            // whole Calendar.
            int year = now.get(Calendar.YEAR);
            intent.putExtras(LiuNianActivity.createArguments(personInfo.personId, year));
            this.startActivity(intent);
            endpoint = super.onOptionsItemSelected(item);
        } else if (itemId == R.id.elrevan_plug_top_liuyue) { // 流月
            Intent intent = new Intent(this, LiuYuePanActivity.class);
            Calendar now = Calendar.getInstance();
            intent.putExtras(LiuYuePanActivity.buildArgs(personInfo.personId, now));
            this.startActivity(intent);
            endpoint = super.onOptionsItemSelected(item);
        } else if (itemId == R.id.elrevan_plug_top_liunri) { // 流日
            Intent intent = new Intent(this, LiuRiPanActivity.class);
            Calendar now = Calendar.getInstance();
            intent.putExtras(LiuRiPanActivity.buildArgs(personInfo.personId, now));
            this.startActivity(intent);
            endpoint = super.onOptionsItemSelected(item);
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            endpoint = super.onOptionsItemSelected(item);
        }

        return endpoint;
    }

}
