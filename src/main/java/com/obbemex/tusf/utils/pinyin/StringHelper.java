/*
 * Converts Chinese text to pinyin one char at a time through pinyin4j: getPingYin joins full
 * lower-case syllables, and getPinYinHeaderChar joins upper-case initials. Both share toPinyin,
 * which builds a toneless format with ü written as v. It returns null for any char without a
 * reading, and the caller then appends that char unchanged.
 */
package com.obbemex.tusf.utils.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）。汉字取第一个读音，其他字符原样保留。
 */
public class StringHelper {

    /** 全拼，小写无声调，如 "张三" → "zhangsan"。 */
    public static String getPingYin(String src) {
        StringBuilder sb = new StringBuilder();
        // src must not be null; an empty string gives "".
        for (char c : src.toCharArray()) {
            String[] pinyin = toPinyin(c, HanyuPinyinCaseType.LOWERCASE);
            sb.append(pinyin == null ? String.valueOf(c) : pinyin[0]);
        }
        return sb.toString();
    }

    /** 每个字的拼音首字母，汉字取大写，如 "张三" → "ZS"。 */
    public static String getPinYinHeaderChar(String src) {
        StringBuilder sb = new StringBuilder();
        for (char c : src.toCharArray()) {
            String[] pinyin = toPinyin(c, HanyuPinyinCaseType.UPPERCASE);
            // Only chars with a reading are upper-cased, so "a张" gives "aZ".
            sb.append(pinyin == null ? c : pinyin[0].charAt(0));
        }
        return sb.toString();
    }

    private static String[] toPinyin(char c, HanyuPinyinCaseType caseType) {
        // A new format object is built for each char, and the case type is the only setting that
        // differs between the two callers.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(caseType);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        try {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            // pinyin4j gives null for chars that are not Chinese; an empty array is treated the
            // same way, so callers only need the null check.
            return pinyin == null || pinyin.length == 0 ? null : pinyin;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The checked exception also maps to null, so such a char is kept as it is.
            return null;
        }
    }
}
