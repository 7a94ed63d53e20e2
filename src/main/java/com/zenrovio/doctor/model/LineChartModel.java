/*
 * Holds the data series behind a glucose line chart: fasting and non-fasting averages, plus total
 * and on-target test counts for each. The six values are kept as lists of strings, and each getter
 * returns the stored list itself, so a caller's changes show in the model. Nothing here checks
 * that the lists have the same length or that their strings are numeric.
 */
package com.zenrovio.doctor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 折线图的数据实体类
 *
 */
public class LineChartModel implements Serializable {
    ArrayList<String> avgemptyList;// 空腹平均数
    ArrayList<String> avgnoemptyList;// 非空腹平均数
    ArrayList<String> emptyallcountList;// 空腹总测次
    ArrayList<String> emptynorcountList;// 空腹达标次数
    ArrayList<String> noemptyallcountList;// 非空腹总测次
    ArrayList<String> noemptynorcountList;// 非空腹达标次数

    /**
     * Returns the list instance itself, or null if it was never set.
     */
    public ArrayList<String> getAvgemptyList() {
        return avgemptyList;
    }

    public void setAvgemptyList(ArrayList<String> avgemptyList) {
        this.avgemptyList = avgemptyList;
    }

    public ArrayList<String> getAvgnoemptyList() {
        return avgnoemptyList;
    }

    public void setAvgnoemptyList(ArrayList<String> avgnoemptyList) {
        this.avgnoemptyList = avgnoemptyList;
    }

    public ArrayList<String> getEmptyallcountList() {
        return emptyallcountList;
    }

    public void setEmptyallcountList(ArrayList<String> emptyallcountList) {
        this.emptyallcountList = emptyallcountList;
    }

    public ArrayList<String> getEmptynorcountList() {
        return emptynorcountList;
    }

    public void setEmptynorcountList(ArrayList<String> emptynorcountList) {
        this.emptynorcountList = emptynorcountList;
    }

    public ArrayList<String> getNoemptyallcountList() {
        return noemptyallcountList;
    }

    public void setNoemptyallcountList(ArrayList<String> noemptyallcountList) {
        this.noemptyallcountList = noemptyallcountList;
    }

    public ArrayList<String> getNoemptynorcountList() {
        return noemptynorcountList;
    }

    public void setNoemptynorcountList(ArrayList<String> noemptynorcountList) {
        this.noemptynorcountList = noemptynorcountList;
    }
}
