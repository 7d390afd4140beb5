package com.wz.platform.compass.modules.smart.entity;

import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the smart reading: a ring's name, what the heading points at on it (itemPos), what the
 * opposite bearing points at (itemLoc), and whether the row asks to be unlocked. Rows are kept and
 * updated in place as the heading changes, so the bound views follow.
 */
public class SmartCompassInfoBean implements Observable {
    private final List<OnPropertyChangedCallback> callbacks = new ArrayList<>();
    private String title;
    private String itemPos;
    private String itemLoc;
    private boolean showUnlockBtn;

    public SmartCompassInfoBean(String title, String itemPos, String itemLoc, boolean showUnlockBtn) {
        this.title = title;
        this.itemPos = itemPos;
        this.itemLoc = itemLoc;
        this.showUnlockBtn = showUnlockBtn;
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyChange();
    }

    @Bindable
    public String getItemPos() {
        return itemPos;
    }

    public void setItemPos(String itemPos) {
        this.itemPos = itemPos;
        notifyChange();
    }

    @Bindable
    public String getItemLoc() {
        return itemLoc;
    }

    public void setItemLoc(String itemLoc) {
        this.itemLoc = itemLoc;
        notifyChange();
    }

    @Bindable
    public boolean isShowUnlockBtn() {
        return showUnlockBtn;
    }

    public void setShowUnlockBtn(boolean showUnlockBtn) {
        this.showUnlockBtn = showUnlockBtn;
        notifyChange();
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    private void notifyChange() {
        for (OnPropertyChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onPropertyChanged(this, 0);
        }
    }
}
