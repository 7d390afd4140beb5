/*
 * A landing screen for a push notification. It picks its message and button action from the push
 * extras, chooses a saved person, and fills a year-fortune panel through a loader.
 * refreshYunchengLoader starts or restarts loader 0. The callbacks then show the progress bar and
 * avatar, and YunchengLoader computes the chart off the main thread and builds styled text.
 * onLoadFinished puts that text in the panel. With no person the panel is hidden and no loader is
 * started.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavan.elrevan.lib.system.ui.activity.ElrevanMingPanAnalysisActivity;
import com.talvavan.elrevan.lib.system.ui.activity.ElrevanPanYearActivity;

import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonProvider;
import oms.mmc.fortunetelling.independent.ziwei.provider.Person;
import oms.mmc.fortunetelling.independent.ziwei.util.ChartCalculator;
import oms.mmc.util.AppLogger;
import config.api.YearProvider;

public class PushActivity extends ElrevanBaseActivity {
    // 年运
    private ImageView headImage;// 头像
    private TextView yunchengText;
    private View yunchengLayout;// 年运部分的布局
    private TextView contentText;// 推送内容显示
    private Button actionButton;
    private View progressBar;

    private Person person;
    private YunchengLoaderCallbacks loaderCallbacks;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.elrevan_plug_activity_push);
        // 年运分析
        yunchengLayout = findViewById(R.id.main_yuncheng_layout);
        yunchengText = (TextView) findViewById(R.id.main_yuncheng_text);
        progressBar = findViewById(R.id.main_yuncheng_progressbar);
        headImage = (ImageView) findViewById(R.id.elrevan_plug_mai_head);
        contentText = (TextView) findViewById(R.id.elrevan_plug_push_text_content);

        actionButton = (Button) findViewById(R.id.elrevan_plug_push_btn);
        actionButton.setText(R.string.elrevan_plug_push_look_yuncheng);

        final Bundle extras = getIntent().getExtras();
        // The extras and push_action_type must both be present, because the type is compared with
        // equals here and again in the click listener.
        final String pushActionType = extras.getString("push_action_type");
        int pushActionPostion = extras.getInt("push_action_postion", 0);
        String[] strings = getResources().getStringArray(R.array.elrevan_push_words_part4);
        // For the tianpan type, the first array entry is shown only when the position is 2;
        // otherwise the layout's own text stays. Every other type shows the second entry.
        if (pushActionType.equals("push_action_tianpan")) {
            if (pushActionPostion == 2) {
                // 天盘分析
                contentText.setText(strings[0]);
            }
        } else {
            contentText.setText(strings[1]);
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        String ids = getIntent().getExtras().getString("yuncheng_notify_person_id_new");
        String personIds = prefs.getString("main_yuncheng_person_ids", null);
        // An id passed with the push wins over the one saved under main_yuncheng_person_ids. With
        // neither id, the first stored person is used, and an empty list leaves person null.
        if (ids != null) {
            personIds = ids;
        }
        if (personIds == null) {
            // if null, use default one
            // 如果没，则用第一个
            List<Person> personList = PersonProvider.getAllPersons(this);
            if (personList.size() > 0) {
                person = personList.get(0);
            }
        } else {
            person = PersonProvider.getPerson(this, personIds);
        }

        // action button
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tianpan pushes open the chart analysis at the pushed position, which defaults to
                // 0. Any other type opens the year chart for the current year. Both branches
                // finish this screen, so Back does not return to it.
                if (pushActionType.equals("push_action_tianpan")) {
                    Bundle args = ElrevanMingPanAnalysisActivity
                            .buildArguments(extras.getInt("push_action_postion"), false);
                    Intent tianpanIntent = new Intent(PushActivity.this, ElrevanMingPanAnalysisActivity.class);
                    tianpanIntent.putExtras(args);
                    PushActivity.this.startActivity(tianpanIntent);
                    finish();
                } else {
                    Intent panYear = new Intent(getActivity(), ElrevanPanYearActivity.class);
                    panYear.putExtras(ElrevanPanYearActivity.createArgs(YearProvider.INSTANCE.getCurrentYear(), false));
                    startActivity(panYear);
                    finish();
                }
            }
        });

        refreshYunchengLoader();
    }

    /**
     * 刷新年运加载器
     */
    private void refreshYunchengLoader() {
        // The first call creates the callbacks and uses initLoader, which reuses an existing
        // loader 0. Later calls use restartLoader, which calls onCreateLoader again and builds a
        // new YunchengLoader for the current person.
        if (person == null) {
            yunchengLayout.setVisibility(View.GONE);
        } else {
            yunchengLayout.setVisibility(View.VISIBLE);
            if (loaderCallbacks == null) {
                loaderCallbacks = new YunchengLoaderCallbacks();
                getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
            } else {
                getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
            }
        }
    }

    /**
     * Shares the activity's views and its person field. onCreateLoader reads person, so person
     * must be non-null whenever a loader is created, which refreshYunchengLoader ensures.
     */
    private class YunchengLoaderCallbacks implements LoaderManager.LoaderCallbacks<SpannableStringBuilder> {

        // 显示进度与头像，并创建加载器
        @Override
        public Loader<SpannableStringBuilder> onCreateLoader(int id, Bundle args) {
            AppLogger.log("----->onCreateLoader");
            progressBar.setVisibility(View.VISIBLE);
            yunchengText.setText("");
            // Gender 1 selects the male avatar; any other value selects the female one.
            int image = (person.getGender() == 1) ? R.drawable.elrevan_plug_male : R.drawable.elrevan_plug_female;
            headImage.setImageResource(image);
            // The loader keeps its own reference to the person, so reassigning the activity's
            // field later does not change a loader that already exists.
            return new YunchengLoader(getApplicationContext(), person);
        }

        // 加载完成后显示年运文字
        @Override
        public void onLoadFinished(Loader<SpannableStringBuilder> loader, SpannableStringBuilder data) {
            // Results that arrive while the activity is finishing are dropped without touching the
            // views.
            if (isFinishing()) {
                return;
            }
            AppLogger.log("------>onLoadFinished");
            progressBar.setVisibility(View.GONE);
            yunchengText.setText(data);
        }

        @Override
        public void onLoaderReset(Loader<SpannableStringBuilder> loader) {
            AppLogger.log("------>onLoaderReset");
        }
    }

    /**
     * Static, so it holds no reference to the activity; its only state is the person given at
     * construction.
     */
    private static class YunchengLoader extends AsyncTaskLoader<SpannableStringBuilder> {

        private Person person;

        public YunchengLoader(Context context, Person person) {
            super(context);
            this.person = person;
        }

        // 后台生成年运文字
        @Override
        public SpannableStringBuilder loadInBackground() {
            return buildContent();
        }

        @Override
        protected void onStartLoading() {
            // No result is cached, so every start forces a fresh background computation.
            forceLoad();
        }

        public SpannableStringBuilder buildContent() {
            Resources r = getContext().getResources();

            // 计算年运
            Person p = person;
            // The current date with the hour set to 1 is the reference moment given to
            // ChartCalculator, together with gender and birthday.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 1);
            ChartCalculator chartCalculator = ChartCalculator.calculate(getContext(), p.getGender(), p.getBirthday(), calendar);

            String kindString[] = r.getStringArray(R.array.oms_mmc_dizhi);
            // The index from getMingGong().getDiZhi() picks a name from the oms_mmc_dizhi array,
            // and that name is then formatted into the intro string.
            String mingString = kindString[chartCalculator.getMingGong().getDiZhi()];

            // 文字部分
            String mingInfo = r.getString(R.string.elrevan_plug_main_minggong_info, mingString);
            int fuqi = chartCalculator.getFuqiScore();
            int shiye = chartCalculator.getShiyeScore();
            int caiyun = chartCalculator.getCaiyunScore();
            int jiankang = chartCalculator.getJiankangScore();
            String fuqiInfo = r.getString(R.string.elrevan_plug_yuncheng_notify_content2);
            String shiyeInfo = r.getString(R.string.elrevan_plug_yuncheng_notify_content3);
            String caiyunInfo = r.getString(R.string.elrevan_plug_yuncheng_notify_content4);
            String jiankangInfo = r.getString(R.string.elrevan_plug_yuncheng_notify_content5);

            // The result reads: the name in the name colour at 20 dip, a comma, the intro and a
            // newline, then four scores on two lines. Each label is followed by its coloured
            // percentage, so scores 80 and 65 give "label1 80%; label2 65%" on one line.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // name
            String name = p.getName();
            SpannableString nameString = new SpannableString(name);
            int nameColor = r.getColor(R.color.elrevan_main_name_color);
            nameString.setSpan(new ForegroundColorSpan(nameColor), 0, name.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameString.setSpan(new AbsoluteSizeSpan(20, true), 0, name.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(nameString).append(",");

            // mingInfo
            builder.append(mingInfo).append("\n");

            String percentSymbol = "%";
            int color1 = r.getColor(R.color.elrevan_main_fuqi_color);
            builder.append(fuqiInfo).append(createColorSpan(fuqi + percentSymbol, color1)).append("; ");

            int color2 = r.getColor(R.color.elrevan_main_shiyue_color);
            builder.append(shiyeInfo).append(createColorSpan(shiye + percentSymbol, color2)).append("\n");

            int color3 = r.getColor(R.color.elrevan_main_caiyun_color);
            builder.append(caiyunInfo).append(createColorSpan(caiyun + percentSymbol, color3)).append("; ");

            int color4 = r.getColor(R.color.elrevan_main_jiankan_color);
            builder.append(jiankangInfo).append(createColorSpan(jiankang + percentSymbol, color4));
            return builder;
        }

        /**
         * One foreground colour span covers the whole value. Exclusive bounds keep the colour from
         * spreading to the text appended after it.
         */
        private SpannableString createColorSpan(String value, int color) {
            SpannableString spannString = new SpannableString(value);
            spannString.setSpan(new ForegroundColorSpan(color), 0, spannString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannString;
        }
    }
}
