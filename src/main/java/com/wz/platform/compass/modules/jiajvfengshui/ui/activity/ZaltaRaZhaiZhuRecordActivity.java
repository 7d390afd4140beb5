/*
 * Screen where a person's name, gender and birth date are entered, and where the people already
 * stored on the server are listed, opened or deleted. On creation it uploads older data once
 * through PersonDataHelper. It then fetches the list with ZhaiZhuApi.list into the shared persons
 * list that backs the RecyclerView adapter; pull-to-refresh and a matching login broadcast repeat
 * that same fetch. Saving rejects duplicates of listed people, posts a JSON body, and passes the
 * returned record to openAnalysis, either directly or after a login prompt. In pick mode the
 * chosen person is written as JSON under KEY_PERSON in the default SharedPreferences and the
 * screen finishes instead of starting the analysis.
 */
package com.wz.platform.compass.modules.jiajvfengshui.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import loginmanager.LoginService;
import user.UserManager;

import api.ItemCallback;
import api.ListCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.wz.platform.base.util.StatusBarHelper;
import com.wz.platform.compass.R;
import com.wz.platform.compass.modules.jiajvfengshui.model.FengShuiZhaizhuModel;
import com.wz.platform.compass.modules.jiajvfengshui.ui.adapter.PersonUpdateRecyclerViewAdapter;
import com.wz.platform.compass.modules.jiajvfengshui.ui.dialog.LoginTipDialog;
import com.wz.platform.compass.util.CompassIntentHelper;

import helper.DateStringHelper;
import helper.NameValidator;
import helper.OldDataState;
import helper.PersonDataHelper;
import helper.UsageRecorder;
import helper.ZhaiZhuApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;
import me.yokeyword.fragmentation.SupportActivity;

import toast.ToastUtils;

import oms.mmc.fast.multitype.ItemDecoration;
import oms.mmc.pay.Callbacks;
import oms.mmc.util.AppLogger;
import oms.mmc.widget.LunarDateTimePopup;
import oms.mmc.widget.LunarDateTimeView;
import oms.mmc.widget.refresh.PtrClassicFrameLayout;
import oms.mmc.widget.refresh.PtrFrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import popup.DialogBuilder;

import refresh.RefreshHandler;
import refresh.RefreshHandlers;


import d7.TimeZoneUtils;

/**
 * Reached through the route path shown. The activity acts as the adapter's OnPersonActionListener
 * and as the touch listener of the birthday field.
 */
@Route(path = "/zhaizhufenxi/person")
public class ZaltaRaZhaiZhuRecordActivity extends SupportActivity implements PersonUpdateRecyclerViewAdapter.OnPersonActionListener, View.OnTouchListener {
    private EditText nameEdit;
    private TextView birthdayText;
    private TextView saveText;
    private RadioGroup genderGroup;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private PersonUpdateRecyclerViewAdapter personAdapter;
    
    /**
     * One list instance is handed to the adapter at creation. It is only changed in place, through
     * clear/addAll and remove, so the adapter always reads the current contents.
     */
    private final List<FengShuiZhaizhuModel> persons = new ArrayList();
    private LoadingPopupView loadingPopup;
    /**
     * Built in initView. Its date callback writes birthCalendar, calendarType and birthdayDisplay.
     */
    private LunarDateTimePopup datePickerPopup;
    private SharedPreferences preferences;
    private BroadcastReceiver loginReceiver;
    /**
     * Once true, showLoginDialog returns at once. Only the add request's login-expired path sets
     * it back to false.
     */
    private boolean loginDialogShown = false;
    
    private String personName = null;
    
    /**
     * Stays null until a date that passes the range check in onDateSet is picked. submitNewPerson
     * refuses to save while it is null.
     */
    private String birthdayDisplay = null;
    
    /**
     * 1 when the male button is checked and 0 otherwise; it is recomputed on every save attempt.
     */
    private int gender = 1;
    
    /**
     * Holds the picked date and hour with minute and millisecond zeroed. It is the source of the
     * birthday that is sent and compared.
     */
    private final Calendar birthCalendar = Calendar.getInstance();
    /**
     * A value of 0 is sent as "solar"; any other picker type is sent as "lunar".
     */
    private int calendarType = 0;
    
    /**
     * Forwarded unchanged to the analysis screen. onCreate overwrites it with the extra_oriente
     * intent extra.
     */
    private String orientation = "north";
    
    /**
     * When true, picking a person saves it to preferences and closes the screen instead of opening
     * the analysis.
     */
    private boolean isPickMode = false;
    
