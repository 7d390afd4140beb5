/*
 * Shows one question's explanation tabs together with the current user's details and a pay button,
 * and starts payment. onCreate connects the shared PayHelper, reads the person and example mode
 * from GlobalConfig, reads the question from the intent, and then builds the views and tabs;
 * initViews and initTabs need questionData, and fillUserInfo needs person. Single-person questions
 * are paid for directly, while other questions open PairInformationInputDialog. After a successful
 * payment the order is saved, ResultTabActivity opens and this screen closes. The activity is
 * registered with EventListenerRegistry, so a change of user refreshes the user block.
 */
package com.velviria.lib.jieyizhuanqu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviria.lib.jieyizhuanqu.Util.DateTextFormatter;
import com.velviria.lib.jieyizhuanqu.Util.EventListenerRegistry;
import com.velviria.lib.jieyizhuanqu.Util.GlobalConfig;
import com.velviria.lib.jieyizhuanqu.Util.OrderRecorder;
import com.velviria.lib.jieyizhuanqu.Util.PayHelper;
import com.velviria.lib.jieyizhuanqu.Util.TabLayoutUtils;
import com.velviria.lib.jieyizhuanqu.Util.UserCenterLauncher;
import com.velviria.lib.jieyizhuanqu.adapter.OrderPagerAdapter;
import com.velviria.lib.jieyizhuanqu.bean.JieyiQuestionData;
import com.velviria.lib.jieyizhuanqu.bean.QuestionTab;
import com.velviria.lib.jieyizhuanqu.dialog.PairInformationInputDialog;
import app.image.ImageLoadCallback;
import app.image.ImageLoader;

import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.pay.OnPayResultListener;
import oms.mmc.user.PersonMap;

/**
 * 用户查看支付页
 */
public class ExplainActivity extends BaseMMCActionBarActivity implements View.OnClickListener, EventListenerRegistry.OnUserChangedListener, OnPayResultListener {

    /**
     * A single instance shared through GlobalConfig. This activity attaches itself to it as both
     * the activity and the pay listener.
     */
    private PayHelper payHelper;
    public CustomViewPager viewPager;
    private OrderPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private View appLayout;
    public LinearLayout userInfoLayout;
    private LinearLayout contentLayout;
    private TextView birthdayView;
    private ImageButton payButton;

    /*
    是不是示例的状态
     */
    private boolean userExampleEnabled = false;

    private JieyiQuestionData questionData;

    private PersonMap person;

    private JieyiQuestionData pendingQuestion;

