/*
 * Shows the answer to a paid question: it first submits the order with one or two people's
 * details, then fetches the order's result and renders the people's info cards and a pager of
 * result pages. onCreate runs initViews, readIntentExtras and loadResult in that order, because
 * loadResult needs decorView and the request manager that the first two set. The static
 * resultLoaded flag is shared by every instance and makes later loads skip the submit and go
 * straight to the fetch. A network failure or an unexpected code puts up an error view whose retry
 * runs loadResult again.
 */
package com.velviria.lib.jieyizhuanqu;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpClientFactory;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.RequestManager;
import com.velviria.base.http.error.HttpError;
import com.velviria.lib.jieyizhuanqu.Util.SystemInfoUtil;
import com.velviria.lib.jieyizhuanqu.Util.TabLayoutUtils;
import com.velviria.lib.jieyizhuanqu.Util.ViewStateUtil;
import com.velviria.lib.jieyizhuanqu.adapter.OrderPagerAdapter;
import com.velviria.lib.jieyizhuanqu.bean.JieyiQuestionData;
import com.velviria.lib.jieyizhuanqu.bean.TestingPerson;
import com.velviria.lib.jieyizhuanqu.bean.TestingResult;
import com.velviria.lib.jieyizhuanqu.dialog.ResultDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.user.PersonMap;
import oms.mmc.util.DeviceId;

import org.json.JSONObject;

