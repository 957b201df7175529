/*
 * Receives one page of announcements plus paging numbers, filled by Gson from the annotated keys.
 */
package com.telvetro.claimdilibrary.response;

import com.telvetro.claimdilibrary.graph.GraphAnnouncement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of announcements. Paging values stay 0 when their keys are absent.
 */
public class AnnouncementResponse {
    /**
     * The field and its accessors are spelled anouncements, while the JSON key is announcements.
     * The list is null, not empty, when the key is absent.
     */
    @SerializedName("announcements")
    private List<GraphAnnouncement> anouncements;
    /**
     * These are ints, so a missing key leaves 0 and a caller cannot tell "absent" from a real 0.
     * For example, nextPage 0 may mean no next page or no value sent.
     */
    @SerializedName("next_page")
    private int nextPage;
    @SerializedName("previous_page")
    private int previousPage;
    @SerializedName("page_size")
    private int pageSize;
    /**
     * The total count of announcements the reply reports, as opposed to the number in this page's
     * list.
     */
    @SerializedName("total_record")
    private int totalRecord;

    public List<GraphAnnouncement> getAnouncements() {
        return anouncements;
    }

    public void setAnouncements(List<GraphAnnouncement> anouncements) {
        this.anouncements = anouncements;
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
