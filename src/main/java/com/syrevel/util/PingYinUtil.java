/*
 * Turns Chinese text into pinyin with pinyin4j, either as full lowercase syllables or as uppercase
 * initials, passing other characters through. Both methods return "@" for null input, and
 * getPingYin also does so for an empty string.
 */
package com.syrevel.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PingYinUtil {

    /**
     * 将字符串中的中文转化为拼音,其他字符不变;以英文字母开头时只返回小写的首字母
     * @param inputString
     * @return
     */
    public static String getPingYin(String inputString) {
        // Lowercase, no tone marks, and ü written as "v".
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        char[] input = null;

        // Null or empty input returns "@"; a whitespace-only string trims to an empty array and
        // returns "".
        if (inputString != null && !inputString.equals("")) {

            input = inputString.trim().toCharArray();
        } else {
            return "@";
        }

        String output = "";

        if (input != null && input.length > 0) {
            // Input starting with an ASCII letter returns only that letter, lowercased; e.g. "Bob"
            // gives "b".
            if ((input[0] >= 'a' && input[0] <= 'z') || (input[0] >= 'A' && input[0] <= 'Z')) {
                output = String.valueOf(input[0]).toLowerCase();
            } else {
                try {
                    for (int i = 0; i < input.length; i++) {
                        // Only characters in U+4E00–U+9FA5 are looked up; everything else is
                        // appended unchanged, e.g. "1张" gives "1zhang".
                        if (java.lang.Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
                            String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
                            // A character with several readings contributes only its first one.
                            output += temp[0];
                        } else
                            output += java.lang.Character.toString(input[i]);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // On a bad format combination the text built so far is returned.
                    e.printStackTrace();
                }
            }
        }
        return output;
    }

    /**
     * 汉字转为拼音 (只取首字符)
     *
     * @param chines
     * @return
     */
    public static String converterToFirstSpell(String chines) {
        // Null returns "@"; an empty string returns "".
        if (chines == null) {
            return "@";
        }
        String pinyinName = "";
        char[] nameChar = chines.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            // Characters up to 128 are copied as they are; higher ones are looked up.
            if (nameChar[i] > 128) {
                try {
                    // pinyin4j returns null for a character with no reading, which is replaced by
                    // "@".
                    if (PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat) != null) {
                        // Keeps only the first letter, uppercase, of the first reading; e.g. "张a"
                        // gives "Za".
                        pinyinName += PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat)[0].charAt(0);
                    } else {
                        pinyinName += "@";
                    }

                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyinName += nameChar[i];
            }
        }
        return pinyinName;
    }
}
