/*
 * Tests the announcement screens opened from the Me tab: the news list, the favourites tab and an
 * announcement's web page. Helpers find a title's row on whichever pager page is shown, then read
 * its star icon and its "new" badge. Favourites and the set of unread announcements are checked
 * both on screen and in the default shared preferences, under "news" and "news_new". Closing and
 * reopening the list checks that the state survives, and a type "1008" push marks an announcement
 * new again.
 */
package com.welvazo.claimdibike.app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.Ui;
import com.welvazo.claimdibike.app.news.fragment.FavoriteNewsFragment;
import com.welvazo.claimdibike.app.news.fragment.NewsFragment;
import com.welvazo.claimdibike.push.PushMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** News: the announcements, favourites kept on the device, and an announcement's page. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    /**
     * The three active announcements. They are both the texts to wait for and the order `titles`
     * reports in.
     */
    private static final List<String> TITLES = List.of("New photo rules for claims", "December bonus", "Holiday call centre hours");

    private Host host;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Every test starts signed in as the inspector on the Me tab, where the news row lives.
        main = host.signIn("ins.surveyor", "Ins#2026");
        host.tap(main, main.getString(R.string.txt_me));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Opens the news screen from the Me tab and waits until all three titles show, so the list has
     * loaded before anything is checked.
     */
    private Activity openNews() throws Exception {
        main.findViewById(R.id.ln_news).performClick();
        Activity news = host.follow(5000);
        assertTrue(news instanceof AnnouncementActivity);
        Ui.await(host, news, TITLES.toArray(new String[0]));
        return news;
    }

    private void showTab(Activity news, int position) throws InterruptedException {
        ((TabLayout) news.findViewById(R.id.sliding_tabs)).getTabAt(position).view.performClick();
        // The idle lets the pager finish switching pages before the shown page is read.
        host.idle(300);
    }

    /** The page of the pager that shows: the news or the favourites. */
    private static View page(Activity news) {
        // Pager item 0 is the news page. Any other item is taken as the favourites page.
        int shown = ((ViewPager) news.findViewById(R.id.viewpager)).getCurrentItem();
        return shown == 0 ? NewsFragment.newInstance().getView() : FavoriteNewsFragment.newInstance().getView();
    }

    /** The titles that the shown page lists. */
    private static List<String> titles(Activity news) {
        // Walks `TITLES` rather than the screen, so the result keeps `TITLES` order and equality
        // checks which titles are present, not how the screen orders them.
        List<String> titles = new ArrayList<>();
        for (String title : TITLES) {
            if (Host.find(page(news), title) != null) titles.add(title);
        }
        return titles;
    }

    /** The row (the whole item) of the shown page that shows the announcement's title. */
    private static View item(Activity news, String title) {
        // Climbs from the title's view to its first ancestor that contains the star icon, and
        // takes that as the row.
        View view = Host.find(page(news), title);
        while (view.findViewById(R.id.iv_news_favorite) == null) view = (View) view.getParent();
        return view;
    }

    private static boolean starred(Activity news, String title) {
        ImageView star = item(news, title).findViewById(R.id.iv_news_favorite);
        // Starred means the star's drawable was created from the filled favourite resource.
        return shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_favortie;
    }

    private static boolean marked(Activity news, String title) {
        return item(news, title).findViewById(R.id.iv_news_new).getVisibility() == View.VISIBLE;
    }

    @Test
    public void favouriteIsKeptAndItsPageOpens() throws Exception {
        Activity news = openNews();
        host.show(news, "news");
        assertEquals(TITLES, titles(news));
        assertFalse(starred(news, "December bonus"));

        item(news, "December bonus").findViewById(R.id.iv_news_favorite).performClick();
        host.idle(200);
        assertTrue(starred(news, "December bonus"));
        // The favourite is saved as text under "news" containing the announcement's id, quoted,
        // which this test ties to "December bonus".
        assertTrue(PreferenceManager.getDefaultSharedPreferences(news).getString("news", "").contains("\"302\""));

        showTab(news, 1);
        // The favourites tab lists only the starred announcement.
        assertEquals(List.of("December bonus"), titles(news));

        item(news, "December bonus").performClick();
        Activity page = host.follow(3000);
        assertTrue(page instanceof AnnouncementDetailActivity);
        host.idle(200);
        WebView web = (WebView) ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.content).getView();
        // The expected page URL comes from the backend's base URL with "v2/" replaced by
        // "news/302".
        assertEquals(host.backend.baseUrl().replace("v2/", "news/302"), shadowOf(web).getLastLoadedUrl());

        host.close(page);
        host.close(news);
        // After both screens close, a new list still shows the star, so it was restored from
        // preferences; the unstarred one stays plain.
        Activity again = openNews();
        assertEquals(TITLES, titles(again));
        assertTrue(starred(again, "December bonus"));
        assertFalse(starred(again, "Holiday call centre hours"));
    }

    /** Taking a favourite off on the favourites tab takes it off the news tab too. */
    @Test
    public void unfavouringOnTheFavouritesTabClearsTheStarOnTheNewsTab() throws Exception {
        Activity news = openNews();
        item(news, "Holiday call centre hours").findViewById(R.id.iv_news_favorite).performClick();
        showTab(news, 1);
        // The same star is tapped, now on the favourites tab, which removes the favourite: the tab
        // empties and id 303 leaves the saved text.
        item(news, "Holiday call centre hours").findViewById(R.id.iv_news_favorite).performClick();
        host.idle(200);
        assertEquals(List.of(), titles(news));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(news).getString("news", "").contains("\"303\""));

        showTab(news, 0);
        assertFalse(starred(news, "Holiday call centre hours"));
    }

    /** Announcements count as new until opened: all active ones at the first start, and again when a push announces one. */
    @Test
    public void announcementsAreNewUntilOpenedAndAPushMakesOneNewAgain() throws Exception {
        Activity news = openNews();
        // At the first start, every active announcement carries the "new" badge.
        for (String title : TITLES) assertTrue(title, marked(news, title));

        // Opening one clears only its badge and drops its id from "news_new"; the others stay
        // marked.
        item(news, "Holiday call centre hours").performClick();
        assertTrue(host.follow(3000) instanceof AnnouncementDetailActivity);
        assertFalse(marked(news, "Holiday call centre hours"));
        assertTrue(marked(news, "December bonus"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(news).getString("news_new", "").contains("\"303\""));

        // A type "1008" push naming id 303 marks that announcement new again, as the reopened list
        // shows.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", "1008").putExtra("id", "303")
                .putExtra("title", "Holiday call centre hours").putExtra("message", "New hours");
        Robolectric.buildService(PushMessagingService.class, push).create().startCommand(0, 1);
        host.close(news);
        Activity again = openNews();
        assertTrue(marked(again, "Holiday call centre hours"));
    }
}