    /**
     * Gives the checked button the selected background and colored text and gives the other button
     * the normal style. Any id other than the male button is styled as a female selection.
     */
    private static void updateGenderButtons(RadioButton maleButton, RadioButton femaleButton, RadioGroup group, int checkedId) {
        if (checkedId == R.id.fslpAddPersonSexMan) {
            maleButton.setBackgroundResource(R.drawable.house_add_record_select_btn_bg);
            maleButton.setTextColor(Color.parseColor("#CE994F"));
            femaleButton.setBackgroundResource(R.drawable.house_add_record_normal_btn_bg);
            femaleButton.setTextColor(Color.parseColor("#333333"));
        } else {
            maleButton.setBackgroundResource(R.drawable.house_add_record_normal_btn_bg);
            maleButton.setTextColor(Color.parseColor("#333333"));
            femaleButton.setBackgroundResource(R.drawable.house_add_record_select_btn_bg);
            femaleButton.setTextColor(Color.parseColor("#CE994F"));
        }
    }
    
    /**
     * Shows the login prompt at most once until loginDialogShown is reset. The flag is set after
     * show(), so a second call in the meantime returns early.
     */
    private void showLoginDialog() {
        if (loginDialogShown) {
            return;
        }
        
        LoginTipDialog dialog = new LoginTipDialog(ZaltaRaZhaiZhuRecordActivity.this);
        
        dialog.prepare();
        dialog.configure();
        dialog.setMessage(R.string.zaltara_login_past);
        dialog.setListener(new LoginTipDialog.OnActionListener() {
            @Override
            public void onLogin() {
                // Opening login only helps if a LoginService exists. The receiver registered after
                // it reloads the list once a matching login broadcast arrives.
                LoginService loginHandler = UserManager.getInstance().getLoginService();
                if (loginHandler != null) {
                    loginHandler.openLogin(ZaltaRaZhaiZhuRecordActivity.this);
                    registerLoginReceiver();
                }
            }
            
            // Skipping does nothing here, and the flag stays set, so the prompt will not reappear
            // on a later expiry from loadPersons.
            @Override
            public void onSkip() {
                
            }
        });
        dialog.show();
        loginDialogShown = true;
    }

    @Override
    public void onPersonClick(int position) {
        // Taps are ignored while refreshLayout.n() is true, which is the same condition that
        // blocks touches on the list.
        if (refreshLayout.n()) {
            return;
        }
        
        FengShuiZhaizhuModel user = persons.get(position);
        openAnalysis(user);
    }
    
    @Override
    public void onDeleteClick(final int position) {
        // The same guard applies as for item taps. The person is looked up by adapter position in
        // the shared list.
        if (refreshLayout.n()) {
            return;
        }
        FengShuiZhaizhuModel user = persons.get(position);
        
        confirmDelete(user, position);
    }
    
    private void deleteAfterConfirm(final FengShuiZhaizhuModel user, final int position) {
        deletePerson(user, position);
    }
    