    /**
     * Captured in onPayClicked and used in onPaySuccess as the key when the order is saved.
     */
    private String questionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jieyi_activity_explain);
        // The helpers are set up before anything else, so payHelper already holds this activity's
        // saved state when later steps run.
        initHelpers(savedInstanceState);
        loadConfig();
        readQuestion();
        initViews();
        initTabs();
        // Paired with unregister in onDestroy.
        EventListenerRegistry.register(this);
    }

    /**
     * The top-right button is shown as transparent, right-aligned text that opens the user center.
     */
    @Override
    protected void setupTopRightBottom(Button b) {
        b.setText("用户管理");
        b.setVisibility(View.VISIBLE);
        b.setBackgroundResource(android.R.color.transparent);
        b.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        b.setTextColor(getResources().getColor(R.color.jieyi_main_tab_sel));
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenterLauncher.launch();
            }
        });
    }

    private void initHelpers(Bundle savedInstanceState) {
        payHelper = GlobalConfig.payHelper;
        payHelper.setActivity(this);
        payHelper.onCreate(savedInstanceState);
        payHelper.setPayListener(this);
    }

    private void readQuestion() {
        // The launching intent must carry this extra, because initViews and initTabs read
        // questionData without a null check.
        questionData = (JieyiQuestionData)getIntent().getSerializableExtra("JIEYI_QUESTION_DATA");
    }

    // 按屏幕宽度等比缩放图片高度
    private int scaleHeight(int width, int height) {
        // Converts the image size to the screen width while keeping the aspect ratio. Example: an
        // image 540 px wide and 120 px high on a 1080 px display gives scale 0.5 and a height of
        // 240.
        double scale = width / (double)getWindowManager().getDefaultDisplay().getWidth();
        return (int)(height / scale);
    }

    private void initViews() {
        contentLayout = (LinearLayout)findViewById(R.id.explainactivity_content);
        payButton = (ImageButton)findViewById(R.id.bazi_jieyi_goto_pay);
        // When there is no picture URL, the button keeps the background from the layout.
        if (questionData.getPayButtonPicUrl() != null && !questionData.getPayButtonPicUrl().isEmpty()) {
            ImageLoader.getInstance().loadBitmap(this, questionData.getPayButtonPicUrl(), new ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap loadedImage) {
                    int height = scaleHeight(loadedImage.getWidth(), loadedImage.getHeight());
                    // The cast assumes the button's parent is a FrameLayout.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)payButton.getLayoutParams();
                    params.height = height;
                    payButton.setLayoutParams(params);
                    BitmapDrawable drawable = new BitmapDrawable(loadedImage);
                    payButton.setBackgroundDrawable(drawable);
                    // Posted so the button's measured height exists after the next layout pass.
                    // The content then gets bottom padding equal to that height so the content and
                    // the button do not overlap.
                    payButton.post(new Runnable() {
                        @Override
                        public void run() {
                            contentLayout.setPadding(0, 0, 0, payButton.getMeasuredHeight());
                        }
                    });
                }

                @Override
                public void onFailure() {
                }
            });
        }
        payButton.setOnClickListener(this);
        // Kept in a field so that onUserChanged can fill the user block again later.
        decorView = getWindow().getDecorView();
        fillUserInfo(decorView);
        setTitle(questionData.getmQuestionTitle());
    }

    private View decorView;

    private void initTabs() {
        QuestionTab[] tabs = questionData.getQuestionTabs();
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        // On the first call, this branch shows appLayout and finds the pager and tab views. On any
        // later call, the views found earlier are reused.
        if (viewPager == null) {
            findViewById(R.id.appLayout).setVisibility(View.VISIBLE);
            viewPager = (CustomViewPager)findViewById(R.id.baZiPersonAnalyzeViewPager);
            tabLayout = (TabLayout)findViewById(R.id.baZiPersonAnalyzeTabLayout);
        }
        // A single tab gets no title and the tab strip is hidden. Several tabs each get a title
        // and a fragment, and are linked to the TabLayout.
        if (tabs.length == 1) {
            pagerAdapter.addFragment(QuestionFragmentFactory.getInstance().create(tabs[0].getContent()));
            tabLayout.setVisibility(View.GONE);
            viewPager.setAdapter(pagerAdapter);
        } else {
            for (QuestionTab tab : tabs) {
                pagerAdapter.addTitle(tab.getTabName());
                pagerAdapter.addFragment(QuestionFragmentFactory.getInstance().create(tab.getContent()));
            }
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            TabLayoutUtils.setTabMargin(tabLayout, 18, 18);
        }
        // The offscreen limit equals the page count, so every fragment stays alive and switching
        // tabs does not recreate any of them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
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
    }

    public void loadConfig() {
        // Copies the global state so that onPayClicked and fillUserInfo use the same user and
        // mode. Called from onCreate and from onUserChanged.
        person = GlobalConfig.person;
        userExampleEnabled = GlobalConfig.exampleMode;
    }

    protected void fillUserInfo(View v) {
        appLayout = v.findViewById(R.id.appLayout);
        userInfoLayout = (LinearLayout)v.findViewById(R.id.baZiLayoutUserInfo);
        PersonMap person = this.person;
        String name = person.getName();
        int gender = person.getGender();
        long birthdayLong = person.getDateTime();
        TextView nameView = (TextView)v.findViewById(R.id.baZiUserInfoName);
        nameView.setText(String.format(this.getString(R.string.bazi_person_user_info_name), new Object[]{name}));
        TextView genderView = (TextView)v.findViewById(R.id.baZiUserInfoSex);
        // Gender 1 is shown as male, and any other value as female. The same test chooses the
        // avatar.
        String genderStr = gender == 1?
                this.getString(R.string.eightcharacters_male): this.getString(R.string.eightcharacters_female);
        genderView.setText(String.format(this.getString(R.string.bazi_person_user_info_sex), new Object[]{genderStr}));
        ImageView headerView = (ImageView)v.findViewById(R.id.baZiUserInfoHeader);
        headerView.setImageResource(gender == 1 ? R.drawable.jieyi_person_user_head_man : R.drawable.jieyi_person_user_head);
        headerView.setOnClickListener(headerClickListener);
        birthdayView = (TextView)v.findViewById(R.id.baZiUserInfoBirthday);
        birthdayView.setText(String.format(getResources().getString(R.string.bazi_person_user_info_birthday), new Object[]{DateTextFormatter.formatBirthday(this, birthdayLong, person)}));
        ImageView userExampleView = (ImageView)v.findViewById(R.id.baZiUserExample);
        // Reads GlobalConfig directly, which equals userExampleEnabled right after loadConfig.
        userExampleView.setVisibility( GlobalConfig.exampleMode ? View.VISIBLE : View.GONE);
    }

    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserCenterLauncher.launch();
        }
    };

    @Override
    public void onClick(View view) {
        if (view == payButton) {
            onPayClicked();
        }
    }

    private void onPayClicked() {
        // Single-person questions pay at once. In example mode, a toast asks the user to change to
        // a real user instead of paying.
        if (questionData.isLonely()) {
            if (userExampleEnabled) {
                android.widget.Toast.makeText(this, getString(R.string.bazi_jieyi_toast_change_user_text), Toast.LENGTH_SHORT).show();
            } else {
                questionId = questionData.getQuestionId();
                pendingQuestion = questionData;
                // The listener is set again because payHelper is shared and is also given to
                // PairInformationInputDialog.
                payHelper.setPayListener(this);
                payHelper.pay(this, questionData, person);
            }
        } else {
            PairInformationInputDialog dialog = new PairInformationInputDialog();
            dialog.setActivity(this);
            dialog.setPayHelper(payHelper);
            dialog.setQuestionData(questionData);
            dialog.show(this.getSupportFragmentManager(), "PairInformationInputDialog");
        }
    }

    @Override
    public void onUserChanged() {
        loadConfig();
        fillUserInfo(decorView);
    }

    @Override
    public void onPaySuccess(String s) {
        // The helper supplies the order id, which is saved under questionId and the person, and
        // passed to the result screen.
        String orderId = payHelper.getOrderId();
        OrderRecorder.save(questionId, orderId, person);
        // These static flags on ResultTabActivity are set before it starts, so it can read them
        // when it opens.
        ResultTabActivity.showResultDialog = true;
        ResultTabActivity.resultLoaded = false;
        Intent intent = new Intent(this, ResultTabActivity.class);
        intent.putExtra("_OrderId", orderId);
        intent.putExtra("_QuestionId", questionData.getQuestionId());
        intent.putExtra("PERSON_MAP", person);
        startActivity(intent);
        // Closed so that Back from the result screen does not return to the pay page.
        finish();
    }

    @Override
    public void onPayFailed() {

    }

    @Override
    public void onPayCancel() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the helper so it can finish a pay flow it started.
        payHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventListenerRegistry.unregister(this);
    }
}
