/*
 * Data holder for one category: Id and Name have getters only, while check can be changed to track
 * which row is selected.
 */
package com.pelnelix.RecyclerView.bean;

/**
 * 商家分类（左侧分类列表的一项）
 */
public class CategoryNewModel {

    private int Id;
    private String Name;
    /**
     * 是否选中，只在本地使用，接口不返回
     */
    private boolean check;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
