/*
 * Pages through a member's point history, 20 rows per page, starting at page 1. getData asks
 * PointModel for the current page only while more data is flagged, and shows the progress bar only
 * for the first page. onSuccess hands the page to the view and moves pageIndex to the page number
 * the callback reports. If that number is not past the stored one, paging stops and later getData
 * calls do nothing. onFailure leaves the paging state as it was, so the next getData asks for the
 * same page again.
 */
package com.welvazo.claimdibike.app.point.presenters;

import com.welvazo.claimdibike.app.point.view.IHistoryPointView;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphPoint;
import com.telvetro.claimdilibrary.model.PointModel;

import java.util.List;

public class HistoryPresenterImpl implements PointModel.HistoryPointCallback {

    IHistoryPointView view;
    PointModel pointModel;


    public HistoryPresenterImpl(IHistoryPointView view, PointModel pointModel) {
        this.view = view;
        this.pointModel = pointModel;
    }

    public void getData(String memberId) {
        if (isMoreDataIsAvailable()) {
            if (pageIndex == 1)
                view.showProgressBar();
            // Page index and page size are sent as strings, and this presenter is the callback.
            pointModel.getHistoryPoint(String.valueOf(pageIndex),String.valueOf(pageSize),memberId, this);
        }
    }

    private int pageIndex = 1;
    private int pageSize = 20;
    private boolean moreDataIsAvailable = true;

    public boolean isMoreDataIsAvailable() {
        return moreDataIsAvailable;
    }

    @Override
    public void onSuccess(List<GraphPoint> data, int pageIndex, int pageLimitSize, int totalPages, int totalRows) {
        view.hideProgressBar();
        view.showLevelOfMember(data);
        // With a stored page of 1, a reported page of 2 stores 2 and keeps paging on. A reported
        // page of 1 or less sets the flag to false.
        if (pageIndex > this.pageIndex) {
            this.pageIndex = pageIndex;
            moreDataIsAvailable = true;
        } else {
            moreDataIsAvailable = false;
        }
    }

    @Override
    public void onFailure(TelveTroMessage message) {
        view.hideProgressBar();
        view.onFailure(message);
    }
}
