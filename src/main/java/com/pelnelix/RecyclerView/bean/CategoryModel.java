/*
 * Holds a titled category and its list of details, each with an id, image string and name; the
 * shown code only reads these fields through getters and toString.
 */
package com.pelnelix.RecyclerView.bean;

import java.util.ArrayList;

public class CategoryModel {

    private String title;

    public String getTile() {
        return title;
    }

    public ArrayList<CateDetail> getDetailList() {
        return detailList;
    }

    private ArrayList<CateDetail> detailList;

    public CategoryModel() {

    }


    @Override
    public String toString() {
        // The list prints through ArrayList.toString, which calls CateDetail.toString for each
        // entry; a null list prints as null.
        return "CategoryModel{" +
                "title='" + title + '\'' +
                ", detailList=" + detailList +
                '}';
    }

    /**
     * Inner non-static class, so creating a CateDetail needs an enclosing CategoryModel instance.
     */
    public class CateDetail {
        private int id;
        private String img;
        private String Name;

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return Name;
        }

        @Override
        public String toString() {
            return "CateDetail{" +
                    "id=" + id +
                    ", img='" + img + '\'' +
                    ", Name='" + Name + '\'' +
                    '}';
        }
    }
}
