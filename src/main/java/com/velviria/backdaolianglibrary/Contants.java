package com.velviria.backdaolianglibrary;

/** The recommend-app library's constants. */
public final class Contants {

    private Contants() {
    }

    /** The local list of apps to recommend (ApkListBean's JSON); the tree ships none. */
    public static final String BACK_DAOLIANG_LOCAL_DATAS = "{\"list\":[]}";
}