    /**
     * Shows its own loading popup, clears the pick-mode entry if it refers to this person, and
     * then asks the server to delete by digest.
     */
    private void deletePerson(FengShuiZhaizhuModel model, final int position) {
        LoadingPopupView loadingPopupView = (new DialogBuilder.AlertDialogBuilder(this)).asLoading(null);
        loadingPopupView.show();
        
        String savePerson = preferences.getString("KEY_PERSON", "");
        // An absent key yields "", which skips the check. An entry that parses to null is skipped
        // by the person != null test.
        if (!"".equals(savePerson)) {
            FengShuiZhaizhuModel person = (new Gson()).fromJson(savePerson, FengShuiZhaizhuModel.class);
            if (person != null) {
                if (model.getDigest().equals(person.getDigest())) {
                    // The entry is overwritten with the JSON Gson writes for a null element and
                    // committed synchronously. This runs before the server answers.
                    preferences.edit().putString("KEY_PERSON", (new Gson()).toJson((JsonElement) null)).commit();
                }
            }
        }
        
        ZhaiZhuApi.delete(model.getDigest(), new Callbacks.ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean deleteSuccess) {
                loadingPopupView.dismiss();
                // On success the item at the position captured when delete was tapped is removed.
                // On failure the list is kept as it is, redrawn, and a retry message is toasted.
                if (deleteSuccess) {
                    ZaltaRaZhaiZhuRecordActivity.this.persons.remove(position);
                    ZaltaRaZhaiZhuRecordActivity.this.personAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(ZaltaRaZhaiZhuRecordActivity.this.getString(R.string.oms_mmc_order_retry_message));
                    ZaltaRaZhaiZhuRecordActivity.this.personAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    
    
    /**
     * Asks for confirmation before deletePerson runs. Nothing is deleted if the dialog is
     * cancelled.
     */
    private void confirmDelete(final FengShuiZhaizhuModel user, final int position) {
        String deleteMessage = getString(R.string.zaltara_zhaizhu_delete_text3);
        DialogBuilder.AlertDialogBuilder builder = new DialogBuilder.AlertDialogBuilder(this);
        // The dialog cannot be closed with back or an outside tap, and its width is capped at
        // 345dp converted to pixels.
        builder.dismissOnBackPressed(false).dismissOnTouchOutside(false).maxWidth(AutoSizeUtils.dp2px(this, 345.0F)).asConfirm("", deleteMessage, () -> {
            ZaltaRaZhaiZhuRecordActivity.this.deleteAfterConfirm(user, position);
        }).show();
    }
    
    /**
     * Called with the record the server returned after a save. The list is reloaded first so the
     * new person appears, and then the analysis is opened, possibly after a login prompt.
     */
    private void addPerson(final FengShuiZhaizhuModel user) {
        loadPersons();
        setTitle("新增用户");
        
        UserManager userManager = UserManager.getInstance();
        // A null UserManager is treated the same as a logged-in user, so the analysis opens
        // straight away.
        if ((userManager == null || userManager.isLogin())) {
            openAnalysis(user);
        } else {
            // While logged out, skipping still opens the analysis. Choosing login opens the login
            // flow and registers the broadcast receiver.
            LoginTipDialog.with(this).setListener(new LoginTipDialog.OnActionListener() {
                @Override
                public void onSkip() {
                    openAnalysis(user);
                }
                
                @Override
                public void onLogin() {
                    LoginService loginHandler = userManager.getLoginService();
                    if (loginHandler != null) {
                        loginHandler.openLogin(ZaltaRaZhaiZhuRecordActivity.this);
                        registerLoginReceiver();
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.applyTransparentStatusBar(this);
        setContentView(R.layout.zaltara_person_update);
        // Preferences are needed by deletePerson and savePendingPerson for the KEY_PERSON entry.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (getIntent() != null) {
            this.isPickMode = getIntent().getBooleanExtra("KEY_JIEYI", false);
            // getStringExtra returns null when the extra is absent, so the "north" default
            // survives only when getIntent() is null.
            this.orientation = getIntent().getStringExtra("extra_oriente");
        }
        // initView has to run first, because syncOldData uses loadingPopup and refreshLayout,
        // which are assigned there.
        this.initView();
        syncOldData();
        this.setupRecyclerView();
    }

    /**
     * Once older data is marked as uploaded, the list is simply loaded. Otherwise the upload runs
     * behind a titled loading popup, and the list is fetched only if the upload succeeds.
     */
    private void syncOldData() {
        if (OldDataState.isUploaded(this)) {
            completeRefreshDelayed();
            loadPersons();
            return;
        }
        
        loadingPopup.show();
        loadingPopup.setTitle(getString(R.string.zaltara_net_upload_old_data));
        Callbacks.ResultCallback<Boolean> callback = new Callbacks.ResultCallback<Boolean>() {
            @Override
            public void onResult(final Boolean success) {
                // The result is moved onto the UI thread because it dismisses the popup, shows a
                // toast and starts the list load.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the popup is closed and a toast is shown. No list fetch
                        // follows, so the list stays empty until a pull-to-refresh.
                        if (!success) {
                            if (loadingPopup.isShow()) {
                                loadingPopup.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), R.string.zaltara_obtain_contact_fail, Toast.LENGTH_LONG)
                                    .show();
                            return;
                        } else {
                            loadPersons();
                        }
                    }
                });
            }
        };
        
        PersonDataHelper.uploadOldData(this.getApplication(), callback);
    }
    
    private void setupRecyclerView() {
        // The refresh handler allows a pull only when the list can be pulled down, and a pull
        // starts loadPersons.
        this.refreshLayout.setLastUpdateTimeKey("userRefresh");
        this.refreshLayout.setPtrHandler(new PtrRefreshHandler());
        
        personAdapter = new PersonUpdateRecyclerViewAdapter(getApplicationContext(), persons);
        personAdapter.setOnPersonActionListener(this);
        
        recyclerView = findViewById(R.id.fslpUserInfoUpdateRecyclerView);
        recyclerView.setHasFixedSize(true);
        // 15dp is converted to pixels and used for every spacing argument of the item decoration.
        int padding = AutoSizeUtils.dp2px(this, 15.0F);
        ItemDecoration decoration = new ItemDecoration(padding, 0, padding, padding, "linear_vertical_type", padding);
        this.recyclerView.addItemDecoration(decoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(personAdapter);
        
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning refreshLayout.n() consumes touches on the list while that is true.
                return refreshLayout.n();
            }
        });
    }
    
    private void initView() {
        oms.mmc.fastlist.view.TopBarView topBarView = findViewById(R.id.vTopBarView);
        topBarView.applyDefaultStyle();
        
        nameEdit = findViewById(R.id.fslpAddPersonName);
        
        birthdayText = findViewById(R.id.fslpAddPersonBirthday);
        // onTouch below opens the picker and returns true, which consumes the touch.
        birthdayText.setOnTouchListener(this);
        
        birthdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(birthdayText.getWindowToken(), 0);
                datePickerPopup.show(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
        
        saveText = findViewById(R.id.fslpAddPersonSave);
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitNewPerson();
            }
        });
        
