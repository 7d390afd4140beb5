package oms.mmc.fortunetelling.independent.ziwei.view;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;

/** The lunar months bought for a contact ("yyyyMM"), listed as "yyyy年M月" to pick one. */
public class PaidRecordDialog extends AppCompatDialog {
    private final ListView listView;

    public PaidRecordDialog(Activity activity) {
        super(activity);
        setTitle(R.string.elrevan_plug_liuri_paid_record_month);
        listView = new ListView(activity);
        setContentView(listView);
    }

    public void setMonths(List<String> months) {
        List<String> texts = new ArrayList<String>();
        for (String month : months) {
            texts.add(getContext().getString(R.string.elrevan_paid_record_month_item,
                    month.substring(0, 4), Integer.parseInt(month.substring(4, 6))));
        }
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, texts));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
