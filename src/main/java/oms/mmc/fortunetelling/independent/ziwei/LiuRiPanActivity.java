/*
 * Shows a person's chart for a single day and lets the user step one day back or forward. onCreate
 * reads the person id and a year, a 1-based month and a day from the intent extras. It builds the
 * base chart from the person's lunar birth data, wires the buttons and configures the adapter,
 * then calls refreshPan. Every later date change updates calendar and then calls refreshPan, which
 * sets the button visibility and hands the adapter either a daily component or null. The options
 * menu either closes the screen or starts a share that runs on a background thread.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.adapter.LiuRiMingPanAdapter;
import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanCallback;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuRiComponent;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfoProvider;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;

/**
 * Registered as the click listener for all three date buttons; onClick dispatches on the view id.
 */
public class LiuRiPanActivity extends ElrevanBaseActivity implements View.OnClickListener {

	private PersonInfo personInfo;
	private MingPan mingPan = null;
	/**
	 * Its time of day is fixed at 01:00 in onCreate, and afterwards only whole days are added or
	 * removed, so each comparison with the birthday uses the same hour.
	 */
	private Calendar calendar; // 待排流日日期

	LiuRiMingPanAdapter mingPanAdapter;

	private View buttonLayout;
	private Button yunchengDayButton;
	private Button preDayButton;
	private Button nextDayButton;

	View containerLayout;
	MingPanView mingPanView;
	LinearLayout bottomBar;

	/**
	 * Stores the month 1-based (Calendar.MONTH plus 1), and onCreate subtracts 1 again; e.g. a
	 * Calendar in March gives monthOfYear 3.
	 */
	public static Bundle buildArgs(String personId, Calendar calendar) {
		Bundle args = new Bundle();
		args.putInt("year", calendar.get(Calendar.YEAR));
		args.putInt("monthOfYear", calendar.get(Calendar.MONTH) + 1);
		args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
		args.putString("person_id", personId);
		return args;
	}

	/**
	 * The caller passes monthOfYear already 1-based; the keys match the Calendar overload, so
	 * onCreate reads both the same way.
	 */
	public static Bundle buildArgs(String id, int year, int monthOfYear,
			int day) {
		Bundle args = new Bundle();
		args.putInt("year", year);
		args.putInt("monthOfYear", monthOfYear);
		args.putInt("day", day);
		args.putString("person_id", id);
		return args;
	}

