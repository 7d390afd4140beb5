/*
 * Shows a person's chart for one lunar month and lets the user step to the previous or next lunar
 * month. onCreate reads the person id, a year and a 1-based month from the extras, creates the pay
 * helper and builds the base chart. It then sets calendar to the first of that Gregorian month at
 * 01:00 and calls refreshPan. Stepping asks LunarMonthUtil for the date range of the neighbouring
 * lunar month and moves calendar to its first day before redrawing. refreshPan also checks
 * PayVersionHelper each time to choose what the fortune button does, and a menu share runs at most
 * once per activity instance on a background thread.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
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
import oms.mmc.fortunetelling.independent.ziwei.adapter.LiuYueMingPanAdapter;
import oms.mmc.fortunetelling.independent.ziwei.adapter.MingPanCallback;
import oms.mmc.fortunetelling.independent.ziwei.data.MingGongFactory;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPan;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuNianComponent;
import oms.mmc.fortunetelling.independent.ziwei.data.MingPanLiuRiComponent;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayVersionHelper;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfoProvider;
import oms.mmc.fortunetelling.independent.ziwei.util.LunarMonthUtil;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;

/**
 * Registered as the click listener for the three buttons; refreshPan may later swap the fortune
 * button's listener.
 */
public class LiuYuePanActivity extends ElrevanBaseActivity implements View.OnClickListener {

	private MingPan mingPan = null;
	private PersonInfo personInfo;

	/**
	 * A Gregorian date inside the month being charted; it starts on the 1st and, when stepping,
	 * moves to the first solar day of a lunar month.
	 */
	private Calendar calendar; // 待排流月日期
	LiuYueMingPanAdapter mingPanAdapter;
	/**
	 * Obtained from the helper manager in onCreate and given the saved state; refreshPan uses the
	 * static getPayState instead of this instance.
	 */
	PayVersionHelper payVersionHelper;

	View containerLayout;

	MingPanView mingPanView;

	LinearLayout bottomBar;
	private View buttonLayout;
	private Button yunchengDayButton;
	private Button preDayButton;
	private Button nextDayButton;

	/**
	 * Stores the month 1-based (Calendar.MONTH plus 1), which onCreate turns back into a 0-based
	 * month.
	 */
	public static Bundle buildArgs(String id, Calendar calendar) {
		Bundle args = new Bundle();
		args.putInt("year", calendar.get(Calendar.YEAR));
		args.putInt("monthOfYear", calendar.get(Calendar.MONTH) + 1);
		args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
		args.putString("person_id", id);
		return args;
	}

