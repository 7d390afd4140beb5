/*
 * Shows a month grid of solar dates with lunar labels, lets the user move between months or pick a
 * date, and opens screens for the selected day. loadMonth is the hub: it stores the shown year and
 * month, rebuilds the cells with buildDays, hands them to CalendarAdapter and refreshes the title
 * and selected-day text through updateDateTitle and updateSelectedInfo. Grid positions start with
 * seven weekday header cells, so a day sits at COL plus the weekday offset of the month's 1st plus
 * the day minus one. mSelectItem holds such a position, or -1 to let updateSelectedInfo choose a
 * default, so it must be set before loadMonth runs.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.talvavan.elrevan.lib.system.ui.activity.ElrevanPanDailyActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.view.YueLiGridView;
import oms.mmc.fortunetelling.independent.ziwei.ElrevanBaseActivity;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.util.AppLogger;
import android.os.Build;

public class YueLiActivity extends ElrevanBaseActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Five rows of seven days fit most months; buildDays adds a sixth row when the first-day
	 * offset plus the month length exceeds SIZE.
	 */
	private final static int ROW = 5;
	private final static int COL = 7;
	private final static int SIZE = ROW * COL;

	private Button mDateButton;
	private TextView mDateText, mLunarDateText;
	private CalendarAdapter mAdapter;
	private YueLiGridView mGridView;
	/**
	 * Today's date with a 1-based month, captured once in onCreate; it marks the today cell and is
	 * where goToToday returns.
	 */
	private int mYear, mMonth, mDay;
	private int mShowYear, mShowMonth;
	/**
	 * Selected grid position counting the header cells; -1 means unset, and updateSelectedInfo
	 * then picks today or the 1st.
	 */
	private int mSelectItem = -1;
	private DatePickerDialog mDatePickerDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.elrevan_plug_yueli_title);
		getSupportActionBar().setElevation(0.0F);
		setContentView(R.layout.elrevan_plug_yueli_fragment);

		mAdapter = new CalendarAdapter(getActivity());

		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH) + 1;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Runs before initViews, so updateDateTitle returns early while mDateButton is null; the
		// updateDateTitle call at the end of initViews fills the title and selection.
		loadMonth(mYear, mMonth);

		initViews();
	}

	public void initViews() {
		mDateButton = (Button) findViewById(R.id.yueli_date_select_button);
		mDateButton.setOnClickListener(this);

		mDateText = (TextView) findViewById(R.id.yueli_date_text);
		mLunarDateText = (TextView) findViewById(R.id.yueli_date_text2);

		findViewById(R.id.yueli_vellavex_button).setOnClickListener(this);
		findViewById(R.id.yueli_yuncheng_button).setOnClickListener(this);

		findViewById(R.id.yueli_next_button).setOnClickListener(this);
		findViewById(R.id.yueli_prev_button).setOnClickListener(this);
		findViewById(R.id.yueli_today_button).setOnClickListener(this);

		// Grid cells fade in over 30 ms each, in random order with a one-unit stagger.
		Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
		anim.setDuration(30);
		LayoutAnimationController lac = new LayoutAnimationController(anim);
		lac.setOrder(LayoutAnimationController.ORDER_RANDOM);
		lac.setDelay(1);

		mGridView = (YueLiGridView) findViewById(R.id.yueli_gridview);
		mGridView.setLayoutAnimation(lac);
		mGridView.setOnItemClickListener(this);
		mGridView.setIconResource(R.drawable.elrevan_plug_yueli_select_item);

		mGridView.setAdapter(mAdapter);

		updateDateTitle();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.yueli_next_button) {
			goToNextMonth();
		} else if (id == R.id.yueli_prev_button) {
			goToPrevMonth();
		} else if (id == R.id.yueli_date_select_button) {
			showDatePicker();
		} else if (id == R.id.yueli_today_button) {
			goToToday();
		} else if (id == R.id.yueli_yuncheng_button) {
			openYunchengActivity();
		} else if (id == R.id.yueli_vellavex_button) {
			openVellavexActivity();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions below COL are the weekday headers, and tapping the cell already selected does
		// nothing.
		if (position < COL || mSelectItem == position) {
			return;
		}
		DayInfo day = mAdapter.getDay(position);
		final int month = day.month;
		if (month != mShowMonth) { // 如果不是当前的月，那么就跳到这个月
			// The tapped day's position in its own month's grid is set before loadMonth so
			// updateSelectedInfo keeps it; e.g. the 2nd of a month whose 1st is a Tuesday gives 7
			// + 2 + 2 - 1 = 10.
			mSelectItem = computeOffset(day.year, day.month) + COL + day.day - 1;
			loadMonth(day.year, day.month);
			mGridView.selectItem(mSelectItem);

		} else {
			mSelectItem = position;
			mGridView.selectItem(mSelectItem);
			updateSelectedInfo();
		}
	}

	private void openVellavexActivity() {
		// Nothing opens while no day is selected; the day's solar year, 1-based month and day are
		// passed through createArguments.
		if (mSelectItem == -1) {
			return;
		}
		DayInfo selecteddata = mAdapter.getDay(mSelectItem);
		Intent intent = new Intent(YueLiActivity.this, ElrevanPanDailyActivity.class);
		intent.putExtras(ElrevanPanDailyActivity.createArguments(selecteddata.year, selecteddata.month, selecteddata.day));
		startActivity(intent);
	}

	private void openYunchengActivity() {
		if (mSelectItem == -1) {
			return;
		}
		DayInfo selecteddata = mAdapter.getDay(mSelectItem);
		// The day's analysis screen (ElrevanAnalysisDailyActivity) is not in the tree: it is named, so
		// that it opens once it comes in, with the day as the daily chart takes it.
		Intent intent = new Intent().setClassName(YueLiActivity.this, "com.talvavan.elrevan.lib.system.ui.activity.ElrevanAnalysisDailyActivity");
		intent.putExtras(ElrevanPanDailyActivity.createArguments(selecteddata.year, selecteddata.month, selecteddata.day));
		startActivity(intent);
	}

	private void goToToday() {
		// With the selection cleared, loadMonth on the stored current month makes
		// updateSelectedInfo select today.
		mSelectItem = -1;
		loadMonth(mYear, mMonth);
	}

	@SuppressLint("NewApi")
	private void showDatePicker() {
		// Built once and opened at the 1st of the shown month, with the month minus one because
		// DatePicker months are zero-based; later opens move it to the selected day.
		if (mDatePickerDialog == null) {
			mDatePickerDialog = new DatePickerDialog(getActivity(), this, mShowYear, mShowMonth - 1, 1);
			// From API 11 the picker is limited to 1 Jan 1901 through 31 Dec 2048, the same years
			// onDateSet accepts.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Calendar c = Calendar.getInstance();
				c.set(2048, 11, 31, 0, 0, 0);
				long max = c.getTimeInMillis();

				c.set(1901, 0, 1, 0, 0, 0);
				long min = c.getTimeInMillis();

				DatePicker dp = mDatePickerDialog.getDatePicker();
				dp.setMaxDate(max);
				dp.setMinDate(min);
			}
		} else {
			// 取得选择的日期
			DayInfo yuelidata = mAdapter.getDay(mSelectItem);
			// getDay returns null for header positions and for -1, so the dialog then keeps its
			// previous date.
			if (yuelidata != null) {
				mDatePickerDialog.updateDate(yuelidata.year, yuelidata.month - 1, yuelidata.day);
			} else {
				if (AppLogger.isDebug()) {
					AppLogger.log("--->yuelidata == null : " + mSelectItem);
				}
			}
		}
		mDatePickerDialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Years outside 1901 to 2048 are rejected here, covering pickers without the limits set in
		// showDatePicker.
		if (year > 2048 || year < 1901) {
			AppLogger.log("年份越界了!");
			return;
		}
		if (AppLogger.isDebug()) {
			AppLogger.log("选择日期:" + year + ":" + (monthOfYear + 1) + ":" + dayOfMonth);
		}
		int month = monthOfYear + 1;
		// Set before loadMonth so the picked day is highlighted; e.g. the 20th of a month whose
		// 1st is a Sunday lands at 7 + 0 + 19 = 26.
		mSelectItem = computeOffset(year, month) + COL + dayOfMonth - 1;
		loadMonth(year, month);
	}

	private void goToPrevMonth() {
		int month = mShowMonth - 1;
		int year = mShowYear;
		// January steps back to December of the previous year; clearing the selection selects the
		// new month's 1st, or today if it is the current month.
		if (month == 0) {
			month = 12;
			year--;
		}
		mSelectItem = -1;
		loadMonth(year, month);
	}

	private void goToNextMonth() {
		int month = mShowMonth + 1;
		int year = mShowYear;
		if (month > 12) {
			year += 1;
			month = 1;
		}
		mSelectItem = -1;
		loadMonth(year, month);
	}

	/**
	 * Gives how many cells of the previous month come before the 1st in a Sunday-first row.
	 */
	private int computeOffset(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, 1);// 查询1号是星期几
		int weekDay = c.get(Calendar.DAY_OF_WEEK);

		return weekdayIndex(weekDay);
	}

	/**
	 * Maps Calendar.SUNDAY through SATURDAY to 0 through 6, so Sunday is the first column; any
	 * other value gives 0.
	 */
	private int weekdayIndex(int weekDay) {
		int offset = 0;
		switch (weekDay) {
			case Calendar.SUNDAY:
				offset = 0;
				break;
			case Calendar.MONDAY:
				offset = 1;
				break;
			case Calendar.TUESDAY:
				offset = 2;
				break;
			case Calendar.WEDNESDAY:
				offset = 3;
				break;
			case Calendar.THURSDAY:
				offset = 4;
				break;
			case Calendar.FRIDAY:
				offset = 5;
				break;
			case Calendar.SATURDAY:
				offset = 6;
				break;
		}
		return offset;
	}

	private void updateSelectedInfo() {
		if (mGridView == null) {
			return;
		}
		if (mSelectItem == -1) {
			// Default choice: today when the current month is shown, else the 1st; e.g. offset 4
			// and today the 9th gives 7 + 4 + 9 - 1 = 19.
			int firstDayOffset = computeOffset(mShowYear, mShowMonth);
			if (mShowYear == mYear && mShowMonth == mMonth) {
				mSelectItem = COL + firstDayOffset + mDay - 1;
			} else {
				mSelectItem = COL + firstDayOffset;
			}
		}
		mGridView.selectItem(mSelectItem);
		DayInfo day = mAdapter.getDay(mSelectItem);
		if (day != null) {
			String year = getString(R.string.oms_mmc_year);
			String month = getString(R.string.oms_mmc_month);
			String dayst = getString(R.string.oms_mmc_day);

			StringBuilder sb = new StringBuilder();
			// The first line reads lunar year, the year word, lunar month name and lunar day name;
			// the second gives cyclical strings for year, month and day, each followed by its unit
			// word.
			sb.append(day.lunar.getLunarYear());
			sb.append(year);
			sb.append(Lunar.getLunarMonthString(day.lunar.getLunarMonth()));
			sb.append(Lunar.getLunarDayString(day.lunar.getLunarDay()));
			mDateText.setText(sb);

			sb = new StringBuilder();
			sb.append(Lunar.getCyclicalString(day.lunar.getCyclicalYear()));
			sb.append(year);
			sb.append(Lunar.getCyclicalString(day.lunar.getCyclicalMonth()));
			sb.append(month);
			sb.append(Lunar.getCyclicalString(day.lunar.getCyclicalDay()));
			sb.append(dayst);
			mLunarDateText.setText(sb);
		}
	}

	private void updateDateTitle() {
		if (mDateButton == null) {
			return;
		}
		updateSelectedInfo();
		String date = getString(R.string.elrevan_plug_yueli_date_format, mShowYear, mShowMonth);
		mDateButton.setText(date);
	}

	/**
	 * The shown month is stored first because buildDays' cells are coloured in getView and
	 * selected in updateSelectedInfo by comparing against mShowYear and mShowMonth.
	 */
	private void loadMonth(int year, int month) {
		mShowYear = year;
		mShowMonth = month;
		List<DayInfo> days = buildDays(year, month);
		mAdapter.setDays(days);

		updateDateTitle();
	}

	private List<DayInfo> buildDays(int year, int month) {
		Lunar lunar;
		String[] day_index = getResources().getStringArray(R.array.oms_mmc_lunar_day);
		List<DayInfo> items = new ArrayList<DayInfo>();

		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Starts at the 1st and steps back by the weekday offset so the first cell is the Sunday
		// on or before it; a 1st on a Thursday starts four days earlier.
		cal.set(year, month - 1, 1, 2, 0, 0);
		int maxday = cal.getActualMaximum(Calendar.DATE);
		int offset = weekdayIndex(cal.get(Calendar.DAY_OF_WEEK));
		cal.add(Calendar.DATE, -1 * offset);

		DayInfo day;

		// 默认5行，放不下时用6行
		int row = ROW + (offset + maxday > SIZE ? 1 : 0);

		// A 31-day month whose 1st is a Friday needs 5 + 31 = 36 > 35 cells, so 42 days are built;
		// otherwise 35, with the tail taken from the next month.
		for (int i = 0; i < row * COL; ++i) {
			final int weekDay = weekdayIndex(cal.get(Calendar.DAY_OF_WEEK));
			day = new DayInfo();

			lunar = LunarConverter.solarToLunar(cal);
			day.solarText = String.valueOf(lunar.getSolarDay());
			// On lunar day 1 the cell shows the lunar month name; other days index the day-name
			// array from 0, so lunar day 15 uses entry 14.
			if (lunar.getLunarDay() == 1) {
				day.lunarText = Lunar.getLunarMonthString(lunar.getLunarMonth());
			} else {
				day.lunarText = day_index[lunar.getLunarDay() - 1];
			}
			day.year = lunar.getSolarYear();
			// Stored 1-based to match mShowMonth, the converter's solar month being treated as
			// zero-based.
			day.month = lunar.getSolarMonth() + 1;
			day.day = lunar.getSolarDay();

			day.isWeekend = weekDay == 0 || weekDay == 6;

			day.lunar = lunar;

			cal.add(Calendar.DATE, 1);
			items.add(day);
		}
		return items;
	}

	/**
	 * One grid cell: its solar date with a 1-based month, its display texts, and the converted
	 * lunar date read by updateSelectedInfo.
	 */
	private class DayInfo {
		int year;
		int month;
		int day;
		boolean isWeekend;
		String solarText = "";
		String lunarText = "";
		Lunar lunar;
	}

	/**
	 * Serves seven weekday header cells followed by the DayInfo list, so position p maps to days[p
	 * - COL].
	 */
	private class CalendarAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<DayInfo> days;

		String[] weekNames;

		ColorStateList holidayTextColor;
		ColorStateList normalTextColor;
		ColorStateList lastTextColor;
		ColorStateList todayTextColor;
		int currentMonthBg;
		int lastMonthBg;

		CalendarAdapter(Context context) {
			Resources res = getResources();

			days = new ArrayList<DayInfo>();
			inflater = LayoutInflater.from(context);

			weekNames = res.getStringArray(R.array.elrevan_plug_week);
			currentMonthBg = res.getColor(R.color.elrevan_plug_yueli_current_month_bg_color);
			lastMonthBg = res.getColor(R.color.elrevan_plug_yueli_last_month_bg_color);

			holidayTextColor = res.getColorStateList(R.color.elrevan_plug_yueli_holiday_text);
			normalTextColor = res.getColorStateList(R.color.elrevan_plug_yueli_normal_text);
			lastTextColor = res.getColorStateList(R.color.elrevan_plug_yueli_last_text);
			todayTextColor = res.getColorStateList(R.color.elrevan_plug_yueli_today_text);
		}

		private void setDays(List<DayInfo> days) {
			this.days.clear();
			this.days.addAll(days);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// An empty list shows nothing, not even the header row.
			if (days.size() == 0) {
				return 0;
			}

			return days.size() + COL;
		}

		@Override
		public Object getItem(int position) {
			return getDay(position);
		}

		public DayInfo getDay(int position) {
			if (position < COL) {
				return null;
			}
			return days.get(position - COL);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Header cells are inflated fresh and get no tag, so the tag check below never reuses
			// one as a day cell.
			if (position < COL) {
				convertView = inflater.inflate(R.layout.elrevan_plug_yueli_header_item, null);
				TextView tv = (TextView) convertView.findViewById(R.id.belnetor_week_text);
				tv.setText(weekNames[position]);
			} else {

				DayViewHolder holder = null;

				if (convertView == null || convertView.getTag() == null) {
					holder = new DayViewHolder();

					convertView = inflater.inflate(R.layout.elrevan_plug_yueli_item_layout, null);

					holder.solarDayText = (TextView) convertView.findViewById(R.id.belnetor_calendar_day_text);
					holder.lunarDayText = (TextView) convertView.findViewById(R.id.belnetor_lunar_day_text);

					convertView.setTag(holder);
				} else {
					holder = (DayViewHolder) convertView.getTag();
				}

				DayInfo day = getDay(position);
				holder.solarDayText.setText(day.solarText);
				holder.lunarDayText.setText(day.lunarText);

				// Colour precedence: today's cell first, then days of the shown month with weekend
				// or normal text, then days from the neighbouring months.
				if (mYear == day.year && mMonth == day.month && mDay == day.day) {
					convertView.setBackgroundResource(R.color.elrevan_tool_bar_color);
					holder.solarDayText.setTextColor(todayTextColor);
					holder.lunarDayText.setTextColor(todayTextColor);
				} else if (mShowMonth == day.month) {
					convertView.setBackgroundColor(currentMonthBg);
					if (day.isWeekend) {
						holder.solarDayText.setTextColor(holidayTextColor);
						holder.lunarDayText.setTextColor(holidayTextColor);
					} else {
						holder.solarDayText.setTextColor(normalTextColor);
						holder.lunarDayText.setTextColor(normalTextColor);
					}
				} else {
					convertView.setBackgroundColor(lastMonthBg);
					holder.solarDayText.setTextColor(lastTextColor);
					holder.lunarDayText.setTextColor(lastTextColor);
				}
			}
			return convertView;
		}

		class DayViewHolder {
			TextView solarDayText;
			TextView lunarDayText;
		}
	}
}
