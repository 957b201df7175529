/*
 * Drives the library's account-side models against the local test backend. Each test signs in
 * where needed and makes calls with a callback from callback(...). It then reads the success
 * arguments from done(), or the failure from failed(), and checks them against the data the test
 * backend serves.
 */
package com.telvetro.claimdilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telvetro.claimdilibrary.graph.GraphAccount;
import com.telvetro.claimdilibrary.graph.GraphAnnouncement;
import com.telvetro.claimdilibrary.graph.GraphHistory;
import com.telvetro.claimdilibrary.graph.GraphInComeDetail;
import com.telvetro.claimdilibrary.graph.GraphLevel;
import com.telvetro.claimdilibrary.graph.GraphPoint;
import com.telvetro.claimdilibrary.graph.GraphRaking;
import com.telvetro.claimdilibrary.internal.Constants;
import com.telvetro.claimdilibrary.model.AnnouncementModel;
import com.telvetro.claimdilibrary.model.AuthenticationModel;
import com.telvetro.claimdilibrary.model.InComeModel;
import com.telvetro.claimdilibrary.model.MasterDataModel;
import com.telvetro.claimdilibrary.model.PointModel;
import com.telvetro.claimdilibrary.model.PushModel;
import com.telvetro.claimdilibrary.model.SettingModel;
import com.telvetro.claimdilibrary.model.UserModel;
import com.telvetro.claimdilibrary.request.AccountRequest;
import com.telvetro.claimdilibrary.response.MasterDataResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Account, master-data, news, income and point jobs of the library against the backend replacement. */
public class AccountJobsTest extends BackendTestCase {

