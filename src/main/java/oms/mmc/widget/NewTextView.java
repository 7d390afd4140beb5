package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text with a "new" badge at its end, set through its {@link NewController}. */
public class NewTextView extends AppCompatTextView {
    private final NewController newController = new NewController(this);

    public NewTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewController getNewController() {
        return newController;
    }
}
