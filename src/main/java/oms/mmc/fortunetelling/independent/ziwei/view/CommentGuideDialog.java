package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import oms.mmc.fortunetelling.fate.evvivio014.library.R;

/** Asks the user to rate the app: a tip, a positive and a negative button, and a close button. */
public class CommentGuideDialog extends AppCompatDialog {
    private final TextView tipView;
    private final Button positiveButton;
    private final Button negativeButton;
    private final View closeView;

    public CommentGuideDialog(Context context) {
        super(context);
        setContentView(R.layout.elrevan_dialog_comment_guide);
        tipView = (TextView) findViewById(R.id.comment_guide_tip);
        positiveButton = (Button) findViewById(R.id.comment_guide_positive);
        negativeButton = (Button) findViewById(R.id.comment_guide_negative);
        closeView = findViewById(R.id.comment_guide_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTipText(CharSequence text) {
        tipView.setText(text);
    }

    public void setPositiveText(CharSequence text) {
        positiveButton.setText(text);
    }

    public void setNegativeText(CharSequence text) {
        negativeButton.setText(text);
    }

    public void setButtonColor(int colorRes) {
        positiveButton.setTextColor(getContext().getResources().getColor(colorRes));
        negativeButton.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setCloseShown(boolean shown) {
        closeView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setPositiveShown(boolean shown) {
        positiveButton.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setNegativeShown(boolean shown) {
        negativeButton.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }
}
