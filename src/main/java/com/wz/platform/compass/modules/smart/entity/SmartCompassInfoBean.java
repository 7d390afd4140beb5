package com.wz.platform.compass.modules.smart.entity;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

/**
 * One row of the smart reading: a ring's name, what the heading points at on it (itemPos), what the
 * opposite bearing points at (itemLoc), and whether the row asks to be unlocked. Rows are kept and
 * updated in place as the heading changes, so the bound views follow.
 */
public class SmartCompassInfoBean extends BaseObservable {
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
}
