/*
 * Manages Firebase topic subscriptions for announcements and stores the ids of announcements that
 * arrive by push. subscribe and unSubscribe act on three topics: the company id, the department id
 * and "news". Each topic name passes through mergeTopic, which appends "_ad" and a suffix chosen
 * from Config.MODE. When subscribe lacks a company or department id, it looks the account up
 * through UserModel and calls itself again with the server's ids. addAnnouncement adds an id to
 * the Announcement list kept in default SharedPreferences under KEY_NEWS_NEW, unless that id is
 * already present.
 */
package com.welvazo.claimdibike.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.welvazo.claimdibike.Config;
import com.welvazo.claimdibike.controller.news.Announcement;
import com.telvetro.claimdilibrary.TelveTroMessage;
import com.telvetro.claimdilibrary.graph.GraphAccount;
import com.telvetro.claimdilibrary.graph.GraphAnnouncement;
import com.telvetro.claimdilibrary.model.AuthenticationModel;
import com.telvetro.claimdilibrary.model.UserModel;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

public class Subscribeannouncement {

    /**
     * Created by getInstance with the first Context passed; later calls return it and ignore their
     * argument.
     */
    private static Subscribeannouncement instance = null ;
    private Context context ;

    /**
     * synchronized so that concurrent first calls create only one instance. The constructor is
     * public, so other instances can still be made directly.
     */
    public static synchronized Subscribeannouncement getInstance(Context con){
        if(instance==null){
            instance = new Subscribeannouncement(con);
        }
        return instance;
    }

    public Subscribeannouncement(Context con){
        context = con;
    }

    /**
     * If either id is empty, the account is fetched first and this method is called again with the
     * server's ids when both are present. The return value is the shared instance.
     */
    public Subscribeannouncement subscribe(String id , String comId,String depId)
    {
        if(comId.isEmpty() || depId.isEmpty())
        {
            getUser(id);
        }
        else {
            // subscribeToTopic returns a Task that is not awaited, so the three subscriptions
            // complete asynchronously after this method returns.
            FirebaseMessaging.getInstance().subscribeToTopic(mergeTopic(comId));
            FirebaseMessaging.getInstance().subscribeToTopic(mergeTopic(depId));
            FirebaseMessaging.getInstance().subscribeToTopic(mergeTopic("news"));
        }
        return instance;
    }

    public void unSubscribe(String comId,String depId)
    {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(mergeTopic(comId));
        FirebaseMessaging.getInstance().unsubscribeFromTopic(mergeTopic(depId));
        FirebaseMessaging.getInstance().unsubscribeFromTopic(mergeTopic("news"));
        Bundle bundle = new Bundle();
        RemoteMessage rmsg = new RemoteMessage(bundle);
    }

    /**
     * For example, "news" in Production becomes "news_ad_prd", and "news" in Tester becomes
     * "news_ad_staging". Any mode not listed gets "_dev".
     */
    private String mergeTopic(String topic){
        String result = topic+"_ad";

        if(Config.MODE.equals(AuthenticationModel.ApplicationMode.Production)) {
            result+="_prd";
        }
        else if(Config.MODE.equals(AuthenticationModel.ApplicationMode.Tester)) {
            result+="_staging";
        }
        else if(Config.MODE.equals(AuthenticationModel.ApplicationMode.PreProduction)) {
            result+="_pre_prod";
        }
        else {
            result += "_dev";
        }
        return result;
    }

    /**
     * Fetches the account details asynchronously. subscribe runs again only when both returned ids
     * are non-empty, and onFailure does nothing, so a failed lookup leaves the topics
     * unsubscribed.
     */
    private void getUser(String accId)
    {
        UserModel account=new UserModel(context);
        account.getAccountDetails(accId, new UserModel.AccountCallback() {
            @Override
            public void onSuccess(GraphAccount user) {
                if (!user.getComId().isEmpty() && !user.getDepId().isEmpty()) {
                    Subscribeannouncement.this.subscribe(accId,user.getComId(),user.getDepId());
                }
            }

            @Override
            public void onFailure(TelveTroMessage message) {

            }
        });
    }

    /**
     * Loads the saved list and looks for an entry whose id equals the given one. If none matches,
     * it appends a GraphAnnouncement holding only that id, so a repeated push for the same id
     * changes nothing.
     */
    public void addAnnouncement(String id)
    {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        Announcement new_announce =new Announcement(sharedPreferences, Announcement.KEY_NEWS_NEW);
        List<GraphAnnouncement> new_list_id=new_announce.getAnnouncements();
        boolean isHave=false;
        for(int i =0;i<new_list_id.size();i++){
            GraphAnnouncement temp_new_announce=new_list_id.get(i);
            if(temp_new_announce.getId().equals(id)){
               isHave=true;
            }
        }
        if (!isHave) {
            GraphAnnouncement announce_new=new GraphAnnouncement();
            announce_new.setId(id);
            new_announce.add(announce_new);
        }
    }

}
