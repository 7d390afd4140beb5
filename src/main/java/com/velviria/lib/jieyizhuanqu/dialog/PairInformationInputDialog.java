package com.velviria.lib.jieyizhuanqu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.ResultTabActivity;
import com.velviria.lib.jieyizhuanqu.Util.GlobalConfig;
import com.velviria.lib.jieyizhuanqu.Util.OrderRecorder;
import com.velviria.lib.jieyizhuanqu.Util.PayHelper;
import com.velviria.lib.jieyizhuanqu.bean.JieyiQuestionData;

import java.util.Calendar;

import oms.mmc.pay.OnPayResultListener;
import oms.mmc.user.PersonMap;

/**
 * A question about two people: asks for the other person (name, gender, solar birth date), pays
 * for the answer and, once paid, opens it for the two.
 */
public class PairInformationInputDialog extends DialogFragment implements OnPayResultListener {
    private Activity activity;
    private PayHelper payHelper;
    private JieyiQuestionData questionData;
    private PersonMap other;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPayHelper(PayHelper payHelper) {
        this.payHelper = payHelper;
    }

    public void setQuestionData(JieyiQuestionData questionData) {
        this.questionData = questionData;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (activity == null) {
            // Rebuilt by the system (rotation, restore) without its setters: its host, the shared
            // pay step and the host's question stand in.
            activity = requireActivity();
            payHelper = GlobalConfig.payHelper;
            questionData = (JieyiQuestionData) activity.getIntent().getSerializableExtra("JIEYI_QUESTION_DATA");
        }
        final View view = activity.getLayoutInflater().inflate(R.layout.jieyi_dialog_pair_input, null);
        return new AlertDialog.Builder(activity).setTitle(R.string.jieyi_pair_input_title).setView(view)
                .setPositiveButton(R.string.jieyi_pair_input_pay, (dialog, which) -> {
                    String name = ((EditText) view.findViewById(R.id.jieyi_pair_name)).getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        return;
                    }
                    DatePicker picker = view.findViewById(R.id.jieyi_pair_birthday);
                    Calendar birthday = Calendar.getInstance();
                    birthday.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 12, 0, 0);
                    int gender = ((RadioButton) view.findViewById(R.id.jieyi_pair_male)).isChecked() ? 1 : 0;
                    other = new PersonMap(name, gender, birthday.getTimeInMillis(), 0);
                    payHelper.setPayListener(this);
                    payHelper.pay(activity, questionData, GlobalConfig.person);
                })
                .setNegativeButton(R.string.jieyi_pair_input_cancel, null).create();
    }

    @Override
    public void onPaySuccess(String orderId) {
        PersonMap self = GlobalConfig.person;
        OrderRecorder.save(questionData.getQuestionId(), payHelper.getOrderId(), self);
        ResultTabActivity.showResultDialog = true;
        ResultTabActivity.resultLoaded = false;
        Intent intent = new Intent(activity, ResultTabActivity.class);
        intent.putExtra(JieyiQuestionData.ORDER_ID, payHelper.getOrderId());
        intent.putExtra(JieyiQuestionData.QUESTION_ID, questionData.getQuestionId());
        intent.putExtra("MALE_PERSON_MAP", self.getGender() == 1 ? self : other);
        intent.putExtra("FEMALE_PERSON_MAP", self.getGender() == 1 ? other : self);
        activity.startActivity(intent);
    }

    @Override
    public void onPayFailed() {
    }

    @Override
    public void onPayCancel() {
    }
}
