package com.velviria.backdaolianglibrary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The apps the leaving dialog may recommend, in turn by sort; each with its text, download and colours. */
public class ApkListBean implements Serializable {

    private List<ApkBean> list = new ArrayList<>();

    public List<ApkBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public static class ApkBean implements Serializable {
        private int sort;
        private boolean use;
        private String packageName;
        private String apkName;
        private String introduction;
        private String downloadLink;
        private String colorBackDaoliangTitle;
        private String colorBackDaoliangMessage;
        private String colorBackDaoliangCancel;
        private String colorBackDaoliangSubmit;

        public int getSort() { return sort; }
        public boolean isUse() { return use; }
        public String getPackageName() { return packageName; }
        public String getApkName() { return apkName; }
        public String getIntroduction() { return introduction; }
        public String getDownloadLink() { return downloadLink; }
        public String getColorBackDaoliangTitle() { return colorBackDaoliangTitle; }
        public String getColorBackDaoliangMessage() { return colorBackDaoliangMessage; }
        public String getColorBackDaoliangCancel() { return colorBackDaoliangCancel; }
        public String getColorBackDaoliangSubmit() { return colorBackDaoliangSubmit; }
    }
}
