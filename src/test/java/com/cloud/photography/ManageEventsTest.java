/*
 * Drives the app's event-management screens under Robolectric against a live test backend reached
 * through Backend.call. Tests seed data through backend endpoints, build the activity, wait with
 * TestKit.waitFor for its asynchronous load, then click rows and confirm dialogs before checking
 * both the rendered rows and the backend tables. The helpers user, check and staff create users
 * and sign-up or invite records and look them up by scanning a whole /test/table dump. The helpers
 * item, page, confirm and status reach into list adapters, pager fragments and the latest dialog.
 * Several tests hand paging checks to TestKit.pagesThroughFailure.
 */
package com.cloud.photography;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cloud.photography.app.activity.active.ActiveActivity;
import com.cloud.photography.app.activity.active.ActivePhotoByPersonActivity;
import com.cloud.photography.app.activity.active.ActiveSpreadActivity;
import com.cloud.photography.app.activity.active.MapSelectActivity;
import com.cloud.photography.app.activity.user.CameraManActivity;
import com.cloud.photography.app.activity.user.CameraManApplyActivity;
import com.cloud.photography.app.activity.user.CameraManMainActivity;
import com.cloud.photography.app.activity.user.EvaluateActivity;
import com.cloud.photography.app.activity.user.SeachContactActivity;
import com.cloud.photography.app.base.webview.WebViewActivity;
import com.cloud.photography.app.fragment.active.ApplyFragment;
import com.cloud.photography.app.fragment.active.CreateFragment;
import com.cloud.photography.app.fragment.active.InviteFragment;
import com.cloud.photography.app.fragment.active.PartInFragment;
import com.cloud.photography.app.fragment.user.CameraManApplyFragment;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.ActiveImg;
import com.cloud.photography.app.modle.ActivePersion;
import com.cloud.photography.app.modle.Apply;
import com.cloud.photography.app.modle.Invition;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

import static com.cloud.photography.EventsTest.event;
import static com.cloud.photography.EventsTest.row;
import static com.cloud.photography.EventsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: my events, invitations, sign-up review, staff, ratings, promotion, navigation. */
@RunWith(RobolectricTestRunner.class)
public class ManageEventsTest {

    /**
     * Butterknife's debouncing listener turns its static flag off after a click and turns it back
     * on only through a posted runnable. Forcing it true before each test means the first click
     * always registers, even if an earlier test left the flag false.
     */
    @Before
    public void clicksEnabled() {
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Each call registers a new phone number with a fixed password, so every call yields a
     * distinct user id.
     */
    static int user() {
        return TestKit.register(TestKit.newPhone(), "123456").get("id").getAsInt();
    }

    /**
     * Saves a record with identityId 1 and the given type, where 1 is a sign-up and 2 an
     * invitation. It then returns the first row of the whole check table with this activity and
     * user, or null if there is none. If the pair was saved twice, the row returned is whichever
     * comes first in table order.
     */
    static JsonObject check(int activity, int user, int type) {
        Backend.call("/organizersCheck/saveOrganizersCheck", "activityId", "" + activity, "userId", "" + user, "identityId", "1", "type", "" + type);
        for (JsonElement e : Backend.call("/test/table", "name", "check").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("activityId").getAsInt() == activity && c.get("userId").getAsInt() == user) return c;
        }
        return null;
    }

    /**
     * A linear scan of the organizers table: true once any row pairs this activity with this user.
     */
    static boolean staff(int activity, int user) {
        for (JsonElement e : Backend.call("/test/table", "name", "organizers").getAsJsonArray())
            if (e.getAsJsonObject().get("activityId").getAsInt() == activity && e.getAsJsonObject().get("userId").getAsInt() == user) return true;
        return false;
    }

