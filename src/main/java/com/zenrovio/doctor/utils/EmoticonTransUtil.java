/*
 * Converts between emoticon names and their numbers using two 91-entry tables. Each table is built
 * fresh inside every call, so calls share no state. getEncode and getGroupEncode go from number to
 * name. They treat the input as a zero-based index and add one before the lookup. getId goes from
 * name to the one-based number. Because of that offset, the number getId returns for a name is one
 * more than the index getEncode takes for the same name. Unknown or unmatched input yields an
 * empty string, never null.
 */
package com.zenrovio.doctor.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EmoticonTransUtil {

    /**
     * 将 输入的 id加1 ,然后格式化成 [表情的名称]字符串
     * 例子: 输入 12 ,返回 [调皮]
     */
    public static String getGroupEncode(String str) {
        // Wraps whatever getEncode returns, so empty, null or out-of-range input gives "[]" rather
        // than an empty string. Input 0 gives "[微笑]" and input 90 gives "[点赞]".
        return "[" + getEncode(str) + "]";

    }


    /**
     * 将 输入的 id加1 ,然后生成 表情的名称
     * 例子: 输入 12 ,返回 调皮
     */
    public static String getEncode(String str) {
        // Null and empty input return here before any parsing. Any other text must be a plain
        // decimal integer, because Integer.valueOf throws NumberFormatException for input such as
        // " 12" or "abc", and that exception is not caught here.
        if (TextUtils.isEmpty(str)) return "";
        int i = 1;
        // Shifts the zero-based index to the one-based key of the table: "0" becomes "1" and "90"
        // becomes "91". An input of "2147483647" wraps to a negative number on the addition and so
        // finds no key.
        String j = "" + (Integer.valueOf(str) + i);
        // Logs the shifted key, not the raw input, so a logged 13 comes from an input of 12.
        Log.i("EmoticonTransUtil", "getEncode " + j);
        // Keys run from "1" to "91" with no gaps, and each name here is the same name, at the same
        // position, as in the table in getId.
        Map<String, String> emoticonData = new HashMap<>();
        emoticonData.put("1", "微笑");
        emoticonData.put("2", "撇嘴");
        emoticonData.put("3", "色");
        emoticonData.put("4", "发呆");
        emoticonData.put("5", "得意");
        emoticonData.put("6", "流泪");
        emoticonData.put("7", "害羞");
        emoticonData.put("8", "闭嘴");
        emoticonData.put("9", "睡");
        emoticonData.put("10", "大哭");
        emoticonData.put("11", "尴尬");
        emoticonData.put("12", "发怒");
        emoticonData.put("13", "调皮");
        emoticonData.put("14", "呲牙");
        emoticonData.put("15", "惊讶");
        emoticonData.put("16", "难过");
        emoticonData.put("17", "酷");
        emoticonData.put("18", "冷汗");
        emoticonData.put("19", "抓狂");
        emoticonData.put("20", "吐");
        emoticonData.put("21", "偷笑");
        emoticonData.put("22", "愉快");
        emoticonData.put("23", "白眼");
        emoticonData.put("24", "傲慢");
        emoticonData.put("25", "饥饿");
        emoticonData.put("26", "困");
        emoticonData.put("27", "惊恐");
        emoticonData.put("28", "流汗");
        emoticonData.put("29", "憨笑");
        emoticonData.put("30", "悠闲");
        emoticonData.put("31", "奋斗");
        emoticonData.put("32", "咒骂");
        emoticonData.put("33", "疑问");
        emoticonData.put("34", "嘘");
        emoticonData.put("35", "晕");
        emoticonData.put("36", "疯了");
        emoticonData.put("37", "衰");
        emoticonData.put("38", "骷髅");
        emoticonData.put("39", "敲打");
        emoticonData.put("40", "再见");
        emoticonData.put("41", "擦汗");
        emoticonData.put("42", "抠鼻");
        emoticonData.put("43", "鼓掌");
        emoticonData.put("44", "糗大了");
        emoticonData.put("45", "坏笑");
        emoticonData.put("46", "左哼哼");
        emoticonData.put("47", "右哼哼");
        emoticonData.put("48", "哈欠");
        emoticonData.put("49", "鄙视");
        emoticonData.put("50", "委屈");
        emoticonData.put("51", "快哭");
        emoticonData.put("52", "阴险");
        emoticonData.put("53", "亲亲");
        emoticonData.put("54", "吓");
        emoticonData.put("55", "可怜");
        emoticonData.put("56", "菜刀");
        emoticonData.put("57", "西瓜");
        emoticonData.put("58", "啤酒");
        emoticonData.put("59", "篮球");
        emoticonData.put("60", "乒乓");
        emoticonData.put("61", "咖啡");
        emoticonData.put("62", "饭");
        emoticonData.put("63", "猪头");
        emoticonData.put("64", "玫瑰");
        emoticonData.put("65", "凋谢");
        emoticonData.put("66", "嘴唇");
        emoticonData.put("67", "爱心");
        emoticonData.put("68", "心碎");
        emoticonData.put("69", "蛋糕");
        emoticonData.put("70", "闪电");
        emoticonData.put("71", "炸弹");
        emoticonData.put("72", "刀");
        emoticonData.put("73", "足球");
        emoticonData.put("74", "瓢虫");
        emoticonData.put("75", "便便");
        emoticonData.put("76", "月亮");
        emoticonData.put("77", "太阳");
        emoticonData.put("78", "礼物");
        emoticonData.put("79", "拥抱");
        emoticonData.put("80", "强");
        emoticonData.put("81", "弱");
        emoticonData.put("82", "握手");
        emoticonData.put("83", "胜利");
        emoticonData.put("84", "抱拳");
        emoticonData.put("85", "勾引");
        emoticonData.put("86", "拳头");
        emoticonData.put("87", "差劲");
        emoticonData.put("88", "爱你");
        emoticonData.put("89", "No");
        emoticonData.put("90", "OK");
        emoticonData.put("91", "点赞");
        // Only indexes 0 through 90 land on a key. Anything else, including negative numbers,
        // falls through to the empty string. trim leaves these values unchanged, since none has
        // surrounding spaces.
        if (emoticonData.containsKey(j)) {
            return emoticonData.get(j).toString().trim();

        }
        return "";

    }


    /**
     * 将 输入的 表情的名称, 转换为统一的id
     * 例子: 输入 调皮, 返回 13
     */
    public static String getId(String str) {
        // A null name is only logged here. HashMap accepts null in containsKey, so a null name
        // ends with the empty string instead of an exception.
        Log.i("EmoticonTransUtil", "getId " + str);
        // Each value is the name's position in the table plus i. That gives "1" for the first name
        // and "91" for the last, matching the keys getEncode uses.
        int i = 1;
        Map<String, String> emoticonData = new HashMap<>();
        emoticonData.put("微笑", "" + (0 + i));
        emoticonData.put("撇嘴", "" + (1 + i));
        emoticonData.put("色", "" + (2 + i));
        emoticonData.put("发呆", "" + (3 + i));
        emoticonData.put("得意", "" + (4 + i));
        emoticonData.put("流泪", "" + (5 + i));
        emoticonData.put("害羞", "" + (6 + i));
        emoticonData.put("闭嘴", "" + (7 + i));
        emoticonData.put("睡", "" + (8 + i));
        emoticonData.put("大哭", "" + (9 + i));
        emoticonData.put("尴尬", "" + (10 + i));
        emoticonData.put("发怒", "" + (11 + i));
        emoticonData.put("调皮", "" + (12 + i));
        emoticonData.put("呲牙", "" + (13 + i));
        emoticonData.put("惊讶", "" + (14 + i));
        emoticonData.put("难过", "" + (15 + i));
        emoticonData.put("酷", "" + (16 + i));
        emoticonData.put("冷汗", "" + (17 + i));
        emoticonData.put("抓狂", "" + (18 + i));
        emoticonData.put("吐", "" + (19 + i));
        emoticonData.put("偷笑", "" + (20 + i));
        emoticonData.put("愉快", "" + (21 + i));
        emoticonData.put("白眼", "" + (22 + i));
        emoticonData.put("傲慢", "" + (23 + i));
        emoticonData.put("饥饿", "" + (24 + i));
        emoticonData.put("困", "" + (25 + i));
        emoticonData.put("惊恐", "" + (26 + i));
        emoticonData.put("流汗", "" + (27 + i));
        emoticonData.put("憨笑", "" + (28 + i));
        emoticonData.put("悠闲", "" + (29 + i));
        emoticonData.put("奋斗", "" + (30 + i));
        emoticonData.put("咒骂", "" + (31 + i));
        emoticonData.put("疑问", "" + (32 + i));
        emoticonData.put("嘘", "" + (33 + i));
        emoticonData.put("晕", "" + (34 + i));
        emoticonData.put("疯了", "" + (35 + i));
        emoticonData.put("衰", "" + (36 + i));
        emoticonData.put("骷髅", "" + (37 + i));
        emoticonData.put("敲打", "" + (38 + i));
        emoticonData.put("再见", "" + (39 + i));
        emoticonData.put("擦汗", "" + (40 + i));
        emoticonData.put("抠鼻", "" + (41 + i));
        emoticonData.put("鼓掌", "" + (42 + i));
        emoticonData.put("糗大了", "" + (43 + i));
        emoticonData.put("坏笑", "" + (44 + i));
        emoticonData.put("左哼哼", "" + (45 + i));
        emoticonData.put("右哼哼", "" + (46 + i));
        emoticonData.put("哈欠", "" + (47 + i));
        emoticonData.put("鄙视", "" + (48 + i));
        emoticonData.put("委屈", "" + (49 + i));
        emoticonData.put("快哭", "" + (50 + i));
        emoticonData.put("阴险", "" + (51 + i));
        emoticonData.put("亲亲", "" + (52 + i));
        emoticonData.put("吓", "" + (53 + i));
        emoticonData.put("可怜", "" + (54 + i));
        emoticonData.put("菜刀", "" + (55 + i));
        emoticonData.put("西瓜", "" + (56 + i));
        emoticonData.put("啤酒", "" + (57 + i));
        emoticonData.put("篮球", "" + (58 + i));
        emoticonData.put("乒乓", "" + (59 + i));
        emoticonData.put("咖啡", "" + (60 + i));
        emoticonData.put("饭", "" + (61 + i));
        emoticonData.put("猪头", "" + (62 + i));
        emoticonData.put("玫瑰", "" + (63 + i));
        emoticonData.put("凋谢", "" + (64 + i));
        emoticonData.put("嘴唇", "" + (65 + i));
        emoticonData.put("爱心", "" + (66 + i));
        emoticonData.put("心碎", "" + (67 + i));
        emoticonData.put("蛋糕", "" + (68 + i));
        emoticonData.put("闪电", "" + (69 + i));
        emoticonData.put("炸弹", "" + (70 + i));
        emoticonData.put("刀", "" + (71 + i));
        emoticonData.put("足球", "" + (72 + i));
        emoticonData.put("瓢虫", "" + (73 + i));
        emoticonData.put("便便", "" + (74 + i));
        emoticonData.put("月亮", "" + (75 + i));
        emoticonData.put("太阳", "" + (76 + i));
        emoticonData.put("礼物", "" + (77 + i));
        emoticonData.put("拥抱", "" + (78 + i));
        emoticonData.put("强", "" + (79 + i));
        emoticonData.put("弱", "" + (80 + i));
        emoticonData.put("握手", "" + (81 + i));
        emoticonData.put("胜利", "" + (82 + i));
        emoticonData.put("抱拳", "" + (83 + i));
        emoticonData.put("勾引", "" + (84 + i));
        emoticonData.put("拳头", "" + (85 + i));
        emoticonData.put("差劲", "" + (86 + i));
        emoticonData.put("爱你", "" + (87 + i));
        emoticonData.put("No", "" + (88 + i));
        emoticonData.put("OK", "" + (89 + i));
        emoticonData.put("点赞", "" + (90 + i));
        // Matching is exact and case-sensitive: "ok", or a name with a trailing space, returns the
        // empty string.
        if (emoticonData.containsKey(str)) {
            return emoticonData.get(str).toString().trim();
        }

        return "";
    }

}