        //男女性别选择控件
        genderGroup = findViewById(R.id.fslpAddPersonSexGroup);
        final RadioButton maleButton = findViewById(R.id.fslpAddPersonSexMan);
        final RadioButton femaleButton = findViewById(R.id.fslpAddPersonSexWoMan);
        // Restyles both buttons whenever the checked button in the group changes.
        genderGroup.setOnCheckedChangeListener((group, checkedId) -> {
            updateGenderButtons(maleButton, femaleButton, group, checkedId);
        });
        
        refreshLayout = findViewById(R.id.fslp_refresh_user);
        loadingPopup = (new DialogBuilder.AlertDialogBuilder(this)).asLoading(null);
        // The picker reports a 1-based month plus hour and minute. Only dates inside the allowed
        // range are shown and stored.
        datePickerPopup = new LunarDateTimePopup(this, new LunarDateTimeView.OnDateSetListener() {
            @Override
            public void onDateSet(LunarDateTimeView view, int type, int year, int month, int day, int hour, int min, String text, boolean unknownHour) {
                birthCalendar.set(Calendar.YEAR, year);
                // Calendar months are zero-based, hence month - 1. The picked minute is ignored
                // and minute and millisecond are set to 0, so only the hour is kept.
                birthCalendar.set(Calendar.MONTH, month - 1);
                birthCalendar.set(Calendar.DATE, day);
                birthCalendar.set(Calendar.HOUR_OF_DAY, hour);
                birthCalendar.set(Calendar.MINUTE, 0);
                birthCalendar.set(Calendar.MILLISECOND, 0);
                Calendar calendar = Calendar.getInstance();
                Calendar beforeCalendar = Calendar.getInstance();
                // The allowed range is from exactly 110 years before now up to now. For example, a
                // date 111 years back, or one tomorrow, shows the error toast and leaves
                // birthdayDisplay and birthdayText unchanged.
                beforeCalendar.add(Calendar.YEAR, -110);
                if (!birthCalendar.after(calendar) && !birthCalendar.before(beforeCalendar)) {
                    calendarType = type;
                    birthdayText.setText(text);
                    birthdayDisplay = text;
                } else {
                    Toast.makeText(getApplicationContext(), R.string.zaltara_zhaizhu_birth_after, Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }
    
    /**
     * Validates the name and birth date, refuses an exact duplicate of a listed person, and then
     * posts the new person to the server.
     */
    private void submitNewPerson() {
        personName = nameEdit.getText().toString();
        boolean nameValid = NameValidator.isValid(personName);
        // NameValidator decides what counts as a valid name; an invalid one stops the save with a
        // toast.
        if (!nameValid) {
            Toast.makeText(this, R.string.zaltara_zhaizhu_fenxi_tip_2, Toast.LENGTH_SHORT).show();
            return;
        } else {
            String display = this.birthdayDisplay;
            if (display == null) {
                Toast.makeText(this, R.string.zaltara_zhaizhu_fenxi_tip_3, Toast.LENGTH_SHORT).show();
                return;
            } else {
                Calendar calendar = this.birthCalendar;
                int year = calendar.get(Calendar.YEAR);
                int month = this.birthCalendar.get(Calendar.MONTH);
                int day = this.birthCalendar.get(Calendar.DAY_OF_MONTH);
                String birthday = PersonDataHelper.formatBirthday(this.birthCalendar.getTimeInMillis());
                
                int checkedId = genderGroup.getCheckedRadioButtonId();
                byte genderValue;
                // Any checked id other than the male button, including none, gives gender 0.
                if (checkedId == R.id.fslpAddPersonSexMan) {
                    genderValue = 1;
                } else {
                    genderValue = 0;
                }
                
                this.gender = genderValue;
                String timeType = "solar";
                if (this.calendarType != 0) {
                    timeType = "lunar";
                }
                
                List<FengShuiZhaizhuModel> personList = this.persons;
                
                // A duplicate check runs against the people currently loaded. With an empty list
                // it is skipped.
                if (personList != null && personList.size() > 0) {
                    int size = this.persons.size();
                    
                    for (int i = 0; i < size; i++) {
                        FengShuiZhaizhuModel user = this.persons.get(i);
                        // Each stored birthday is cut by its last four characters. For example, a
                        // 12-character value is compared by its first 8. A stored birthday shorter
                        // than four characters makes substring throw.
                        int diff = user.getBirthday().length() - 4;
                        
                        String shortBirthday = user.getBirthday().substring(0, diff);
                        String TAG = "宅主时间： ";
                        AppLogger.log(TAG + shortBirthday);
                        
                        // All five must match for a duplicate: name, gender, the new formatted
                        // birthday containing the stored prefix, calendar type, and the current
                        // timezone offset.
                        if (personName.equals(user.getName()) && this.gender == user.getGender() && PersonDataHelper.formatBirthday(this.birthCalendar.getTimeInMillis()).contains(user.getBirthday().substring(0, user.getBirthday().length() - 4)) && timeType.equals(user.getCalendarType()) && TimeZoneUtils.getTimezone() == user.getTimeZoneDiff()) {
                            ToastUtils.show(getApplicationContext(), R.string.zaltara_zhaizhu_fenxi_tip_4);
                            return;
                        }
                    }
                }
                
                try {
                    // Request body: default_hour is always "no" and services is an empty array.
                    JSONObject json = new JSONObject();
                    json.put("name", personName);
                    json.put("gender", this.gender);
                    json.put("birthday", PersonDataHelper.formatBirthday(this.birthCalendar.getTimeInMillis()));
                    json.put("calendar_type", timeType);
                    json.put("default_hour", "no");
                    json.put("time_zone_diff", TimeZoneUtils.getTimezone());
                    json.put("services", new JSONArray());
                    
                    LoadingPopupView popupView = (new DialogBuilder.AlertDialogBuilder(this)).asLoading(null);
                    popupView.show();
                    
                    // The add request gets its own loading popup, which is dismissed on every
                    // callback path shown.
                    ZhaiZhuApi.add(this, json, new ItemCallback<FengShuiZhaizhuModel>() {
                        @Override
                        public void onLoginExpired() {
                            popupView.dismiss();
                            // The flag is reset so that an expired login during a save always
                            // shows the prompt again.
                            loginDialogShown = false;
                            showLoginDialog();
                        }
                        
                        @Override
                        public void onResult(FengShuiZhaizhuModel person) {
                            popupView.dismiss();
                            // A record counts as saved only when it is non-null and has a
                            // non-empty birthday; otherwise a retry toast is shown.
                            if (person != null && !TextUtils.isEmpty(person.getBirthday())) {
                                addPerson(person);
                            } else {
                                ToastUtils.show(getString(R.string.oms_mmc_order_retry_message));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * In pick mode the person is saved and the screen closes. Otherwise one use is recorded and
     * the analysis is started with name, gender, a formatted birthday and the orientation.
     */
    private void openAnalysis(FengShuiZhaizhuModel person) {
        if (this.isPickMode) {
            savePendingPerson(person);
            finish();
        } else {
            UsageRecorder.record(this, 1);
            String name = person.getName();
            // The stored birthday string is turned into milliseconds, and its year, month, day and
            // hour are reformatted with the minute fixed at 0.
            long birthdayLong = PersonDataHelper.parseBirthday(person.getBirthday());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(birthdayLong);
            // Field 1 is Calendar.YEAR; the month stays zero-based as Calendar returns it.
            int year = calendar.get(1);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            String birthday = DateStringHelper.format(year, month, day, hour, 0);
            
            CompassIntentHelper.startZhaiZhuAnalysis(name, person.getGender(),
                    birthday, this.orientation);
        }
    }
    
    /**
     * Each of the four outcomes dismisses loadingPopup if it is showing and ends with
     * refreshLayout.z(). Only success changes the list.
     */
    private void loadPersons() {
        ZhaiZhuApi.list(new ListCallback<List<FengShuiZhaizhuModel>>() {
            @Override
            public void onError() {
                if (ZaltaRaZhaiZhuRecordActivity.this.loadingPopup.isShow()) {
                    loadingPopup.dismiss();
                }
                
                Toast.makeText(getApplicationContext(), R.string.zaltara_obtain_contact_fail, Toast.LENGTH_LONG).show();
                refreshLayout.z();
            }
            
            @Override
            public void onLoginExpired() {
                if (loadingPopup.isShow()) {
                    loadingPopup.dismiss();
                }
                
                // Shows the prompt only if it has not been shown since loginDialogShown was last
                // reset.
                showLoginDialog();
                refreshLayout.z();
            }
            
            @Override
            public void onEmpty() {
                if (loadingPopup.isShow()) {
                    loadingPopup.dismiss();
                }
                
                // An empty result leaves the current list untouched and only shows a toast.
                ToastUtils.show(ZaltaRaZhaiZhuRecordActivity.this, R.string.zaltara_obtain_contact_empty);
                refreshLayout.z();
            }
            
            @Override
            public void onSuccess(List<FengShuiZhaizhuModel> list) {
                if (loadingPopup.isShow()) {
                    loadingPopup.dismiss();
                }
                
                // Clear plus addAll keeps the same list object that the adapter holds.
                persons.clear();
                persons.addAll(list);
                personAdapter.notifyDataSetChanged();
                refreshLayout.z();
            }
        });
    }
    
    private void setTitle(String title) {
    }
    
    /**
     * Calls refreshLayout.f() 500 ms later, posted on the window's decor view.
     */
    private void completeRefreshDelayed() {
        Window window = getWindow();
        window.getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.f();
            }
        }, 500L);
    }
    
    /**
     * commit() writes synchronously, so the entry is stored before openAnalysis calls finish().
     */
    private void savePendingPerson(FengShuiZhaizhuModel person) {
        SharedPreferences.Editor editor = preferences.edit();
        String json = (new Gson()).toJson(person);
        editor.putString("KEY_PERSON", json).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check avoids unregistering a receiver that was never registered, because
        // unregisterReceiver throws IllegalArgumentException for one. Clearing the field stops a
        // second unregister.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }
    
    /**
     * Creates a receiver for the login action that reloads the list. It replaces any receiver from
     * an earlier attempt.
     */
    private void registerLoginReceiver() {
        // a receiver left from an earlier login attempt would otherwise leak
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                
                String pkg = intent.getStringExtra("talvavan_login_pkg");
                // Only broadcasts whose package extra equals this app's package name count, and
                // only login type 1 triggers a reload.
                if (!TextUtils.isEmpty(pkg) && pkg.equals(context.getPackageName())) {
                    int type = intent.getIntExtra("talvavan_login_type", 0);
                    if (type == 1) {
                        loadPersons();
                    }
                }
            }
        };
        
        // From API 26 the overload that takes a flags argument is used.
        if (Build.VERSION.SDK_INT >= 26) {
            this.registerReceiver(loginReceiver, new IntentFilter("mmc.talvavan.login.action"), 4);
        } else {
            this.registerReceiver(loginReceiver, new IntentFilter("mmc.talvavan.login.action"));
        }
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The name field loses focus and the keyboard is hidden so the picker is not covered.
        nameEdit.clearFocus();
        birthdayText.setInputType(0);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(birthdayText.getWindowToken(), 0);
        // The picker's unknown-time option is disabled before it is shown.
        datePickerPopup.setUnknownTimeEnabled(false);
        datePickerPopup.show(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Returning true consumes the touch, so the view does not handle it any further.
        return true;
    }
    
    /**
     * Connects pull-to-refresh to the list fetch.
     */
    class PtrRefreshHandler implements RefreshHandler {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout laout, View content, View header) {
            // A pull starts only when RefreshHandlers reports that the recycler view can be pulled
            // down.
            return RefreshHandlers.checkContentCanBePulledDown(laout, ZaltaRaZhaiZhuRecordActivity.this.recyclerView, header);
        }
        
        @Override
        public void onRefreshBegin(PtrFrameLayout laout) {
            // loadPersons ends every outcome with refreshLayout.z().
            loadPersons();
        }
    }
}
