/*
 * Drives the event screens under Robolectric against the backend: filling and submitting the
 * create and edit form, listing events by city on the home page's two pages with paging, and
 * signing up from the detail screen. Events are created directly with event(...), and results are
 * found by scanning whole tables through the test endpoint with row(...). A @Before resets
 * ButterKnife's static debounce flag, and each click idles the main looper first. Names and cities
 * are salted with the logged-in user id or a new phone number, so each test matches only its own
 * rows.
 */
package com.cloud.photography;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.photography.app.activity.main.MainActivity;
import com.cloud.photography.app.activity.active.ActiveLabelActivity;
import com.cloud.photography.app.activity.active.CreateActiveActivity;
import com.cloud.photography.app.activity.active.IndexActiveDetailActivity;
import com.cloud.photography.app.activity.user.LoginActivity;
import com.cloud.photography.app.fragment.main.HomePageFragment;
import com.cloud.photography.kit.AbSharedUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: create and edit an event, browse events by city, event detail and sign-up. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /** ButterKnife's debouncing flag is static: a click whose re-enable post an earlier test dropped blocks all clicks. */
    @org.junit.Before
    public void clicksEnabled() {
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Creates an event with 2 photographer places at 300, 1 cameraman place at 200, no retoucher
     * or film cutter places, label 1, and the given site with a fixed address. It returns the
     * backend's JSON, from which callers read the id. detailAndSignUp depends on these role
     * counts.
     */
    static JsonObject event(int owner, String name, int type, String site) {
        return Backend.call("/activity/createActivity", "userId", String.valueOf(owner), "name", name, "typeId", String.valueOf(type),
                "startTime", "2030-1-1 10:00:00", "endTime", "2030-1-1 18:00:00", "site", site, "address", "一号路",
                "photographer", "2", "photographerMoney", "300", "cameraman", "1", "cameramanMoney", "200",
                "retoucher", "0", "filmCutter", "0", "label", "1").getAsJsonObject();
    }

    /**
     * Returns the first row whose key field, read as a string, equals String.valueOf(value), so an
     * int id matches too. Returns null when no row matches; a row without the key field throws.
     */
    static JsonObject row(String table, String key, Object value) {
        for (JsonElement e : Backend.call("/test/table", "name", table).getAsJsonArray())
            if (String.valueOf(value).equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject();
        return null;
    }

    /**
     * Depth-first search in pre-order that returns the root itself when it matches, otherwise the
     * first matching descendant, or null.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    static void text(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Unlike CameraTest's click, this does not idle after the click, so work the click posts runs
     * only at the next idle.
     */
    static void click(Activity a, int id) {
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife's debouncing waits for the looper
        a.findViewById(id).performClick();
    }

    /**
     * Text of the latest toast, or null when none has been shown since the last reset.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the begin or end picker and answers it with that date, then time. */
    static void time(CreateActiveActivity a, boolean begin, int year, int month, int day, int hour, int minute) {
        // The picker dialog is left unanswered; the activity's own callbacks are called with the
        // values. The month is zero-based as a date picker gives it, so month 4 is stored as 05,
        // as createEvent checks.
        click(a, begin ? R.id.begin_datePicker : R.id.end_datePicker);
        a.onDateSet(null, year, month, day);
        a.onTimeSet(null, hour, minute, 0);
    }

    /** A complete wedding form, filled through the screen's own pickers. */
    static void fill(CreateActiveActivity a, String name) {
        text(a, R.id.active_name, name);
        click(a, R.id.active_label);
        // TestKit.next gives the label screen that the form started.
        ActiveLabelActivity labels = TestKit.next(a, ActiveLabelActivity.class);
        TagFlowLayout flow = labels.findViewById(R.id.flowLayout);
        // Tags load asynchronously; the first one is picked once any is shown.
        TestKit.waitFor(() -> flow.getChildCount() > 0);
        flow.getChildAt(0).performClick();
        click(labels, R.id.right_btn);
        // Robolectric does not pass results between activities by itself, so the label screen's
        // result intent is handed back to the form by hand.
        shadowOf(a).receiveResult(new android.content.Intent(a, ActiveLabelActivity.class), Activity.RESULT_OK,
                shadowOf(labels).getResultIntent());
        time(a, true, 2031, 4, 1, 9, 5);
        // Start and end fall on the same day, 09:05 to 18:00.
        time(a, false, 2031, 4, 1, 18, 0);
        // The place dialog is accepted with its default, which createEvent later checks as the
        // place.
        click(a, R.id.rela_place);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        text(a, R.id.place_brief, "一号路");
        text(a, R.id.bridegroom_tel, "13800000001");
        text(a, R.id.bride_tel, "13800000002");
        // One photographer place, raised from zero, with a price of 300 typed below.
        click(a, R.id.add_s);
        text(a, R.id.money_s, "300");
        text(a, R.id.active_brief, "简介");
    }

    @Test
    public void createEvent() {
        int me = TestKit.loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.header_imgbtn);   // the + on the home screen
        CreateActiveActivity a = TestKit.next(main, CreateActiveActivity.class);
        // The first-create notice is shown over the form.
        AlertDialog notice = notice();
        assertNotNull(notice);
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(notice());
        // Salting the name with the user id lets row(...) find this test's event.
        String name = "婚礼" + me;
        fill(a, name);
        assertEquals("北京市,北京市,东城区", ((TextView) a.findViewById(R.id.active_place)).getText().toString());
        click(a, R.id.submit);
        // A successful submit finishes the form.
        TestKit.waitFor(a::isFinishing);
        JsonObject ev = row("activity", "name", name);
        assertEquals(String.valueOf(me), ev.get("userId").getAsString());
        assertEquals(1, ev.get("typeId").getAsInt());
        // fill added one photographer place, so the count is 1.
        assertEquals(1, ev.get("photographer").getAsInt());
        assertEquals(300, ev.get("photographerMoney").getAsInt());
        assertEquals("13800000001", ev.get("bridegroomTel").getAsString());
        assertEquals("1", ev.get("labelIds").getAsString());
        // Month 4 from the picker becomes 05 in the stored start time.
        assertTrue(ev.get("startTime").getAsString().startsWith("2031-05-01 09:05"));

        // the notice shows only once
        Robolectric.buildActivity(CreateActiveActivity.class).setup();
        // A second form in the same test shows no notice, so once shown it stays dismissed across
        // activities.
        assertNull(notice());
    }

    /**
     * TestKit.showing is given the notice's text; tests read null as the notice not showing.
     */
    private static AlertDialog notice() {
        return TestKit.showing(RuntimeEnvironment.getApplication().getString(R.string.first_create_active));
    }

    @Test
    public void createRefusesBadForms() {
        TestKit.loggedIn();
        CreateActiveActivity a = Robolectric.buildActivity(CreateActiveActivity.class).setup().get();
        String name = "检查" + TestKit.newPhone();
        // fill leaves a valid form; each step below breaks one field, checks the toast, then
        // restores the field.
        fill(a, name);
        // A name of a single space is rejected as empty.
        text(a, R.id.active_name, " ");
        click(a, R.id.submit);
        assertEquals("活动名称不能为空", toast());
        text(a, R.id.active_name, name);

        // An end time a month before the start is refused.
        time(a, false, 2031, 3, 1, 8, 0);
        click(a, R.id.submit);
        assertEquals("结束时间必须晚于开始时间", toast());
        time(a, false, 2031, 4, 2, 8, 0);

        // A seven-digit phone number is refused.
        text(a, R.id.bride_tel, "1380000");
        click(a, R.id.submit);
        assertEquals("新娘手机号格式不正确", toast());
        text(a, R.id.bride_tel, "13800000002");

        text(a, R.id.money_s, "");
        click(a, R.id.submit);
        assertEquals("请输入摄影师价格", toast());

        // The price is still empty, yet the role-count message appears, so the role-count check is
        // the one that fires here once the count drops to zero.
        click(a, R.id.substract_s);
        click(a, R.id.submit);
        assertEquals("请至少设置一种职务数量", toast());
        assertFalse(a.isFinishing());
        // Nothing was submitted: the form stays open and no row has the name.
        assertNull(row("activity", "name", name));
    }

    @Test
    public void editEvent() {
        int me = TestKit.loggedIn();
        int id = event(me, "旧名" + me, 2, "上海市").get("id").getAsInt();
        Bundle extras = new Bundle();
        // An activeId extra opens the form in edit mode for that event.
        extras.putInt("activeId", id);
        CreateActiveActivity a = Robolectric.buildActivity(CreateActiveActivity.class,
                new android.content.Intent().putExtras(extras)).setup().get();
        EditText name = a.findViewById(R.id.active_name);
        // On timeout, the error includes the latest toast and the name field's text.
        try { TestKit.waitFor(() -> name.getText().toString().equals("旧名" + me)); } catch (AssertionError e) { throw new AssertionError(toast() + " / " + name.getText(), e); }
        assertEquals("编辑活动", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // Count and price come from event(...): 2 photographer places at 300.
        assertEquals("2", ((TextView) a.findViewById(R.id.count_s)).getText().toString());
        assertEquals("300", ((TextView) a.findViewById(R.id.money_s)).getText().toString());
        // a role with no places comes with a price of 0, which is no mistake; a real price is
        assertEquals("0", ((TextView) a.findViewById(R.id.money_x)).getText().toString());
        // Loading the event raises no toast.
        assertNull(toast());
        // Typing a price for a role with no places shows a toast at once.
        text(a, R.id.money_j, "50");
        assertEquals("请先设置剪辑师数量", toast());
        name.setText("新名" + me);
        // Raises the cameraman count from 1 to 2.
        click(a, R.id.add_l);
        click(a, R.id.submit);
        TestKit.waitFor(a::isFinishing);
        JsonObject ev = row("activity", "id", id);
        assertEquals("新名" + me, ev.get("name").getAsString());
        assertEquals(2, ev.get("cameraman").getAsInt());
        // Editing keeps the event's type 2.
        assertEquals(2, ev.get("typeId").getAsInt());
    }

    /**
     * Data rows only: once a ListView has header or footer views, its adapter count includes them,
     * so they are subtracted.
     */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }

    @Test
    public void browseByCity() {
        int owner = TestKit.loggedIn();
        // The city is salted with the user id, so only this test's events match it.
        String city = "测试" + owner;
        // Eleven type 1 events, one more than the first page of 10 that the list shows.
        for (int i = 0; i < 11; i++) event(owner, "婚" + i, 1, city);
        event(owner, "商" + owner, 2, city);
        // An event in a different city, which should appear only after the city is switched.
        event(owner, "苏" + owner, 1, "苏州");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomePageFragment.getInstance(city)).commitNow();
        ViewPager pager = host.findViewById(R.id.viewPager);
        ListView hl = page(host, 0);
        TestKit.waitFor(() -> rows(hl) == 10);
        // paging: the next page comes when the list is scrolled to its end
        hl.setSelection(hl.getCount() - 1);
        TestKit.waitFor(() -> true);
        // The list's scroll listener is read from AbsListView's field and told by hand that
        // scrolling went idle at the end of the list.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(hl, "mOnScrollListener");
        scroll.onScrollStateChanged(hl, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds the eleventh event.
        TestKit.waitFor(() -> rows(hl) == 11);

        pager.setCurrentItem(1);
        ListView sw = page(host, 1);
        // Page 1 lists the single type 2 event.
        TestKit.waitFor(() -> rows(sw) == 1);

        // another city from the picker reloads both pages
        host.findViewById(R.id.location_addr).performClick();
        // The last AlertDialog shown is taken as the city picker; with none, picker stays null and
        // the next line throws.
        AlertDialog picker = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog) picker = (AlertDialog) d;
        ListView cities = picker.getListView();
        int suzhou = 0;
        while (!cities.getAdapter().getItem(suzhou).equals("苏州")) suzhou++;
        shadowOf(cities).performItemClick(suzhou);
        assertEquals("苏州", ((TextView) host.findViewById(R.id.location_addr)).getText().toString());
        // The type 2 page reloads for the new city and drops this test's event.
        TestKit.waitFor(() -> !hasName(sw, "商" + owner));
        pager.setCurrentItem(0); // the wedding page reloads when shown again
        TestKit.waitFor(() -> hasName(hl, "苏" + owner));
        // The wedding page now lists only the other city's event.
        assertFalse(hasName(hl, "婚0"));
    }

    /**
     * Reads getItem(i) for i below the data row count, which lines up with data rows only while
     * the list has no header views.
     */
    static boolean hasName(ListView list, String name) {
        for (int i = 0; i < rows(list); i++)
            if (name.equals(((com.cloud.photography.app.modle.Active) list.getAdapter().getItem(i)).getName())) return true;
        return false;
    }

    /**
     * Assumes the home fragment is the host's first fragment and that its child manager holds the
     * pages in order; a page that does not exist yet makes get(index) throw.
     */
    static ListView page(FragmentActivity host, int index) {
        Fragment home = host.getSupportFragmentManager().getFragments().get(0);
        Fragment page = home.getChildFragmentManager().getFragments().get(index);
        return page.getView().findViewById(R.id.listview);
    }

    @Test
    public void noRequestWhileCityUnknown() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A null city stands for an unknown location.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomePageFragment.getInstance(null)).commitNow();
        ListView hl = page(host, 0);
        TestKit.waitFor(() -> true);
        // No rows arrive while the city is unknown.
        assertEquals(0, rows(hl));
        View page = host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0).getView();
        assertEquals(host.getString(R.string.open_location_permission),
                ((TextView) page.findViewById(R.id.errorText)).getText().toString());
        // a pull on either page stops its spinner at once
        for (int i = 0; i < 2; i++) {
            ((ViewPager) host.findViewById(R.id.viewPager)).setCurrentItem(i);
            ListView list = page(host, i);
            TestKit.pull(list);
            // After a pull with no city, the spinner is already off.
            assertFalse(((SwipeRefreshLayout) list.getParent()).isRefreshing());
        }
    }

    @Test
    public void homeListsPageThroughFailures() {
        int owner = TestKit.loggedIn();
        String city = "分页" + owner;
        // Thirty events of each type give several pages of 10 on both lists.
        for (int i = 0; i < 30; i++) {
            event(owner, "婚" + i, 1, city);
            event(owner, "商" + i, 2, city);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomePageFragment.getInstance(city)).commitNow();
        String path = "/activity/findActivityByCityAndType";
        for (int i = 0; i < 2; i++) {
            ((ViewPager) host.findViewById(R.id.viewPager)).setCurrentItem(i);
            ListView list = page(host, i);
            TestKit.waitFor(() -> rows(list) == 10);
            // The page's path, its empty view and a way to read an Active's name are handed to
            // TestKit's paging checks.
            TestKit.pagesThroughFailure(list, path, ManageEventsTest.emptyView(list),
                    o -> ((com.cloud.photography.app.modle.Active) o).getName());
            TestKit.refreshFailsThenPages(list, path);
        }
    }

    @Test
    public void detailAndSignUp() {
        int owner = TestKit.loggedIn();
        int id = event(owner, "详情" + owner, 1, "北京市").get("id").getAsInt();
        // A second login; the sign-up below is checked against this user's id, not the owner's.
        int me = TestKit.loggedIn();
        Bundle extras = new Bundle();
        extras.putInt("activeId", id);
        IndexActiveDetailActivity a = Robolectric.buildActivity(IndexActiveDetailActivity.class,
                new android.content.Intent().putExtras(extras)).setup().get();
        TextView name = a.findViewById(R.id.active_name);
        TestKit.waitFor(() -> name.getText().toString().equals("详情" + owner));
        // Site and address are joined with no separator.
        assertEquals("北京市一号路", ((TextView) a.findViewById(R.id.active_place)).getText().toString());
        assertEquals("300元/人", ((TextView) a.findViewById(R.id.photographer_price)).getText().toString());
        // Type 1 is shown by its name.
        assertEquals("婚礼版", ((TextView) a.findViewById(R.id.active_type)).getText().toString());

        click(a, R.id.sign_up);
        // The role dialog appears asynchronously; its list is found by searching the dialog's
        // decor view.
        TestKit.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class) != null);
        ListView roles = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(2, roles.getAdapter().getCount()); // 摄影师, 摄像师 (no retoucher or film cutter wanted)
        // Entry 1 is the cameraman role.
        assertEquals("摄像师", roles.getAdapter().getItem(1).toString());
        shadowOf(roles).performItemClick(1);
        TestKit.waitFor(() -> row("check", "userId", me) != null);
        JsonObject check = row("check", "userId", me);
        assertEquals(id, check.get("activityId").getAsInt());
        // Signing up for the cameraman role stores identityId 2 with type 1.
        assertEquals("2", check.get("identityId").getAsString());
        assertEquals(1, check.get("type").getAsInt());

        // a guest is sent to log in
        AbSharedUtil.putString(a, "userId", null);
        click(a, R.id.sign_up);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
