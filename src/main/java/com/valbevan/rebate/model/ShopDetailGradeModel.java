/*
 * Pairs a float grade with an int count, readable through getters only and printed together by
 * toString.
 */
package com.valbevan.rebate.model;

public class ShopDetailGradeModel {
    private float grade;//平均评分
    private int num;//某一级别数量

    public float getGrade() {
        return grade;
    }

    public int getNum() {
        return num;
    }

    @Override
    public String toString() {
        return "ShopDetailGradeModel{" +
                "grade=" + grade +
                ", num=" + num +
                '}';
    }
}