    /**
     * The default preferences of the test context, where the library keeps the secret key and
     * com_id that are checked below.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    @Test
    public void secretKeyNeedsTheAppCredentials() {
        // A key must already be stored when the test starts; an empty value fails here.
        String issued = preferences.getString(Constants.PREF_SECRET_KEY, "");
        assertFalse(issued.isEmpty());
        new AuthenticationModel(context).getSecretKey("YOUR_API_KEY", "wrong", callback(AuthenticationModel.SecretKeyCallback.class));
        assertEquals("403", failed().getStatus_code());
        // The rejected request must leave the earlier key in place rather than clearing or
        // replacing it.
        assertEquals(issued, preferences.getString(Constants.PREF_SECRET_KEY, ""));
    }

    @Test
    public void signInReadsTheAccountAndItsSettings() {
        new UserModel(context).signIn("ins.surveyor", "wrong", callback(UserModel.AccountIdCallback.class));
        // A wrong password fails with 400, not the 403 used for bad app credentials.
        assertEquals("400", failed().getStatus_code());

        String accountId = signIn("ins.surveyor", "Ins#2026");
        // ShadowLog holds every android.util.Log call made so far, so this loop scans all output
        // of the sign-in.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("Ins#2026")); // a production build logs no password
        }
        new UserModel(context).getAccountDetails(accountId, callback(UserModel.AccountCallback.class));
        GraphAccount account = (GraphAccount) done()[0];
        assertEquals("Somchai", account.getFirstName());
        assertEquals("103", account.getRole().getRoleId());
        // Fetching the account details also stores com_id in the default preferences.
        assertEquals("7", preferences.getString("com_id", ""));

        new SettingModel(context).upDateSetting(false, true, "13.75", "100.50", callback(Callback.class));
        done();
        new SettingModel(context).getSetting(accountId, callback(SettingModel.SettingCallback.class));
        // setting holds the values passed on success; indexes 1 and 2 echo the two flags just
        // sent, in the same order.
        Object[] setting = done();
        assertEquals("021234567", setting[0]);
        assertEquals(false, setting[1]);
        assertEquals(true, setting[2]);
    }

    @Test
    public void signUpMakesAnAccountThatSignsIn() {
        AccountRequest request = new AccountRequest();
        request.setUsername("new.surveyor");
        request.setPassword("New#2026");
        new UserModel(context).signUp(request, callback(UserModel.AccountIdCallback.class));
        String accountId = (String) done()[0];
        // The id from sign-up is the same one that a later password sign-in returns.
        assertEquals(accountId, signIn("new.surveyor", "New#2026"));
        // Signing up again with a username that already exists fails with 400.
        new UserModel(context).signUp(request, callback(UserModel.AccountIdCallback.class));
        assertEquals("400", failed().getStatus_code());

        AccountRequest facebook = new AccountRequest();
        facebook.setFacebookId("fb-new");
        new UserModel(context).signUpWithFB(facebook, callback(UserModel.AccountIdCallback.class));
        String facebookAccountId = (String) done()[0];
        // Signing in with the same Facebook id must resolve to the account that sign-up created.
        new UserModel(context).signInWithFB("fb-new", callback(UserModel.AccountIdCallback.class));
        assertEquals(facebookAccountId, done()[0]);
    }

    @Test
    public void pushSubscribeAndSignOut() {
        String accountId = signIn("clm.surveyor", "Clm#2026");
        new PushModel(context).Subscribe("device-token-1", "2.19.6", callback(Callback.class));
        done();
        // signOut takes no callback; the next read expects the second setting value to be false
        // once the token is gone.
        new UserModel(context).signOut("device-token-1");
        new SettingModel(context).getSetting(accountId, callback(SettingModel.SettingCallback.class));
        assertEquals(false, done()[1]);
    }

    @Test
    public void masterSyncAndAddressLookups() {
        signIn("clm.surveyor", "Clm#2026");
        // With null criteria all four brands come back, and the MQTT broker points at the test's
        // local port.
        new MasterDataModel(context).syncMasterData(null, "2.19.6", callback(MasterDataModel.MasterDataCallback.class));
        MasterDataResponse master = (MasterDataResponse) done()[0];
        assertEquals(4, master.getBrands().size());
        assertEquals(mqttPort, master.getMqtt().getPort());
        assertEquals("127.0.0.1", master.getMqtt().getDomain());

        // Sending back the criteria from the last sync returns no brands, yet the MQTT details
        // still arrive, so they do not depend on a full sync.
        new MasterDataModel(context).syncMasterData(master.getCriteria(), "2.19.6", callback(MasterDataModel.MasterDataCallback.class));
        MasterDataResponse unchanged = (MasterDataResponse) done()[0];
        assertNull(unchanged.getBrands());
        assertEquals(mqttPort, unchanged.getMqtt().getPort());

        new MasterDataModel(context).syncMasterData(null, "1.9", callback(MasterDataModel.MasterDataCallback.class));
        // With version 1.9 instead of 2.19.6, the sync fails with the update-app code instead of
        // returning data.
        assertEquals(Constants.CODE_UPDATE_APP, failed().getStatus_code());

        new MasterDataModel(context).getAumphurs("10", callback(MasterDataModel.AumphurCallback.class));
        // The counts are those of the test data for the given parent codes.
        assertEquals(3, ((List<?>) done()[0]).size());
        new MasterDataModel(context).getTumbons("1001", callback(MasterDataModel.TumbonCallback.class));
        assertEquals(2, ((List<?>) done()[0]).size());
        new MasterDataModel(context).getTemplate("T01", callback(MasterDataModel.MasterDataTemplateCallback.class));
        assertEquals(2, ((List<?>) done()[0]).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void announcementsByPageAndAllActive() {
        signIn("ins.surveyor", "Ins#2026");
        new AnnouncementModel(context).getAnnouncement("1", "2", callback(AnnouncementModel.AnnouncementCallback.class));
        Object[] page = done();
        List<GraphAnnouncement> news = (List<GraphAnnouncement>) page[0];
        assertEquals(2, news.size());
        assertEquals(2, page[1]);
        // page[4] equals 3, the number of all active announcements fetched below, while this page
        // holds only two.
        assertEquals(3, page[4]);
        // Content links are served from the local backend's loopback address.
        assertTrue(news.get(0).getContentUrl().startsWith("http://127.0.0.1:"));

        new AnnouncementModel(context).getAnnouncementsAllActive(callback(AnnouncementModel.AnnouncementCallback.class));
        assertEquals(3, ((List<?>) done()[0]).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void incomeOfBothKinds() {
        signIn("ins.surveyor", "Ins#2026");
        new InComeModel(context).getInComes("1", "20", callback(InComeModel.InComeCallback.class));
        Object[] income = done();
        assertEquals("November 2026", ((List<GraphHistory>) income[0]).get(0).getDescription());
        // Amounts are compared as the exact strings the callback passes, with a trailing .0, while
        // the detail price below is a plain 100.
        assertEquals("100.0", income[1]);
        assertEquals("550.0", income[2]);
        assertEquals("2", income[3]);
        new InComeModel(context).getInComesCurrentIsp(true, callback(InComeModel.InComeDetailCallback.class));
        assertEquals("100", ((List<GraphInComeDetail>) done()[0]).get(0).getPrice());

        // A second sign-in changes the surveyor, and the claim-side calls then return that
        // surveyor's figures.
        signIn("clm.surveyor", "Clm#2026");
        new InComeModel(context).getInComesClaim("1", "20", callback(InComeModel.InComeCallback.class));
        assertEquals("400.0", done()[2]);
        new InComeModel(context).getInComesCurrentClaim(false, callback(InComeModel.InComeDetailCallback.class));
        assertEquals("50105", ((List<GraphInComeDetail>) done()[0]).get(0).getTaskId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pointsLevelsRankingAndHistory() {
        signIn("ins.surveyor", "Ins#2026");
        new PointModel(context).getCurrentPoint("INS", callback(PointModel.PointCurrentCallback.class));
        GraphPoint point = (GraphPoint) done()[0];
        // The current point total and its level arrive in one object.
        assertEquals(180, point.getPointTotal());
        assertEquals("Silver", point.getLevelOfMember().getLevelName());
        new PointModel(context).getLevelOfMember("INS", callback(PointModel.LevelCallback.class));
        assertEquals(3, ((List<GraphLevel>) done()[0]).size());
        new PointModel(context).getHistoryPoint("1", "2", "INS", callback(PointModel.HistoryPointCallback.class));
        Object[] history = done();
        assertEquals(2, ((List<GraphPoint>) history[0]).size());
        // Each history entry carries its own level, so the second one differs from the current
        // level.
        assertEquals("Gold", ((List<GraphPoint>) history[0]).get(1).getLevelOfMember().getLevelName());
        assertEquals(2, history[1]);

        signIn("clm.surveyor", "Clm#2026");
        new PointModel(context).getRaking("FRS", callback(PointModel.RakingCallback.class));
        List<GraphRaking> ranking = (List<GraphRaking>) done()[0];
        assertEquals("1003", ranking.get(0).getAccId());
        assertEquals("2", ranking.get(1).getRankingNo());
        // The second ranking row is flagged for highlighting, read through the model's isIsHilight
        // accessor.
        assertTrue(ranking.get(1).isIsHilight());
    }
}