	// 切换标题栏与底部栏的显示
	static void toggleActionBar(LiuYuePanActivity activity) {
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
		setTitleRes(R.string.elrevan_plug_yueli_liuyue_vellavex);
		this.setupActionBar();

		setContentView(R.layout.elrevan_plug_liuyue_fragment);
		Window window = getWindow();
		final WindowManager.LayoutParams attrs = window.getAttributes();
		// Assigns rather than ORs, so any flags already in these attributes are replaced by
		// fullscreen plus layout-in-screen.
		attrs.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		Bundle argu = getIntent().getExtras();
		String Id = argu.getString("person_id");
		// The helper is fetched by key and cast, so whatever is registered under that key must be
		// a PayVersionHelper.
		payVersionHelper = (PayVersionHelper) getHelperManager().getHelper(
			this, "elrevan_pay_version_helper");
		payVersionHelper.onCreate(savedInstanceState);
		personInfo = PersonInfoProvider.getPerson(this, Id);

		MingGongFactory factory = MingGongFactory.getInstance(this);
		mingPan = factory.createMingPan(personInfo.lunar, personInfo.gender);

		calendar = Calendar.getInstance();

		int year = argu.getInt("year", calendar.get(Calendar.YEAR));
		int monthOfYear = argu.getInt("monthOfYear", calendar.get(Calendar.MONTH) + 1);
		argu.getInt("day", 5);
		// 流月盘从当月1日开始
		calendar.set(year, monthOfYear - 1, 1, 1, 0);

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

		mingPanAdapter = new LiuYueMingPanAdapter(this, mingPanView, mingPan, personInfo);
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
	 * Initialized when the instance is constructed, so it is already set when onCreate assigns it
	 * to the adapter.
	 */
	private MingPanCallback mingPanListener = new LiuYueTapListener(this);

	/**
	 * Redraws for the current calendar. It updates the label, limits the reachable year to 2048,
	 * sets the back button from the birthday month, chooses the fortune button's listener from the
	 * pay state and sets the component.
	 */
	private void refreshPan() {
		Lunar lunar = LunarConverter.solarToLunar(calendar);
		// Lunar month values above 12 are shown minus 12, e.g. 17 shows as 5.
		yunchengDayButton.setText(getString(R.string.elrevan_plug_liuyue_yuncheng,
			(lunar.getLunarMonth() > 12 ? lunar.getLunarMonth() - 12 : lunar.getLunarMonth())));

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

		// 测算某月 < 出生起运
		int solarYear = personInfo.birthday.get(Calendar.YEAR);// 排盘公历年
		int calendarYear = calendar.get(Calendar.YEAR);// 当前公历年
		int solarMonth = personInfo.birthday.get(Calendar.MONTH);
		int calendarMonth = calendar.get(Calendar.MONTH);
		// Compares the year first and then the month, ignoring the day. Example: with a birthday
		// in March 1990, a calendar in March 1990 gives false, while April 1990 gives true.
		boolean isAfterMonth = false;
		if (calendarYear > solarYear) {
			isAfterMonth = true;
		} else if (calendarYear == solarYear) {
			if (calendarMonth > solarMonth) {
				isAfterMonth = true;
			} else {
				isAfterMonth = false;
			}
		} else {
			isAfterMonth = false;
		}

		// 待测算月份不晚于起运月份时，不显示上一月按钮
		if (!isAfterMonth) {
			preDayButton.setVisibility(View.GONE);
		} else {
			preDayButton.setVisibility(View.VISIBLE);
		}

		// 增加扣费判断
		if (PayVersionHelper.getPayState(this, personInfo, calendar) == 0) {
			// With pay state 0 the last two characters of the label are cut off and the button
			// gets a different listener, so the label must be at least two characters long.
			String text = (String) yunchengDayButton.getText();
			yunchengDayButton.setText(text.substring(0, text.length() - 2));
			yunchengDayButton.setOnClickListener(new LiuYueYearClickListener(this));
		} else {
			// Setting this listener on every refresh replaces one installed for an earlier month
			// whose pay state was 0.
			yunchengDayButton.setOnClickListener(this);
		}

		// The component is built even for months before the birthday; only the back button
		// reflects that case.
		MingGongFactory factory = MingGongFactory.getInstance(this);
		MingPanLiuNianComponent liunian = factory.getLiuNianComponent(mingPan,
				lunar.getLunarYear());
		// With no year component for this lunar year the screen is left.
		if (liunian == null) {
			onBackPressed();
			return;
		} else {

			// The same chain as on the daily screen: the year component, then the month component
			// for this lunar date, then the day component within it.
			MingPanLiuRiComponent liuyue = factory.getLiuRiComponent(
					factory.getLiuYueComponent(liunian, lunar), lunar);
			mingPanAdapter.setComponent(liuyue);
		}

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.pre_day_btn) {
			// Steps by lunar month. Month 1 wraps to month 12 of the previous lunar year, any
			// other month n goes to n minus 1, and calendar moves to the first solar day of that
			// month's range.
			Lunar c = LunarConverter.solarToLunar(this.calendar);
			int n = c.getLunarMonth();
			String times = (n == 1 ? LunarMonthUtil.getMonthDateRange(12,
					c.getLunarYear() - 1) : LunarMonthUtil.getMonthDateRange(n - 1,
					c.getLunarYear())).toString();
			// The range text is split at ~, and its first part at -, giving year, month and day.
			// E.g. 2024-02-10~2024-03-09 sets calendar to 10 February 2024 (MONTH 1), and the hour
			// and minute stay as set in onCreate.
			String time = times.split("~")[0];
			String[] timearry = time.split("-");
			calendar.set(Calendar.MONTH, Integer.parseInt(timearry[1]) - 1);
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(timearry[2]));
			calendar.set(Calendar.YEAR, Integer.parseInt(timearry[0]));
			refreshPan();

		} else if (id == R.id.next_day_btn) {
			// Month 12 wraps to month 1 of the next lunar year; any other month n goes to n plus
			// 1, then calendar is parsed the same way as for the back button.
			Lunar c = LunarConverter.solarToLunar(this.calendar);
			int n = c.getLunarMonth();
			String times = n == 12 ? LunarMonthUtil.getMonthDateRange(1,
					c.getLunarYear() + 1).toString() : LunarMonthUtil.getMonthDateRange(n + 1,
					c.getLunarYear()).toString();
			String time = times.split("~")[0];
			String[] timearry = time.split("-");
			calendar.set(Calendar.MONTH, Integer.parseInt(timearry[1]) - 1);
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(timearry[2]));
			calendar.set(Calendar.YEAR, Integer.parseInt(timearry[0]));
			refreshPan();

		} else if (id == R.id.yuncheng_day_btn) {
			// Opens the monthly fortune screen for the same person and calendar date.
			Intent intent = new Intent(this, LiuYueYunChengActivity.class);
			Bundle bundle = LiuYueYunChengActivity.buildArgs(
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

	/**
	 * Set on the first share tap and not cleared in this class, so later share taps only return
	 * true.
	 */
	boolean shareStarted = false;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		boolean handled = false;
		if (itemId == android.R.id.home) {
			finish();
			handled = true;
		} else if (itemId == R.id.elrevan_plug_liunian_share) {
			if (!shareStarted) {
				shareStarted = true;
				// The sound player releases itself once playback completes.
				MediaPlayer player = MediaPlayer.create(this, R.raw.elrevan_plug_share);
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				player.start();
				// Share mode is switched on before the share runnable starts on its own thread.
				mingPanAdapter.setShareMode(true);
				Toast.makeText(LiuYuePanActivity.this,
					R.string.elrevan_plug_app_share_tips, Toast.LENGTH_SHORT).show();
				new Thread(new LiuYueShareRunnable(this)).start();
			}
			handled = true;

		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

}
