package oms.mmc.app;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * A screen under the app's plain action bar: a left button (back), the screen's title and a right
 * button (hidden unless a subclass sets it up). The screen's own layout goes below the bar.
 */
public class BaseMMCActionBarActivity extends SupportActivity {

    private TextView titleView;

    /** This screen, for the calls that take the activity. */
    public androidx.fragment.app.FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(createTopBar());
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null, false));
    }

    private View createTopBar() {
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        bar.setPadding(pad, 0, pad, 0);
        bar.setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        Button left = new Button(this);
        left.setText(oms.mmc.R.string.oms_mmc_fastlist_back);
        bar.addView(left, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        titleView.setText(getTitle());
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button right = new Button(this);
        right.setVisibility(View.INVISIBLE);
        bar.addView(right, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setupTopLeftBottom(left);
        setupTopRightBottom(right);
        return bar;
    }

    /** The left button: back by default. */
    protected void setupTopLeftBottom(Button button) {
        button.setOnClickListener(v -> onBackPressed());
    }

    /** The right button: shown once a subclass gives it a text. */
    protected void setupTopRightBottom(Button topRightView) {
        if (topRightView == null) return;
        topRightView.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                topRightView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) titleView.setText(title);
    }
}
