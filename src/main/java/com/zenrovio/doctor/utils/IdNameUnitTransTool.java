/*
 * Looks up the display name and unit of an indicator by its id. The three parallel arrays are
 * zipped by index into one list on the first lookup, so the entries at the same position in ids,
 * names and units belong together. Adding an id without a matching name and unit drops that id and
 * every id after it.
 */
package com.zenrovio.doctor.utils;

import java.util.ArrayList;

/**
 * 指标id和名称单位等对应关系的工具类
 */
public class IdNameUnitTransTool {

    /**
     * Built lazily by getName or getUnit while still null. Calling init again replaces it with a
     * fresh list.
     */
    static ArrayList<ThreeObject> list;

    public static void init() {
        list = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            // Stops at the shortest of the three arrays. As declared, each of them holds 24
            // entries.
            if (i < names.length && i < units.length)
                list.add(new ThreeObject(ids[i], names[i], units[i]));
            else {
                break;
            }
        }

    }

    /**
     * 根据 id获取指标的名称
     */
    public static String getName(String id) {
        if (list == null) {
            init();
        }
        for (int i = 0; i < list.size(); i++) {
            // Linear scan that returns the first matching id. A null or unknown id gives the empty
            // string.
            if (list.get(i).id.equals(id)) {
                return list.get(i).name;
            }
        }
        return "";
    }

    /**
     * 根据 id获取指标的单位
     */
    public static String getUnit(String id) {
        if (list == null) {
            init();
        }
        for (int i = 0; i < list.size(); i++) {
            // For example, getUnit("M0000000000002") matches position 1 and returns "CM".
            if (list.get(i).id.equals(id)) {
                return list.get(i).unit;
            }
        }
        return "";
    }

    /**
     * Static array initializers run when the class is initialized, before any of its methods, so
     * init never sees these arrays as null.
     */
    static String[] ids = {"M0000000000001", "M0000000000002", "M0000000000003", "M0000000000004", "M0000000000005", "M0000000000006", "M0000000000007", "M0000000000008", "M0000000000009", "M0000000000011", "M0000000000013", "M0000000000014", "M0000000000015", "M0000000000016", "M0000000000017", "M0000000000018", "M0000000000019", "M0000000000020", "M0000000000021", "M0000000000022", "M0000000000023", "559360d00fa6d1243979546c", "5593628d0fa65ef0754c8cfa", "M0000000000100"};

    /**
     * Some names contain a line break and one ends in a space. getName returns them unchanged.
     */
    static String[] names = {"药物", "腰围", "糖化血红蛋白", "血脂\n(总胆固醇)", "体重", "空腹C肽测定", "血压", "尿微量白蛋白肌酐比", "糖尿病类型", "确诊年份", "起病症状", "是否吸烟", "目前症状", "是否房颤", "并发症", "检查报告", "合并疾病", "血脂\n(高密度脂蛋白) ", "血脂\n(甘油三脂)", "血脂\n(低密度脂蛋白胆固醇)", "血糖仪", "既往病史", "目前治疗方案", "备注"};
    static String[] units = {"", "CM", "%", "mmol/L", "kg", "", "mmHg", "mg/mmol", "", "年", "", "", "", "", "", "", "", "mmol/L", "mmol/L", "mmol/L", "", "", "", ""};

}
