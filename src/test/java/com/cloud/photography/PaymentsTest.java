/*
 * Exercises the membership, storage, account, bill and withdrawal screens against the test
 * backend, with JPay's test switch deciding what a payment reports. Helpers read whole backend
 * tables through /test/table and filter them in the test. toastAfter clears earlier toasts, runs a
 * click and waits for a toast with a given prefix. A paid purchase changes the user only after the
 * test calls /test/pay. The switch goes back to unpaid after each test, so a paid result never
 * carries into the next test.
 */
package com.cloud.photography;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.photography.app.activity.user.AccountActivity;
import com.cloud.photography.app.activity.user.BillActivity;
import com.cloud.photography.app.activity.user.BuyMemberActivity;
import com.cloud.photography.app.activity.user.BuySpaceActivity;
import com.cloud.photography.app.activity.user.WithdrawActivity;
import com.cloud.photography.app.activity.user.WithdrawRecordActivity;
import com.cloud.photography.app.modle.Bill;
import com.cloud.photography.app.modle.Withdraw;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jpay.JPay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.Backend;

import static com.cloud.photography.TestKit.loggedIn;
import static com.cloud.photography.TestKit.next;
import static com.cloud.photography.TestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    @After
    public void unpaid() {
        JPay.setTestResult(false);
    }

    /**
     * Returns the user row with this id; a missing user fails the test with an AssertionError.
     */
    private static JsonObject user(int id) {
        for (JsonElement u : Backend.call("/test/table", "name", "user").getAsJsonArray())
            if (u.getAsJsonObject().get("id").getAsInt() == id) return u.getAsJsonObject();
        throw new AssertionError("no user " + id);
    }

    /**
     * Collects every row of the table whose userId matches, in table order; an empty array means
     * no rows.
     */
    private static JsonArray rows(String table, int userId) {
        JsonArray out = new JsonArray();
        for (JsonElement r : Backend.call("/test/table", "name", table).getAsJsonArray())
            if (r.getAsJsonObject().get("userId").getAsInt() == userId) out.add(r);
        return out;
    }

    private static String toastAfter(Runnable click, String prefix) {
        // Clearing toasts first keeps an older toast with the same prefix from satisfying the
        // wait.
        ShadowToast.reset();
        click.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(prefix));
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search returning the first EditText in the view tree, or null when there is
     * none.
     */
    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    /** Enters the inviter's mobile in the dialog the confirm button opens, and confirms. */
    private static void confirmInviter(BuyMemberActivity a, String mobile) {
        // The confirm button opens the inviter dialog.
        a.findViewById(R.id.ok).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The field is found through the dialog's decor view rather than by id; a dialog without
        // an EditText would throw a NullPointerException here.
        edit(d.getWindow().getDecorView()).setText(mobile);
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void buyMembership() {
        int id = loggedIn();
        BuyMemberActivity a = Robolectric.buildActivity(BuyMemberActivity.class).setup().get();
        AbsListView grid = a.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter().getCount() >= 3);
        assertEquals("不支持", text(a, R.id.banner));
        grid.performItemClick(null, 2, 2);
        assertEquals("￥698/年", text(a, R.id.money));
        assertEquals("支持", text(a, R.id.ads));
        assertEquals("5", text(a, R.id.sub_account));

        // a wrong inviter mobile is refused and the dialog stays
        toastAfter(() -> confirmInviter(a, "1234567"), "手机号格式不正确");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A rejected mobile creates no order row.
        assertEquals(0, rows("order", id).size());

        // unpaid (the billing stand-in's default): failure shown, membership unchanged
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        toastAfter(() -> confirmInviter(a, ""), "支付失败");
        assertFalse(a.isFinishing());
        // An empty inviter is accepted, and the order is recorded with level 3 even though payment
        // failed.
        assertEquals("3", rows("order", id).get(0).getAsJsonObject().get("level").getAsString());
        assertEquals(0, user(id).get("memberLevel").getAsInt());

        // paid, by the test's own call: success; the membership follows the pay server's notice
        JPay.setTestResult(true);
        toastAfter(() -> confirmInviter(a, "13912345678"), "支付成功");
        assertTrue(a.isFinishing());
        // A successful payment finishes the screen, but memberLevel is still 0 until the pay
        // notice arrives.
        assertEquals(0, user(id).get("memberLevel").getAsInt());
        // /test/pay returns the order it completed, which carries the inviter mobile given in the
        // dialog.
        JsonObject order = Backend.call("/test/pay", "userId", String.valueOf(id)).getAsJsonObject();
        assertEquals("13912345678", order.get("inviter").getAsString());
        assertEquals(3, user(id).get("memberLevel").getAsInt());
    }

    @Test
    public void buySpace() {
        int id = loggedIn();
        int before = user(id).get("totalDegree").getAsInt();
        BuySpaceActivity a = Robolectric.buildActivity(BuySpaceActivity.class).setup().get();
        AbsListView grid = a.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter().getCount() >= 3);
        grid.performItemClick(null, 1, 1);
        toastAfter(() -> a.findViewById(R.id.ok).performClick(), "支付失败");
        assertEquals(before, user(id).get("totalDegree").getAsInt());

        JPay.setTestResult(true);
        toastAfter(() -> a.findViewById(R.id.ok).performClick(), "支付成功");
        JsonObject order = Backend.call("/test/pay", "userId", String.valueOf(id)).getAsJsonObject();
        assertEquals(100, order.get("type").getAsInt());
        assertEquals(before + 51200, user(id).get("totalDegree").getAsInt());
    }

    @Test
    public void accountAndBills() throws Exception {
        int id = loggedIn();
        // Balance 100.00 minus 21 withdrawals of 1 each gives the 79.00 shown. A totalDegree of
        // 200 shows as 200/200, which is 100.0%.
        Backend.call("/test/user", "userId", String.valueOf(id), "money", "100.00", "totalDegree", "200");
        for (int i = 0; i < 21; i++)
            Backend.call("/withdrawals/saveWithdrawals", "userId", String.valueOf(id), "account", "x", "money", "1");
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitFor(() -> text(a, R.id.space).equals("200/200"));
        assertEquals("79.00", text(a, R.id.money));
        assertEquals("100.0%", text(a, R.id.space_percent));

        a.findViewById(R.id.right_btn).performClick();
        BillActivity bills = next(a, BillActivity.class);
        ListView list = bills.findViewById(R.id.listview);
        // Bills load in pages of 20, and the adapter count includes the footer row.
        waitFor(() -> list.getAdapter().getCount() == 20 + 1);   // a page, and the footer
        list.setSelection(list.getCount() - 1);
        // Lays the list out again so the selected last row is really visible before the scroll
        // check.
        list.layout(0, 0, list.getWidth(), list.getHeight());
        // The scroll listener is read from AbsListView's private field and called with
        // SCROLL_STATE_IDLE, as a real scroll coming to rest would do, so the next page is
        // requested.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getCount() == 21 + 1);
        // The second page brings the 21st bill and the footer shows that everything is loaded.
        assertEquals("已加载全部", text(bills, R.id.loadText));
    }

    @Test
    public void billsAndWithdrawalsPageThroughAFailure() {
        int id = loggedIn();
        // Withdrawals of 1 through 60 total 1830, which stays under the 5000 balance. Their
        // distinct amounts serve as row keys in the paging checks.
        Backend.call("/test/user", "userId", String.valueOf(id), "money", "5000.00");
        for (int i = 1; i <= 60; i++)
            Backend.call("/withdrawals/saveWithdrawals", "userId", String.valueOf(id), "account", "x", "money", String.valueOf(i));
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        ListView list = bills.findViewById(R.id.listview);
        waitFor(() -> EventsTest.rows(list) == 20);
        TestKit.pagesThroughFailure(list, "/bill/findBillByUserId", bills.findViewById(R.id.emptyView), b -> ((Bill) b).getMoney(), 20);

        WithdrawRecordActivity records = Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get();
        ListView recordList = records.findViewById(R.id.listview);
        waitFor(() -> EventsTest.rows(recordList) == 20);
        TestKit.pagesThroughFailure(recordList, "/withdrawals/findWithdrawalsByUserId", records.findViewById(R.id.emptyView), w -> ((Withdraw) w).getMoney(), 20);
    }

    @Test
    public void billsRefreshWithoutLogin() {
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        bills.onRefresh();
        assertEquals(0, EventsTest.rows(bills.findViewById(R.id.listview)));
    }

    @Test
    public void withdraw() {
        int id = loggedIn();
        Backend.call("/test/user", "userId", String.valueOf(id), "money", "5000.00");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitFor(() -> text(account, R.id.money).equals("5000.00"));
        account.findViewById(R.id.withdraw).performClick();
        WithdrawActivity a = next(account, WithdrawActivity.class);
        assertEquals("5000.00", text(a, R.id.balance));
        ((AbsListView) a.findViewById(R.id.gridview)).performItemClick(null, 1, 1);   // 3500
        toastAfter(() -> a.findViewById(R.id.ok).performClick(), "申请成功");
        JsonObject w = rows("withdraw", id).get(0).getAsJsonObject();
        assertEquals("3500", w.get("money").getAsString());
        assertEquals("1500.00", user(id).get("money").getAsString());
        // more than is left is refused by the stand-in, and nothing is recorded
        ((AbsListView) a.findViewById(R.id.gridview)).performItemClick(null, 5, 5);
        toastAfter(() -> a.findViewById(R.id.ok).performClick(), "余额不足");
        assertEquals(1, rows("withdraw", id).size());

        a.findViewById(R.id.right_btn).performClick();
        WithdrawRecordActivity records = next(a, WithdrawRecordActivity.class);
        ListView list = records.findViewById(R.id.listview);
        // Waits for the rows to be laid out as children too, because getChildAt only sees attached
        // views.
        waitFor(() -> list.getAdapter().getCount() >= 2 && list.getChildCount() > 1);   // the row and the paging footer
        View row = list.getChildAt(0);
        assertEquals("￥3500", ((TextView) row.findViewById(R.id.withdraw)).getText().toString());
        // A new withdrawal is listed with its amount and the pending-review status.
        assertEquals("审核中", ((TextView) row.findViewById(R.id.status)).getText().toString());
    }
}
