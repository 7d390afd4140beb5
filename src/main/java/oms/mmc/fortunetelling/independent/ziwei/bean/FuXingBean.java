/*
 * Holds detail text grouped by name: a FuXingBean pairs a key with a list of FuXingData entries,
 * each carrying its own name, a title and body content. Both classes are plain mutable holders
 * with no-argument constructors for filling by setters, and toString output for logging.
 */
package oms.mmc.fortunetelling.independent.ziwei.bean;

import java.util.List;

/**
 * 斗星详细类
 */
public class FuXingBean {
    /**
     * 斗星名
     */
    private String key;
    /**
     * 内容
     */
    private List<FuXingData> mContents;

    public FuXingBean() {
    }

    /**
     * The list is stored as given, so later changes by the caller show through.
     */
    public FuXingBean(String key, List<FuXingData> mContents) {
        this.key = key;
        this.mContents = mContents;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<FuXingData> getmContents() {
        return mContents;
    }

    public void setmContents(List<FuXingData> mContents) {
        this.mContents = mContents;
    }

    @Override
    public String toString() {
        // Nested entries print through their own toString.
        return "FuXingBean{" +
                "key='" + key + '\'' +
                ", mContents=" + mContents +
                '}';
    }

    /**
     * 内容
     */
    public static class FuXingData {
        /**
         * 斗星名
         */
        private String fuxing;
        /**
         * 内容标题
         */
        private String title;
        /**
         * 内容
         */
        private String content;

        public FuXingData() {
        }

        /**
         * Fields are stored as given, with no null checks.
         */
        public FuXingData(String fuxing, String title, String content) {
            this.fuxing = fuxing;
            this.title = title;
            this.content = content;
        }

        public String getFuxing() {
            return fuxing;
        }

        public void setFuxing(String fuxing) {
            this.fuxing = fuxing;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return "FuXingData{" +
                    "fuxing='" + fuxing + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

}
