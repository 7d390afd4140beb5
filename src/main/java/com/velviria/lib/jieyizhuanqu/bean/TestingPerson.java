package com.velviria.lib.jieyizhuanqu.bean;

import java.io.Serializable;

/** A person of a 解疑 order as the server sends it back: name, sex ("男"/"女") and birthday text. */
public class TestingPerson implements Serializable {
    private String name;
    private String sex;
    private String birthday;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }
}
