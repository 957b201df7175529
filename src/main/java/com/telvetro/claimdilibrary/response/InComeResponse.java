/*
 * Receives the income summary and one page of history entries, filled by Gson from the annotated
 * keys. The current figures stay Strings for display or later parsing. The paging values are ints,
 * which default to 0 when absent.
 */
package com.telvetro.claimdilibrary.response;

import com.telvetro.claimdilibrary.graph.GraphHistory;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of income history with the current figures, which are kept as the strings sent.
 */
public class InComeResponse {
    /**
     * Kept as text, so a value sent as "1500.00" stays that exact string. Any arithmetic needs
     * parsing by the caller.
     */
    @SerializedName("current_income")
    private String currentIncome;
    @SerializedName("current_job")
    private String currentJob;
    @SerializedName("current_bonus")
    private String currentBonus;
    /**
     * Also a String, holding whatever form the server sends for the month. Nothing here parses it.
     */
    @SerializedName("current_month")
    private String currentMonth;
    /**
     * The JSON key and the field are both spelled historys. The list is null, not empty, when the
     * key is missing.
     */
    @SerializedName("historys")
    private List<GraphHistory> historys;
    /**
     * As ints, the paging values read 0 when a key is absent. For example, a reply without
     * next_page gives getNextPage() == 0.
     */
    @SerializedName("next_page")
    private int nextPage;
    @SerializedName("previous_page")
    private int previousPage;
    @SerializedName("page_size")
    private int pageSize;
    /**
     * The total count of history entries the reply reports, which can exceed the size of this
     * page's list.
     */
    @SerializedName("total_record")
    private int totalRecord;

    public String getCurrentIncome() {
        return currentIncome;
    }

    public void setCurrentIncome(String currentIncome) {
        this.currentIncome = currentIncome;
    }

    public String getCurrentJob() {
        return currentJob;
    }

    public void setCurrentJob(String currentJob) {
        this.currentJob = currentJob;
    }

    public String getCurrentBonus() {
        return currentBonus;
    }

    public void setCurrentBonus(String currentBonus) {
        this.currentBonus = currentBonus;
    }

    public String getCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(String currentMonth) {
        this.currentMonth = currentMonth;
    }

    public List<GraphHistory> getHistorys() {
        return historys;
    }

    public void setHistorys(List<GraphHistory> historys) {
        this.historys = historys;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public int getPreviousPage() {
        return previousPage;
    }

    public void setPreviousPage(int previousPage) {
        this.previousPage = previousPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }
}