public class ResultTabActivity extends BaseMMCActionBarActivity {
    /**
     * Read only in showResultTabs, where true opens a ResultDialog once the pages are set up;
     * being static, its value is shared by every instance of this activity.
     */
    public static boolean showResultDialog = false;
    /**
     * Set true after a successful submit and, being static, outlives this instance, so a later
     * instance or a retry calls fetchResult directly instead of submitting again.
     */
    public static boolean resultLoaded = false;
    private RequestManager requestManager;
    private ViewGroup decorView;
    /**
     * Overlay for the submit request; resultLoadingView is kept separately so that each request's
     * onFinish hides only its own overlay.
     */
    private View loadingView;
    private View resultLoadingView;
    private View errorView;
    /**
     * Passed to ViewStateUtil.showError; nothing here changes it from 0.
     */
    private int errorStatus = 0;
    private List<TestingPerson> testingPeople;
    private List<TestingResult> testingResults;
    private ViewGroup userInfoLayout;
    private String askTitle;
    private String questionId;
    private String orderId;
    /**
     * Holds the single person, or during a couple submit is reassigned to malePerson and then
     * femalePerson, so afterwards it refers to the female person.
     */
    private PersonMap person;
    private PersonMap malePerson;
    private PersonMap femalePerson;
    private boolean isCouple = false;
    private OrderPagerAdapter pagerAdapter;
    public CustomViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView headerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jieyi_zhuanqu_activity_tab_result);
        initViews();
        readIntentExtras();
        loadResult();
    }

    private void initViews() {
        decorView = (ViewGroup) getWindow().getDecorView();
        userInfoLayout = (ViewGroup) findViewById(R.id.baZiLayoutUserInfo);
    }

    @Override
    protected void setupTopRightBottom(Button rightButton) {
        // Hides the top-right button that the base activity passes in.
        rightButton.setVisibility(View.GONE);
    }

    private void readIntentExtras() {
        questionId = getIntent().getStringExtra(JieyiQuestionData.QUESTION_ID);
        orderId = getIntent().getStringExtra(JieyiQuestionData.ORDER_ID);
        // Set here rather than in initViews; loadResult and onDestroy both rely on it being
        // non-null.
        requestManager = HttpClientFactory.getInstance(getApplicationContext());
        person = (PersonMap) getIntent().getSerializableExtra("PERSON_MAP");
        // A missing PERSON_MAP extra is taken to mean a couple order, whose people come from the
        // separate male and female extras.
        if (person == null) {
            // Data with couple
            isCouple = true;
            malePerson = (PersonMap) getIntent().getSerializableExtra("MALE_PERSON_MAP");
            femalePerson = (PersonMap) getIntent().getSerializableExtra("FEMALE_PERSON_MAP");
        }
    }

    private void loadResult() {
        // After a successful submit, only the result fetch is repeated.
        if (resultLoaded) {
            fetchResult();
        } else {
            loadingView = ViewStateUtil.showLoading(this, decorView);
            // Builds the submit request from the shared device and app parameters, the question
            // and order ids, and num_of_people, which is 2 for a couple and 1 otherwise.
            HttpRequest.Builder builder = new HttpRequest.Builder(ApiUrls.SUBMIT_ORDER);
            builder.setMethod(1)
                    .addParam("mmc_code_tag", SystemInfoUtil.getCodeTag())
                    .addParam("mmc_operate_tag", SystemInfoUtil.getOperateTag(this))
                    .addParam("mmc_package", SystemInfoUtil.getPackageName(this))
                    .addParam("mmc_channel", SystemInfoUtil.getChannel(this))
                    .addParam("mmc_appid", SystemInfoUtil.getAppId())
                    .addParam("mmc_lang", SystemInfoUtil.getLanguage())
                    .addParam("mmc_platform", SystemInfoUtil.getPlatform())
                    .addParam("mmc_devicesn", DeviceId.getDeviceId(this))
                    .addParam("mmc_device_name", SystemInfoUtil.getDeviceName())
                    .addParam("mmc_system_version", SystemInfoUtil.getSystemVersion())
                    .addParam("ask_id", questionId)
                    .addParam("order_id", orderId)
                    .addParam("fanti", SystemInfoUtil.getTraditionalFlag(this))
                    .addParam("num_of_people", isCouple ? 2 : 1);
            // For a couple, slot 0 is always the male person and slot 1 the female person.
            if (isCouple) {
                person = malePerson;
            }
            // Birthday is sent as getDateTime() divided by 1000 with long division, so
            // 1500000000123 becomes 1500000000; is_single is sent as "1" for each person.
            builder.addParam("testing_people[0][name]", person.getName())
                    .addParam("testing_people[0][birthday]", person.getDateTime() / 1000L)
                    .addParam("testing_people[0][gender]", person.getGender())
                    .addParam("testing_people[0][is_lunar]", person.getType())
                    .addParam("testing_people[0][is_single]", "1")
                    .addParam("testing_people[0][create_at]", SystemInfoUtil.getCreateTime());
            if (isCouple) {
                person = femalePerson;
                builder.addParam("testing_people[1][name]", person.getName())
                        .addParam("testing_people[1][birthday]", person.getDateTime() / 1000L)
                        .addParam("testing_people[1][gender]", person.getGender())
                        .addParam("testing_people[1][is_lunar]", person.getType())
                        .addParam("testing_people[1][is_single]", "1")
                        .addParam("testing_people[1][create_at]", SystemInfoUtil.getCreateTime());
            }
            HttpRequest request = builder.build();
            // The activity is passed as the request tag, which onDestroy uses to cancel the
            // request.
            requestManager.request(request, new HttpCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // The submit accepts both 200 and 0 as success, while fetchResult accepts only
                    // 200.
                    int code = jsonObject.optInt("code");
                    if (code == 200 || code == 0) {
                        // Set before fetching, so a retry after a failed fetch does not submit the
                        // order again.
                        resultLoaded = true;
                        fetchResult();
                    } else {
                        showError();
                    }
                }

                @Override
                public void onError(HttpError error) {
                    super.onError(error);
                    showError();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Hides only the submit overlay; fetchResult shows its own, so that one stays
                    // up here.
                    ViewStateUtil.hideLoading(decorView, loadingView);
                }
            }, this);
        }
    }

    private void fetchResult() {
        resultLoadingView = ViewStateUtil.showLoading(this, decorView);
        // The order id is appended directly to the result path; this request carries only the
        // shared device and app parameters.
        String url = ApiUrls.ORDER_RESULT + orderId;
        HttpRequest request = new HttpRequest.Builder(url)
                .setMethod(0)
                .addParam("mmc_code_tag", SystemInfoUtil.getCodeTag())
                .addParam("mmc_operate_tag", SystemInfoUtil.getOperateTag(this))
                .addParam("mmc_package", SystemInfoUtil.getPackageName(this))
                .addParam("mmc_channel", SystemInfoUtil.getChannel(this))
                .addParam("mmc_appid", SystemInfoUtil.getAppId())
                .addParam("mmc_lang", SystemInfoUtil.getLanguage())
                .addParam("mmc_platform", SystemInfoUtil.getPlatform())
                .addParam("mmc_devicesn", DeviceId.getDeviceId(this))
                .addParam("mmc_device_name", SystemInfoUtil.getDeviceName())
                .addParam("mmc_system_version", SystemInfoUtil.getSystemVersion())
                .addParam("fanti", SystemInfoUtil.getTraditionalFlag(this))
                .build();
        // TypeTokens give Gson the generic element types, which List.class alone would lose.
        final Gson gson = new Gson();
        Type personsType = new TypeToken<List<TestingPerson>>() {
        }.getType();
        Type resultsType = new TypeToken<List<TestingResult>>() {
        }.getType();
        requestManager.request(request, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                int code = jsonObject.optInt("code");
                // Title, people and results are all read from the data object; showUserInfo then
                // builds the info cards and, through showResultTabs, the pages.
                if (code == 200) {
                    askTitle = jsonObject.optJSONObject("data").optString("ask_title");
                    setTitle(askTitle);
                    testingPeople = gson.fromJson(jsonObject.optJSONObject("data").optString("testing_people"), personsType);
                    testingResults = gson.fromJson(jsonObject.optJSONObject("data").optString("testing_result"), resultsType);
                    showUserInfo();
                } else {
                    showError();
                }
            }

            @Override
            public void onError(HttpError error) {
                super.onError(error);
                showError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ViewStateUtil.hideLoading(decorView, resultLoadingView);
            }
        }, this);
    }

    private void showError() {
        // The retry hides this error view and calls loadResult again, which submits only if
        // resultLoaded is still false.
        errorView = ViewStateUtil.showError(this, decorView, errorStatus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewStateUtil.hideError(decorView, errorView);
                loadResult();
            }
        });
    }

    private void showUserInfo() {
        // Exactly one person uses the single-card layout; any other count uses the two-card
        // layout, filled from entries 0 and 1. Inflating with attach set to true adds the cards
        // into userInfoLayout, which is then made visible.
        if (testingPeople.size() == 1) {
            bindUserInfo(LayoutInflater.from(this).inflate(R.layout.jieyi_result_one_user_info, userInfoLayout, true)
                    .findViewById(R.id.baZiLayoutUserInfo_user_one), testingPeople.get(0));
        } else {
            View rootView = LayoutInflater.from(this).inflate(R.layout.jieyi_result_two_user_info, userInfoLayout, true);
            bindUserInfo(rootView.findViewById(R.id.baZiLayoutUserInfo_user_one), testingPeople.get(0));
            bindUserInfo(rootView.findViewById(R.id.baZiLayoutUserInfo_user_two), testingPeople.get(1));
        }
        userInfoLayout.setVisibility(View.VISIBLE);
        showResultTabs();
    }

    /**
     * Fills one info card from the name, sex and birthday format strings, and picks the male
     * header drawable when sex equals "男" and the other drawable otherwise.
     */
    private void bindUserInfo(View rootView, TestingPerson person) {
        ((TextView) rootView.findViewById(R.id.baZiUserInfoName)).setText(String.format(getString(R.string.bazi_person_user_info_name), person.getName()));
        ((TextView) rootView.findViewById(R.id.baZiUserInfoSex)).setText(String.format(getString(R.string.bazi_person_user_info_sex), person.getSex()));
        ((TextView) rootView.findViewById(R.id.baZiUserInfoBirthday)).setText(String.format(getString(R.string.bazi_person_user_info_birthday), person.getBirthday()));
        // Overwritten on each call, so with two people it ends up holding the second card's image.
        headerImage = (ImageView) rootView.findViewById(R.id.baZiUserInfoHeader);
        headerImage.setImageResource(person.getSex().equals("男") ? R.drawable.jieyi_person_user_head_man : R.drawable.jieyi_person_user_head);
    }

    private void showResultTabs() {
        // A single result gets one page and no tabs, so the tab bar and page titles are left
        // untouched.
        if (testingResults.size() == 1) {
            pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
            pagerAdapter.addFragment(ResultPageBuilder.create()
                    .setResult(testingResults.get(0))
                    .build("问题答案_" + askTitle));
            // The view is looked up only on first setup; a later call reuses it with a new
            // adapter.
            if (viewPager == null) {
                viewPager = (CustomViewPager) findViewById(R.id.baZiPersonAnalyzeViewPager);
            }
            viewPager.setAdapter(pagerAdapter);
            // Keeps up to four pages on each side of the current one alive, so they are not
            // recreated on every swipe.
            viewPager.setOffscreenPageLimit(4);
        } else {
            pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
            List<String> titles = new ArrayList<>();
            for (TestingResult result : testingResults) {
                // A result with no contents gets no page and no tab. Titles and fragments are
                // added together, so tab i labels page i; for example, three results whose second
                // is empty give two tabs.
                if (result.getContents().length == 0) {
                    continue;
                }

                titles.add(result.getTitle());
                pagerAdapter.addTitle(result.getTitle());
                pagerAdapter.addFragment(ResultPageBuilder.create()
                        .setResult(result)
                        .build("问题答案_" + askTitle + "_" + result.getTitle()));
            }
            if (viewPager == null) {
                // The layout holding the tabs is made visible only when there are several results.
                findViewById(R.id.appLayout).setVisibility(View.VISIBLE);
                viewPager = (CustomViewPager) findViewById(R.id.baZiPersonAnalyzeViewPager);
                tabLayout = (TabLayout) findViewById(R.id.baZiPersonAnalyzeTabLayout);
            }
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(4);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Tabs take their labels from the adapter titles, and scrollable mode lets many titles
            // run past the screen width.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            TabLayoutUtils.setTabMargin(tabLayout, 18, 18);
        }
        // Checked after the pages exist, so the dialog opens over the finished result.
        if (showResultDialog) {
            new ResultDialog(this).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this activity in loadResult and fetchResult.
        requestManager.cancel(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // pagerAdapter stays null until the results arrive, so earlier lifecycle calls do nothing;
        // the cast assumes the current page is a ResultPageFragment.
        if (pagerAdapter != null) {
            ResultPageFragment f = (ResultPageFragment) pagerAdapter.getCurrentFragment();
            if (f != null) {
                f.setPageVisible(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume and marks the current page hidden while the activity is paused.
        if (pagerAdapter != null) {
            ResultPageFragment f = (ResultPageFragment) pagerAdapter.getCurrentFragment();
            if (f != null) {
                f.setPageVisible(false);
            }
        }
    }
}