    /** A row of the list as the adapter builds it; its buttons carry the row's listeners. */
    static View item(ListView list, int position) {
        // Passing null as the convertView makes the adapter inflate and bind a new row on every
        // call, so the view reflects the data as it is at that moment, not a recycled row on
        // screen.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Assumes the latest dialog is an AlertDialog; any other dialog type fails with a
     * ClassCastException.
     */
    static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    static void idle() {
        // Runs queued main-looper work, such as delivered responses and posted runnables, before
        // forcing clicks back on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Only fragments the ViewPager has already attached are found, which is why callers move the
     * pager before looking up later pages. If no fragment matches, an AssertionError names the
     * type.
     */
    static ListView page(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView().findViewById(R.id.listview);
        throw new AssertionError(type);
    }

    /**
     * For example, extras("activeId", 7) gives an Intent whose extras hold just activeId = 7.
     */
    static Intent extras(String key, int value) {
        Bundle b = new Bundle();
        b.putInt(key, value);
        return new Intent().putExtras(b);
    }

    /**
     * Seeds exactly one event for each of the four tabs, so every list is expected to show one
     * row.
     */
    @Test
    public void myEventLists() {
        int me = TestKit.loggedIn(), other = user();
        // An event created by the user through the event helper appears on the CreateFragment
        // page.
        int current = event(me, "约单" + me, 1, "北京市").get("id").getAsInt();
        // An event with past dates in 2020 is what the PartInFragment page lists.
        Backend.call("/activity/createActivity", "userId", "" + me, "name", "作品" + me, "typeId", "1", "startTime", "2020-1-1 10:00:00",
                "endTime", "2020-1-1 18:00:00", "site", "北京市", "address", "一号路", "photographer", "1", "photographerMoney", "100");
        // A type 1 record on someone else's event lands on the sign-up tab, and type 2 on the next
        // line lands on the invitations tab.
        check(event(other, "报名" + me, 1, "上海市").get("id").getAsInt(), me, 1);
        check(event(other, "邀请" + me, 1, "上海市").get("id").getAsInt(), me, 2);
        ActiveActivity a = Robolectric.buildActivity(ActiveActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewPager);
        ListView done = page(a, PartInFragment.class);
        TestKit.waitFor(() -> rows(done) == 1);
        pager.setCurrentItem(1);
        ListView mine = page(a, CreateFragment.class);
        TestKit.waitFor(() -> rows(mine) == 1);
        pager.setCurrentItem(2);
        ListView invites = page(a, InviteFragment.class);
        TestKit.waitFor(() -> rows(invites) == 1);
        pager.setCurrentItem(3);
        ListView applies = page(a, ApplyFragment.class);
        TestKit.waitFor(() -> rows(applies) == 1);
        // A sign-up row shows the title of the event signed up for.
        assertEquals("报名" + me, ((android.widget.TextView) item(applies, 0).findViewById(R.id.title)).getText().toString());

        // delete asks first; cancelling keeps the event
        item(mine, 0).findViewById(R.id.setting).performClick();
        // Cancelling the delete dialog leaves the activity row in the backend.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(row("activity", "id", current));
        item(mine, 0).findViewById(R.id.setting).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        // After the positive button, both the list row and the backend activity row must
        // disappear.
        TestKit.waitFor(() -> rows(mine) == 0);
        assertNull(row("activity", "id", current));

        // A sign-up is removed through its own delete button and confirm dialog.
        item(applies, 0).findViewById(R.id.delete).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        TestKit.waitFor(() -> rows(applies) == 0);
    }

    @Test
    public void myEventListsPageThroughAFailure() {
        int me = TestKit.loggedIn();
        for (int i = 0; i < 30; i++) event(me, "约单" + i, 1, "北京市");
        ActiveActivity a = Robolectric.buildActivity(ActiveActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        ListView mine = page(a, CreateFragment.class);
        TestKit.waitFor(() -> rows(mine) == 10);
        // Passes the list, the endpoint it loads from, the view shown when loading fails or finds
        // nothing, and a key extractor for its rows.
        TestKit.pagesThroughFailure(mine, "/activity/findCurrentActivityByUserId", emptyView(mine), o -> ((Active) o).getId());
    }

    @Test
    public void doneEventsSignUpsAndInvitationsPageThroughAFailure() {
        int me = TestKit.loggedIn(), other = user();
        for (int i = 0; i < 30; i++) {
            Backend.call("/activity/createActivity", "userId", "" + me, "name", "作品" + i, "typeId", "1", "startTime", "2020-1-1 10:00:00",
                    "endTime", "2020-1-1 18:00:00", "site", "北京市", "address", "一号路", "photographer", "1", "photographerMoney", "100");
            for (int type = 1; type <= 2; type++)
                Backend.call("/organizersCheck/saveOrganizersCheck", "activityId", event(other, "报名" + i, 1, "上海市").get("id").getAsString(),
                        "userId", "" + me, "identityId", "1", "type", "" + type);
        }
        ActiveActivity a = Robolectric.buildActivity(ActiveActivity.class).setup().get();
        ListView done = page(a, PartInFragment.class);
        TestKit.waitFor(() -> rows(done) == 10);
        TestKit.pagesThroughFailure(done, "/activity/findActivitiesCompletedByUserId", emptyView(done), o -> ((Active) o).getId());
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(3);
        ListView applies = page(a, ApplyFragment.class);
        TestKit.waitFor(() -> rows(applies) == 10);
        TestKit.pagesThroughFailure(applies, "/organizersCheck/findAllMyRegistration", emptyView(applies), o -> ((Apply) o).getId());
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        ListView invites = page(a, InviteFragment.class);
        TestKit.waitFor(() -> rows(invites) == 10);
        // The invitations page is checked against its errorText view rather than the emptyView
        // used by the other lists.
        TestKit.pagesThroughFailure(invites, "/organizersCheck/findAllInviteMessageByUserId", ((View) invites.getParent().getParent()).findViewById(R.id.errorText),
                o -> ((Invition) o).getId());
    }

    static View emptyView(ListView list) {
        // Assumes the list sits two levels below the container that also holds the empty view.
        return ((View) list.getParent().getParent()).findViewById(R.id.emptyView);
    }

    @Test
    public void answerInvitation() {
        int me = TestKit.loggedIn(), other = user();
        int yes = event(other, "同意" + me, 1, "上海市").get("id").getAsInt();
        int no = event(other, "拒绝" + me, 1, "上海市").get("id").getAsInt();
        check(yes, me, 2);
        check(no, me, 2);
        ActiveActivity a = Robolectric.buildActivity(ActiveActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
        ListView invites = page(a, InviteFragment.class);
        TestKit.waitFor(() -> rows(invites) == 2);
        // Each invitation row shows the label followed by the inviter's nickname from the user
        // table.
        assertEquals("邀请人：" + row("user", "id", other).get("nickname").getAsString(),
                ((android.widget.TextView) item(invites, 0).findViewById(R.id.nickname)).getText().toString());
        invites.performItemClick(null, 0, 0); // newest first: "拒绝"
        // Declining sets the row status and must not add the user to the event's organizers.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        TestKit.waitFor(() -> "已拒绝".equals(status(invites, 0)));
        assertFalse(staff(no, me));
        // Accepting the other invitation must add an organizers row for this user and event.
        invites.performItemClick(null, 1, 0);
        confirm(DialogInterface.BUTTON_POSITIVE);
        TestKit.waitFor(() -> "已同意".equals(status(invites, 1)));
        assertTrue(staff(yes, me));
    }

    static String status(ListView list, int position) {
        // Reads the status label of a freshly built row at the given position.
        return ((android.widget.TextView) item(list, position).findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void reviewSignUps() {
        int me = TestKit.loggedIn(), good = user(), bad = user();
        int ev = event(me, "审核" + me, 1, "北京市").get("id").getAsInt();
        check(ev, good, 1);
        check(ev, bad, 1);
        CameraManApplyActivity a = Robolectric.buildActivity(CameraManApplyActivity.class, extras("activeId", ev)).setup().get();
        ListView list = a.findViewById(R.id.listview);
        TestKit.waitFor(() -> rows(list) == 2);
        item(list, 0).findViewById(R.id.refuse).performClick(); // newest first: bad
        confirm(DialogInterface.BUTTON_POSITIVE);
        // A refused sign-up is left in the check table with status "3" instead of being deleted.
        TestKit.waitFor(() -> "3".equals(row("check", "userId", bad).get("status").getAsString()));
        item(list, 1).findViewById(R.id.agree).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        TestKit.waitFor(() -> staff(ev, good));
        // The refused user must not gain an organizers row.
        assertFalse(staff(ev, bad));

        CameraManActivity staff = Robolectric.buildActivity(CameraManActivity.class, extras("activeId", ev)).setup().get();
        ListView members = staff.findViewById(R.id.listview);
        // One row on the staff screen, the approved user.
        TestKit.waitFor(() -> rows(members) == 1);
    }

    /**
     * Uploads one picture by posting a hand-built multipart/form-data body straight to the
     * backend, without going through the app. There are three text parts, then a file part whose
     * content is the four bytes of "jpeg". Each part opens with "--" plus the boundary, and the
     * body closes with "--boundary--".
     */
    static void upload(int activity, int user) throws Exception {
        String b = "----wb";
        // The backend.url system property must hold the server's base URL; without it the string
        // starts with "null" and new URL throws MalformedURLException.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("backend.url") + "/picture/uploadPicture").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        StringBuilder s = new StringBuilder();
        for (String[] f : new String[][]{{"activityId", "" + activity}, {"userId", "" + user}, {"type", "1"}})
            s.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(f[0]).append("\"\r\n\r\n").append(f[1]).append("\r\n");
        s.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\nContent-Type: image/jpeg\r\n\r\njpeg\r\n--").append(b).append("--\r\n");
        try (OutputStream out = c.getOutputStream()) {
            out.write(s.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Anything other than HTTP 200 fails the calling test.
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void memberPhotosPageThroughAFailure() throws Exception {
        int me = TestKit.loggedIn();
        int ev = event(me, "照片" + me, 1, "北京市").get("id").getAsInt();
        for (int i = 0; i < 65; i++) upload(ev, me);
        Bundle b = new Bundle();
        b.putInt("activeId", ev);
        // Gson builds the person from JSON holding only userId, so every other field keeps its
        // default value.
        b.putSerializable("item", new com.google.gson.Gson().fromJson("{\"userId\":" + me + "}", ActivePersion.class));
        ActivePhotoByPersonActivity photos = Robolectric.buildActivity(ActivePhotoByPersonActivity.class, new Intent().putExtras(b)).setup().get();
        GridView grid = photos.findViewById(R.id.gridview);
        TestKit.waitFor(() -> AlbumPhotosTest.count(grid) == 32);
        TestKit.pagesThroughFailure(grid, () -> AlbumPhotosTest.count(grid), 32, 65, "/picture/findAllPictureByUserIdAndActivityId",
                photos.findViewById(R.id.emptyView), o -> ((ActiveImg) o).getId());
    }

    @Test
    public void staffList() throws Exception {
        int me = TestKit.loggedIn(), member = user(), gone = user();
        String phone = TestKit.newPhone();
        int invited = TestKit.register(phone, "123456").get("id").getAsInt();
        int ev = event(me, "人员" + me, 1, "北京市").get("id").getAsInt();
        // Accepting through /message/isAgree with the check row's id turns the invitation into
        // staff.
        Backend.call("/message/isAgree", "id", check(ev, member, 2).get("id").getAsString());
        Backend.call("/message/isAgree", "id", check(ev, gone, 2).get("id").getAsString());
        upload(ev, member);
        CameraManActivity a = Robolectric.buildActivity(CameraManActivity.class, extras("activeId", ev)).setup().get();
        ListView list = a.findViewById(R.id.listview);
        TestKit.waitFor(() -> rows(list) == 2);
        // The first row's count shows the single picture uploaded by that member.
        assertEquals("1", ((android.widget.TextView) item(list, 0).findViewById(R.id.count)).getText().toString());

        item(list, 0).findViewById(R.id.call).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // The call button only opens the dialer with ACTION_DIAL; it does not place a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());

        // a member's row opens their uploads; a photo opens the preview
        item(list, 0).findViewById(R.id.container).performClick();
        ActivePhotoByPersonActivity photos = TestKit.next(a, ActivePhotoByPersonActivity.class);
        GridView grid = photos.findViewById(R.id.gridview);
        // The activity's private mListDatas list is read by reflection, to wait until the one
        // uploaded photo has loaded.
        TestKit.waitFor(() -> ((java.util.List<?>) ReflectionHelpers.getField(photos, "mListDatas")).size() == 1);
        grid.performItemClick(null, 0, 0);
        // Tapping a photo starts the image-preview library's activity, which is checked by its
        // class name.
        assertEquals("cc.shinichi.library.view.ImagePreviewActivity", shadowOf(photos).getNextStartedActivity().getComponent().getClassName());

        item(list, 1).findViewById(R.id.delete).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        TestKit.waitFor(() -> rows(list) == 1);
        // Deleting the second row removes that user from the event's organizers.
        assertFalse(staff(ev, gone));

        // 邀请: find a user by phone and invite them
        idle();
        a.findViewById(R.id.add).performClick();
        SeachContactActivity search = TestKit.next(a, SeachContactActivity.class);
        EditText cell = search.findViewById(R.id.cellphone);
        cell.setText(phone);
        // The search runs through the keyboard's search action on the phone field.
        cell.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.listview);
        TestKit.waitFor(() -> rows(found) == 1);
        // On this screen the row's delete button sends the invitation.
        item(found, 0).findViewById(R.id.delete).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        // The search screen finishes itself once the invitation is saved. The new check row must
        // point at this event with type 2.
        TestKit.waitFor(search::isFinishing);
        JsonObject invite = row("check", "userId", invited);
        assertEquals(ev, invite.get("activityId").getAsInt());
        assertEquals(2, invite.get("type").getAsInt());
    }

    @Test
    public void inviteSearchRowDropsTheOldAvatar() {
        String[] users = ProfileTest.avatarAndNone();
        TestKit.loggedIn();
        // Delegates to the shared search-row avatar check, using an activeId extra of 1.
        ProfileTest.searchRowDropsTheOldAvatar(Robolectric.buildActivity(SeachContactActivity.class, extras("activeId", 1)).setup().get(), users);
    }

    @Test
    public void staffAndSignUpsPageThroughAFailure() {
        int me = TestKit.loggedIn();
        int ev = event(me, "人员" + me, 1, "北京市").get("id").getAsInt(), signed = event(me, "报名" + me, 1, "北京市").get("id").getAsInt();
        // Each new user is invited to one event and signed up to the other.
        for (int i = 0; i < 60; i++) {   // 策划师 (5) has no head count: 60 invited staff, 60 sign-ups
            int u = user();
            Backend.call("/organizersCheck/saveOrganizersCheck", "activityId", "" + ev, "userId", "" + u, "identityId", "5", "type", "2");
            Backend.call("/organizersCheck/saveOrganizersCheck", "activityId", "" + signed, "userId", "" + u, "identityId", "5", "type", "1");
        }
        // Accepts every check row of the staffed event, which turns the 60 invitations into 60
        // staff; the sign-ups on the other event stay pending.
        for (JsonElement e : Backend.call("/test/table", "name", "check").getAsJsonArray())
            if (e.getAsJsonObject().get("activityId").getAsInt() == ev)
                Backend.call("/message/isAgree", "id", e.getAsJsonObject().get("id").getAsString());

        CameraManActivity staff = Robolectric.buildActivity(CameraManActivity.class, extras("activeId", ev)).setup().get();
        ListView members = staff.findViewById(R.id.listview);
        // Both staff and sign-up lists load pages of 20, passed as the last argument to the paging
        // check.
        TestKit.waitFor(() -> rows(members) == 20);
        // The built row is passed as the clicked view; a single tap must start WebViewActivity.
        members.performItemClick(item(members, 0), 0, 0);   // one tap opens the member's page
        assertEquals(WebViewActivity.class.getName(), shadowOf(staff).getNextStartedActivity().getComponent().getClassName());
        TestKit.pagesThroughFailure(members, "/organizers/findOrganizersByActivityId", emptyView(members), p -> ((ActivePersion) p).getId(), 20);

        CameraManApplyActivity review = Robolectric.buildActivity(CameraManApplyActivity.class, extras("activeId", signed)).setup().get();
        ListView signUps = review.findViewById(R.id.listview);
        TestKit.waitFor(() -> rows(signUps) == 20);
        TestKit.pagesThroughFailure(signUps, "/organizersCheck/findOrganizersCheckByActivityId", emptyView(signUps), o -> ((Apply) o).getId(), 20);

        // the older 活动人员 screen's 报名待审核 tab
        CameraManMainActivity older = Robolectric.buildActivity(CameraManMainActivity.class, extras("activeId", signed)).setup().get();
        ((ViewPager) older.findViewById(R.id.viewPager)).setCurrentItem(1);
        ListView pending = page(older, CameraManApplyFragment.class);
        TestKit.waitFor(() -> rows(pending) == 20);
        // This tab loads from the same endpoint as CameraManApplyActivity and is paged the same
        // way.
        TestKit.pagesThroughFailure(pending, "/organizersCheck/findOrganizersCheckByActivityId", emptyView(pending), o -> ((Apply) o).getId(), 20);
    }

    @Test
    public void rateStaff() {
        int me = TestKit.loggedIn(), member = user();
        int ev = event(me, "评价" + me, 1, "北京市").get("id").getAsInt();
        Backend.call("/message/isAgree", "id", check(ev, member, 2).get("id").getAsString());
        EvaluateActivity a = Robolectric.buildActivity(EvaluateActivity.class, extras("activeId", ev)).setup().get();
        ListView list = a.findViewById(R.id.listview);
        TestKit.waitFor(() -> rows(list) == 1);
        item(list, 0).findViewById(R.id.evaluate).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.confirm).performClick();
        assertEquals("请选择您给的评价等级", ShadowToast.getTextOfLatestToast());
        ((RadioButton) ((android.widget.RadioGroup) d.findViewById(R.id.rg_evaluate)).getChildAt(2)).setChecked(true);
        d.findViewById(R.id.confirm).performClick();
        // The organizers row gains an evaluate field only once the rating is saved.
        TestKit.waitFor(() -> row("organizers", "userId", member).has("evaluate"));
        assertEquals("3", row("organizers", "userId", member).get("evaluate").getAsString());
    }

    @Test
    public void promote() {
        int me = TestKit.loggedIn();
        int ev = event(me, "推广" + me, 1, "北京市").get("id").getAsInt();
        ActiveSpreadActivity a = Robolectric.buildActivity(ActiveSpreadActivity.class, extras("activeId", ev)).setup().get();
        // Drains startup work and re-enables the debouncer before the first checkbox click.
        idle();
        CheckBox market = a.findViewById(R.id.cb_cloud_market), personal = a.findViewById(R.id.cb_personal);
        market.performClick();
        TestKit.waitFor(() -> row("activity", "id", ev).get("generalize").getAsInt() == 1);
        personal.performClick();
        TestKit.waitFor(() -> row("activity", "id", ev).get("privateGeneralize").getAsInt() == 1);
        market.performClick();
        TestKit.waitFor(() -> row("activity", "id", ev).get("generalize").getAsInt() == 0);
    }

    @Test
    public void navigate() {
        Intent in = new Intent().putExtra("addr", "北京市,一号路");
        MapSelectActivity a = Robolectric.buildActivity(MapSelectActivity.class, in).setup().get();
        a.findViewById(R.id.amap).performClick();
        assertEquals("您尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        // Re-enables clicks between the two buttons, which would otherwise be debounced.
        idle();
        a.findViewById(R.id.baidu).performClick();
        assertEquals("您尚未安装百度地图", ShadowToast.getTextOfLatestToast());
        // With neither map app installed, no activity is started.
        assertNull(shadowOf(a).getNextStartedActivity());

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Registering the package with the shadow package manager makes the app treat that map app
        // as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        idle();
        a.findViewById(R.id.baidu).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", map.getPackage());
        // The comma is dropped, so "北京市,一号路" becomes the address query "北京市一号路". The screen also
        // finishes after launching the map app.
        assertEquals("北京市一号路", map.getData().getQueryParameter("address"));
        assertTrue(a.isFinishing());
    }
}
