/*
 * Holds the filter dialog's choices as plain strings, with dates in dd/MM/yyyy form. hasCategory
 * and hasDateRange treat null and empty strings alike as unset, so a date range counts only when
 * both ends are present.
 */
package com.brarotra.main.ui.currentaffairs_old;

import android.text.TextUtils;

public class FilterCriteria  {

    private String category = null;

    private String fromDate = null;
    private String toDate = null;

    FilterCriteria() {
    }

    public String getCategory() {
        return category;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    boolean hasCategory() {
        return !TextUtils.isEmpty(category);
    }

    boolean hasDateRange() {
        return !TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

}
