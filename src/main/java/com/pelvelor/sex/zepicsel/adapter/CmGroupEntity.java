package com.pelvelor.sex.zepicsel.adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable group record for CmGroupedListAdapter: a header title, an int paper value and the
 * group's child items.
 */
public class CmGroupEntity<T> implements Serializable {
    private String headerTitle;
    private int paper;
    /**
     * Starts as an empty list, so a new group reports zero children. setChildren stores the given
     * list itself, and CmGroupedListAdapter casts it to ArrayList.
     */
    private List<T> Children = new ArrayList<>();

    public List<T> getChildren() {
        return Children;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public int getPaper() {
        return paper;
    }

    public void setChildren(List<T> children) {
        Children = children;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public void setPaper(int paper) {
        this.paper = paper;
    }

    @Override
    public String toString() {
        return "CmGroupEntity{" +
                "headerTitle='" + headerTitle + '\'' +
                ", paper=" + paper +
                ", Children=" + Children +
                '}';
    }
}