	// 切换标题栏与底部栏的显示
	static void toggleActionBar(LiuRiPanActivity activity) {
		ActionBar bar = activity.getDelegate().getSupportActionBar();
		if (bar.isShowing()) {
			bar.hide();
			activity.bottomBar.setVisibility(View.GONE);
		} else {
			activity.bottomBar.setVisibility(View.VISIBLE);
			bar.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleRes(R.string.elrevan_plug_yueli_liuri_vellavex);
		this.setupActionBar();

		setContentView(R.layout.elrevan_plug_liuri_fragment);
		Window window = getWindow();
		final WindowManager.LayoutParams attrs = window.getAttributes();
		// Assigns rather than ORs, so any flags already in these attributes are replaced by
		// fullscreen plus layout-in-screen.
		attrs.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		Bundle argu = getIntent().getExtras();
		String Id = argu.getString("person_id");

		// personInfo is dereferenced straight away, so the id from the extras must resolve to a
		// person.
		personInfo = PersonInfoProvider.getPerson(this, Id);

		MingGongFactory factory = MingGongFactory.getInstance(this);
		mingPan = factory.createMingPan(personInfo.lunar, personInfo.gender);

		calendar = Calendar.getInstance();
		// The month from the extras is 1-based, hence the minus 1. A missing year or month falls
		// back to the current one, a missing day falls back to 5, and the time is set to 01:00.
		calendar.set(argu.getInt("year", calendar.get(Calendar.YEAR)),
				argu.getInt("monthOfYear", calendar.get(Calendar.MONTH) + 1) - 1,
				argu.getInt("day", 5), 1, 0);

		buttonLayout = findViewById(R.id.liuri_button_layout);
		yunchengDayButton = (Button) findViewById(R.id.yuncheng_day_btn);
		preDayButton = (Button) findViewById(R.id.pre_day_btn);
		nextDayButton = (Button) findViewById(R.id.next_day_btn);
		bottomBar = (LinearLayout) findViewById(R.id.elrevan_plug_liuripan_bottom);

		yunchengDayButton.setOnClickListener(this);
		preDayButton.setOnClickListener(this);
		nextDayButton.setOnClickListener(this);

		containerLayout = findViewById(R.id.liuri_container_layout);
		mingPanView = (MingPanView) findViewById(R.id.liuri_view);

		mingPanAdapter = new LiuRiMingPanAdapter(this, mingPanView, mingPan, personInfo);
		mingPanAdapter.callback = mingPanListener;
		Resources res = getResources();
		mingPanAdapter.setCenterBackground(res.getDrawable(R.drawable.elrevan_plug_mingpan_center_bg));
		mingPanAdapter.shareLogo = res.getDrawable(R.drawable.elrevan_plug_lingji_share_logo);
		mingPanAdapter.shareLogoLight = res.getDrawable(R.drawable.elrevan_plug_share_logo_qianse);
		mingPanAdapter.shareLogoSmall = res.getDrawable(R.drawable.elrevan_plug_lingji_share_logo_small);
		mingPanAdapter.watermarkLogo = res.getDrawable(R.drawable.elrevan_plug_watermark_logo);
		mingPanAdapter.setGongNameBgColor(getResources().getColor(R.color.elrevan_plug_gong_name_bg_color));
		mingPanAdapter.setGongLineColor(getResources().getColor(R.color.elrevan_plug_gong_line_color));
		mingPanAdapter.setSanFangSiZhengLineColor(getResources().getColor(R.color.elrevan_plug_gong_sanfangsizheng_line_color));
		mingPanAdapter.setGongFocusBgColor(getResources().getColor(R.color.elrevan_plug_gong_bgfocus_color));
		mingPanAdapter.setSiHuaBgColor(getResources().getColor(R.color.elrevan_plug_gong_sihua_bg_color));
		mingPanAdapter.setTitleBgColor(getResources().getColor(R.color.elrevan_plug_gong_name_bg_color));
		mingPanView.setMingAdapter(mingPanAdapter);

		refreshPan();
	}

	/**
	 * A field initializer runs when the instance is constructed, before onCreate, so this listener
	 * already exists when onCreate assigns it to the adapter.
	 */
	private MingPanCallback mingPanListener = new LiuRiTapListener(this);

	/**
	 * Redraws for the current calendar. It updates the fortune button label, limits the reachable
	 * year to 2048, and works out whether the date is before, on or after the birthday before
	 * setting the adapter's component.
	 */
	private void refreshPan() {
		Lunar lunar = LunarConverter.solarToLunar(calendar);
		yunchengDayButton.setText(getString(R.string.elrevan_plug_liuri_yuncheng,
			lunar.getSolarMonth() + 1, lunar.getSolarDay()));

		int today = calendar.get(Calendar.YEAR);
		// 无法提供2049年以后的排盘
		if (today > 2048) {
			preDayButton.setVisibility(View.VISIBLE);
			nextDayButton.setVisibility(View.GONE);
			mingPanAdapter.setComponent((MingPanComponent) null);
			return;
		} else if (today == 2048) {
			preDayButton.setVisibility(View.VISIBLE);
			nextDayButton.setVisibility(View.GONE);
		} else {
			nextDayButton.setVisibility(View.VISIBLE);
		}

		// 测算某天 < 出生起运
		long predictTime = personInfo.birthday.getTimeInMillis();
		// Dividing each epoch time by a day length counts whole UTC days, so two local times a few
		// hours apart can come out 0 or 1 day apart depending on time zone; the check below
		// settles these near cases by day of month.
		long currentTime = calendar.getTimeInMillis();
		// 得到相差天数
		long diffTime = (currentTime / DateUtils.DAY_IN_MILLIS - predictTime
				/ DateUtils.DAY_IN_MILLIS);

		int diffDay = (int) diffTime;
		// Example: birthday on the 10th at 23:00 and chart date on the 11th at 01:00. The UTC day
		// counts may differ by 0 or 1, but the day-of-month values 10 and 11 differ and current
		// minus birth is positive, so diffDay becomes 1.
		if (Math.abs(diffDay) <= 1) {
			// 相差不超过一天，直接比较日
			if (personInfo.birthday.get(Calendar.DAY_OF_MONTH)
					== calendar.get(Calendar.DAY_OF_MONTH)) {
				diffDay = 0;
			} else if (currentTime - predictTime <= 0) {
				diffDay = -1;
			} else {
				diffDay = 1;
			}
		}

		// 如果相差的天数为负数，则说明待测算日期 < 起运，则不显示流日盘
		if (diffDay < 0) {
			// Before the birthday the adapter gets no component, and hiding the back button stops
			// the user going further back.
			mingPanAdapter.setComponent((MingPanComponent) null);
			// 当前测算日期 < 起运
			preDayButton.setVisibility(View.GONE);
		} else {
			// 当前测算日期 = 起运
			if (diffDay == 0) {
				// On the birthday itself the chart is drawn, but earlier days cannot be reached.
				preDayButton.setVisibility(View.GONE);
			}else{
				preDayButton.setVisibility(View.VISIBLE);
			}
			MingGongFactory factory = MingGongFactory.getInstance(this);
			MingPanLiuNianComponent liunian = factory.getLiuNianComponent(mingPan,
					lunar.getLunarYear());
			// With no year component for this lunar year the screen is left instead of drawing a
			// partial chart.
			if (liunian == null) {
				onBackPressed();
				return;
			} else {

				// The daily component is derived in two steps: first the month component for this
				// lunar date within the year component, then the day within that month.
				MingPanLiuRiComponent liuri = factory.getLiuRiComponent(
						factory.getLiuYueComponent(liunian, lunar), lunar);
				mingPanAdapter.setComponent(liuri);
			}

		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.pre_day_btn) {
			// Calendar.add carries into month and year, e.g. 31 January plus one day gives 1
			// February, and the 01:00 time is kept.
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			refreshPan();

		} else if (id == R.id.next_day_btn) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			refreshPan();

		} else if (id == R.id.yuncheng_day_btn) {
			// Opens the daily fortune screen for the same person and the date currently shown.
			Intent intent = new Intent(this, DailyYunChengActivity.class);
			Bundle bundle = DailyYunChengActivity.buildArgs(
					personInfo.personId, calendar);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		boolean handled = false;
		if ((itemId == android.R.id.home)) {
			finish();
			handled = true;
		} else if (itemId == R.id.elrevan_plug_liunian_share) {
			// The sound player releases itself once playback completes.
			MediaPlayer player = MediaPlayer.create(this,
					R.raw.elrevan_plug_share);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
			// Share mode is switched on before the share runnable starts on its own thread, and
			// each tap starts another sound and another share thread.
			mingPanAdapter.setShareMode(true);
			Toast.makeText(LiuRiPanActivity.this,
					R.string.elrevan_plug_app_share_tips, Toast.LENGTH_SHORT)
					.show();
			new Thread(new LiuRiShareRunnable(this)).start();

			handled = true;

		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

}
