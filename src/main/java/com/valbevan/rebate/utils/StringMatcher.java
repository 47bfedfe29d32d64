/*
 * Performs a case-sensitive substring test, so an empty keyword matches every value.
 */
package com.valbevan.rebate.utils;

/** 字母索引列表(IndexableListView)用：value 中是否含有 keyword */
public class StringMatcher {

    public static boolean match(String value, String keyword) {
        return value.contains(keyword);
    }
}
