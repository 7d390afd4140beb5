package com.velviria.lib.jieyizhuanqu.bean;

import java.io.Serializable;

/** One part of a 解疑 answer: its title and its paragraphs. */
public class TestingResult implements Serializable {
    private String title;
    private String[] contents = new String[0];

    public String getTitle() {
        return title;
    }

    public String[] getContents() {
        return contents;
    }
}
