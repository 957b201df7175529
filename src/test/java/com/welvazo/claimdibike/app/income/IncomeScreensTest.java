/*
 * Drives the income screens with Robolectric on a 411 by 891 dp screen. Each test signs in, taps
 * the me tab and the income row, and checks the texts shown for this month, the paid months, a
 * month's transactions and this month's detail rows. openIncome is the shared way in. Every later
 * screen is reached by a tap followed by host.follow. A new Host is made before each test and
 * stopped after it.
 */
package com.welvazo.claimdibike.app.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.welvazo.claimdibike.Host;
import com.welvazo.claimdibike.R;
import com.welvazo.claimdibike.app.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Income: this month's income, the paid months, a month's transactions and this month's detail rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class IncomeScreensTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Sign-in leaves the main screen, where the me tab shows the income row. The activity that the
     * row's click starts is returned once it passes the InCome type check.
     */
    private Activity openIncome(String user, String password) throws Exception {
        Activity main = host.signIn(user, password);
        host.tap(main, main.getString(R.string.txt_me));
        main.findViewById(R.id.ln_income).performClick();
        Activity income = host.follow(5000);
        assertTrue(income instanceof InCome);
        return income;
    }

    @Test
    public void inspectorSeesThisMonthsIncomeThePaidMonthsAndTheirRows() throws Exception {
        Activity income = openIncome("ins.surveyor", "Ins#2026");
        List<String> texts = Ui.await(host, income, "7750", "2250");
        host.show(income, "income");
        assertTrue(texts.toString(), texts.contains(income.getString(R.string.txt_menu_isp)));
        // 550.0 over 2 tasks agrees with the two detail rows checked at the end, 250 and 300.
        assertTrue(texts.contains(income.getString(R.string.txt_b, "550.0")));
        assertTrue(texts.contains(income.getString(R.string.txt_amount_task, "2")));
        assertTrue(texts.contains(income.getString(R.string.txt_bonus, "December 2026")));
        assertTrue(texts.contains(income.getString(R.string.txt_b, "100.0")));
        // The parts of 6250 / 1500 add up to 7750, the month total shown beside them.
        assertTrue(texts.containsAll(List.of("6250 / 1500", "7750", "05/12/2026", "2250")));
        assertEquals(View.GONE, income.findViewById(R.id.tvNotFound).getVisibility());

        // The 7750 month has transactions, one of them 250 with 50004, so its screen lists them.
        Ui.tap(host, income, "7750");
        Activity transactions = host.follow(3000);
        assertTrue(transactions instanceof InComeTransactionDetail);
        texts = Host.texts(transactions);
        assertTrue(texts.toString(), texts.containsAll(List.of("250", "50004")));
        // The tap goes to the income screen again, not to the transactions screen left open. The
        // 2250 month has no transactions, so its screen shows the not-found text.
        Ui.tap(host, income, "2250");
        Activity noTransactions = host.follow(3000);
        assertEquals(View.VISIBLE, noTransactions.findViewById(R.id.tvNotFound).getVisibility());
        assertTrue(Host.texts(noTransactions).contains(income.getString(R.string.alert_data_not_found)));

        // This month's detail lists both rows, 250 and 300, while the 7750 month's transactions
        // showed only the 250 one.
        host.tap(income, income.getString(R.string.txt_income_details));
        Activity current = host.follow(3000);
        assertTrue(current instanceof InComeCurrentDetail);
        texts = Ui.await(host, current, "250", "50004", "300", "50005");
        assertTrue(texts.toString(), texts.containsAll(List.of("250", "50004", "300", "50005")));
    }

    /** The claim filter shows claim income without the bonus row, and its details are the claim rows. */
    @Test
    public void claimFilterShowsClaimIncomeWithoutBonus() throws Exception {
        Activity income = openIncome("clm.surveyor", "Clm#2026");
        // Before the filter changes, the screen shows 0.0 for this surveyor.
        Ui.await(host, income, income.getString(R.string.txt_b, "0.0"));
        assertFalse(Host.texts(income).contains(income.getString(R.string.txt_bonus, "null"))); // no inspection income: still this month
        // Opening the filter and choosing rlClaim switches the figures to claim income: one task
        // of 400.0 and a month of 8900.
        income.findViewById(R.id.ln_filter).performClick();
        income.findViewById(R.id.rlClaim).performClick();
        List<String> texts = Ui.await(host, income, "8900");
        assertTrue(texts.toString(), texts.contains(income.getString(R.string.txt_menu_claim_live)));
        assertTrue(texts.contains(income.getString(R.string.txt_b, "400.0")));
        assertTrue(texts.contains(income.getString(R.string.txt_amount_task, "1")));
        assertTrue(texts.contains("8900"));
        // The bonus row is hidden for claim income, where the inspection view showed a bonus line.
        assertEquals(View.GONE, income.findViewById(R.id.ln_bonus).getVisibility());
        assertEquals(View.GONE, income.findViewById(R.id.tvNotFound).getVisibility());

        // Details under the claim filter list only the claim row, 400 with 50105, and not the
        // inspection row 50004.
        host.tap(income, income.getString(R.string.txt_income_details));
        Activity current = host.follow(3000);
        texts = Ui.await(host, current, "400", "50105");
        assertTrue(texts.toString(), texts.containsAll(List.of("400", "50105")));
        assertFalse(texts.contains("50004"));
    }
}
