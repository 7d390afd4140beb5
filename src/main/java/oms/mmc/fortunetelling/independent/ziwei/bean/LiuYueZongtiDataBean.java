/*
 * Collects one URL per month into urlDatas, where each setter inserts at its own month index.
 * List.add at an index needs that index to be no larger than the current size, so the setters must
 * run in order from 0 to 11 on a fresh object.
 */
package oms.mmc.fortunetelling.independent.ziwei.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 流月的图片url
 */
public class LiuYueZongtiDataBean {
    private String shengxiao;
    private String liuyue0; //正月
    private String liuyue1; //二月
    private String liuyue2; //三月
    private String liuyue3; //四月
    private String liuyue4; //五月
    private String liuyue5; //六月
    private String liuyue6; //七月
    private String liuyue7; //八月
    private String liuyue8; //九月
    private String liuyue9; //十月
    private String liuyue10; //十一月
    private String liuyue11; //十二月
    private List<String> urlDatas = new ArrayList<>();

    public List<String> getUrlDatas() {
        return urlDatas;
    }

    public void setLiuyue0(String liuyue0) {
        //0 position
        urlDatas.add(0, liuyue0);
    }

    public void setLiuyue1(String liuyue1) {
        // Called before setLiuyue0 this throws IndexOutOfBoundsException; a repeated call pushes
        // the later entries one place along.
        urlDatas.add(1, liuyue1);
    }

    public void setLiuyue2(String liuyue2) {
        urlDatas.add(2, liuyue2);
    }

    public void setLiuyue3(String liuyue3) {
        urlDatas.add(3, liuyue3);
    }

    public void setLiuyue4(String liuyue4) {
        urlDatas.add(4, liuyue4);
    }

    public void setLiuyue5(String liuyue5) {
        urlDatas.add(5, liuyue5);
    }

    public void setLiuyue6(String liuyue6) {
        urlDatas.add(6, liuyue6);
    }

    public void setLiuyue7(String liuyue7) {
        urlDatas.add(7, liuyue7);
    }

    public void setLiuyue8(String liuyue8) {
        urlDatas.add(8, liuyue8);
    }

    public void setLiuyue9(String liuyue9) {
        urlDatas.add(9, liuyue9);
    }

    public void setLiuyue10(String liuyue10) {
        urlDatas.add(10, liuyue10);
    }

    public void setLiuyue11(String liuyue11) {
        urlDatas.add(11, liuyue11);
    }
}
