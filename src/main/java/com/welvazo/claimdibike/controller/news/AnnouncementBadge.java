/*
 * Brings the locally stored news lists in line with the server's active announcements and reports
 * how many new items remain. checkBadge fetches the active list. Its success callback first passes
 * ids not yet stored under KEY_NEWS_ALL to Subscribeannouncement and stores the server list there.
 * It then prunes KEY_NEWS_NEW of entries that are no longer active, and only after that counts
 * KEY_NEWS_NEW for the listener, so expired items are not counted.
 */
package com.welvazo.claimdibike.controller.news;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvazo.claimdibike.push.Subscribeannouncement;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphAnnouncement;
import com.telvetro.claimdilibrary.model.AnnouncementModel;

import java.util.List;

public class AnnouncementBadge {

    SharedPreferences preferences;

    public interface AnnouncementBadgeListener {
        void badgeNews(int newsCount);
    }

    AnnouncementBadgeListener listener;

    public void setListener(AnnouncementBadgeListener listener) {
        this.listener = listener;
    }

    /**
     * Passed to Subscribeannouncement.getInstance for each newly seen announcement.
     */
    private Context context;

    public AnnouncementBadge(SharedPreferences preferences,Context context) {
        this.preferences = preferences;
        this.context = context;
    }

    public void checkBadge(AnnouncementModel models) {

        models.getAnnouncementsAllActive(new AnnouncementModel.AnnouncementCallback() {
            @Override
            public void onSuccess(List<GraphAnnouncement> annts, int nextPage, int previousPage, int pageSize, int totalRecord, TelveTroMessage message) {
                checkNewsLocalActive(annts);

                checkNewsLocalExpire(annts);

                List<GraphAnnouncement> annoucements = new Announcement(preferences,Announcement.KEY_NEWS_NEW).getAnnouncements();
                if (listener != null) {
                    // The count is the size of the pruned new-news list; with no listener set, the
                    // result is dropped.
                    listener.badgeNews(annoucements.size());
                }
            }

            // On failure the listener is not called and both stored lists stay as they were.
            @Override
            public void onFailure(TelveTroMessage message) {

            }
        });
    }

    //    subscribe push notifications for active news not yet stored locally.
    private void checkNewsLocalActive(List<GraphAnnouncement> annts) {
        Announcement announcement = new Announcement(preferences,Announcement.KEY_NEWS_ALL);
        List<GraphAnnouncement> localAnt = announcement.getAnnouncements();

        // Example: stored all-list [A] and server list [A, B] means only B is passed to
        // addAnnouncement. The stored list is then replaced by [A, B], which also drops ids the
        // server no longer returns.
        for (int  i = 0; i < annts.size(); i++) {
            GraphAnnouncement ant = annts.get(i);

//            check exist news active
            if (!checkHaveActive(localAnt,ant)) {
                Subscribeannouncement.getInstance(context).addAnnouncement(annts.get(i).getId());
            }
        }
//        save local have active
       announcement.save(annts);

    }

    //        check news local have recently expire
    private void checkNewsLocalExpire(List<GraphAnnouncement> annts) {
        Announcement announcement = new Announcement(preferences,Announcement.KEY_NEWS_NEW);
        List<GraphAnnouncement> localAnt = announcement.getAnnouncements();

        // Iterates the snapshot read above, while remove reloads, edits and saves the stored list
        // on each hit, so the indexes here stay valid. Example: stored new-list [A, C] and active
        // [A, B] removes C and leaves [A].
        for (int i = 0; i < localAnt.size(); i++) {
            if (!checkHaveActive(annts,localAnt.get(i))) {
//                remove expire
                announcement.remove(localAnt.get(i));
            }
        }
    }

    /**
     * Linear search by id; an empty active list gives false.
     */
    private boolean checkHaveActive(List<GraphAnnouncement> active,GraphAnnouncement local) {
        boolean isActive = false;
        for (int j = 0; j < active.size(); j++) {
            GraphAnnouncement a = active.get(j);
            if (a.getId().equals(local.getId())) {
                isActive = true;
                break;
            }
        }
        return isActive;
    }
}
