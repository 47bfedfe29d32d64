/*
 * Converts Chinese text to pinyin initials so lists can be sorted by letter. Each character is
 * encoded in GB2312, its two bytes become a zone-position code, and that code is looked up in a
 * table of section starts.
 */
package com.valbevan.rebate.utils;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母，用于按字母索引排序。
 * GB2312 一级汉字按拼音排列，按区位码落在哪个字母区间即得该字的首字母；
 * 非汉字原样保留，二级汉字(按部首排列)无法确定，也原样保留。
 */
public class CharacterParser {

    /** 各字母区间第一个汉字的区位码：啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝，5590为一级汉字结束 */
    private static final int[] SECTION_START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * There are twenty-three letters, with no i, u or v. Letter i covers codes from
     * SECTION_START[i] up to SECTION_START[i + 1], so the start table holds one more entry.
     */
    private static final String SECTION_LETTER = "abcdefghjklmnopqrstwxyz";

    /**
     * 把字符串中每个 GB2312 一级汉字换成它拼音的首字母(小写)，其他字符不变。
     * For example "京东" gives "jd", and "1号店" gives "1hd".
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            buffer.append(firstLetter(c));
        }
        return buffer.toString();
    }

    private static char firstLetter(char c) {
        if (c < 0x80) {
            return c;
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return c;
        }
        if (bytes.length != 2) {
            return c;
        }
        // Each byte minus 160 gives zone and position: lead byte 0xB0 and trail byte 0xA1 give 16
        // * 100 + 1 = 1601, the first start, so the letter is a.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < SECTION_LETTER.length(); i++) {
            if (code >= SECTION_START[i] && code < SECTION_START[i + 1]) {
                return SECTION_LETTER.charAt(i);
            }
        }
        return c;
    }
}
