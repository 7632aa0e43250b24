package com.cloud.photography;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.photography.app.activity.user.AboutUsActivity;
import com.cloud.photography.app.activity.user.AddContactActivity;
import com.cloud.photography.app.activity.user.AddContactNewActivity;
import com.cloud.photography.app.activity.user.CommonActivePeopleActivity;
import com.cloud.photography.app.activity.user.AddServiceActivity;
import com.cloud.photography.app.activity.user.CommonActivePeopleNewActivity;
import com.cloud.photography.app.activity.user.ConsultServiceActivity;
import com.cloud.photography.app.activity.user.MyServiceActivity;
import com.cloud.photography.app.activity.user.PersonalCardActivity;
import com.cloud.photography.app.activity.user.UserInfoActivity;
import com.cloud.photography.app.base.webview.WebViewActivity;
import com.cloud.photography.app.fragment.main.UserFragment;
import com.cloud.photography.app.modle.MyService;
import com.cloud.photography.app.modle.UserInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.Backend;

import static com.cloud.photography.TestKit.loggedIn;
import static com.cloud.photography.TestKit.next;
import static com.cloud.photography.TestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static JsonObject user(int id) {
        for (com.google.gson.JsonElement e : Backend.call("/test/table", "name", "user").getAsJsonArray())
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray rows(String table, String key, int value) {
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement e : Backend.call("/test/table", "name", table).getAsJsonArray())
            if (e.getAsJsonObject().get(key).getAsInt() == value) out.add(e);
        return out;
    }

    /** Answers the picker the activity started last with a file:// picture. */
    private static void pick(Activity activity) throws IOException {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File f = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks with the main looper idled around it (ButterKnife ignores a click until its re-enable runs). */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static UserFragment userTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserFragment f = UserFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    @Test
    public void editProfile() throws IOException {
        int id = loggedIn();
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        EditText nickname = a.findViewById(R.id.nickname);
        waitFor(() -> text(a, R.id.user_role).length() > 0);
        nickname.setText(" ");
        click(a.findViewById(R.id.right_btn));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        nickname.setText("小王");
        ((EditText) a.findViewById(R.id.sign)).setText("拍好每一张");
        ((EditText) a.findViewById(R.id.team_name)).setText("光影团队");
        ((EditText) a.findViewById(R.id.team_intro)).setText("婚礼跟拍");
        ((EditText) a.findViewById(R.id.wechat)).setText("wx_wang");
        click(a.findViewById(R.id.address));
        confirm();
        assertEquals("北京市,北京市,东城区", text(a, R.id.address));
        click(a.findViewById(R.id.right_btn));
        waitFor(() -> "小王".equals(user(id).get("nickname").getAsString()));
        JsonObject u = user(id);
        assertEquals("拍好每一张", u.get("signature").getAsString());
        assertEquals("北京市,北京市,东城区", u.get("residence").getAsString());
        assertEquals("光影团队", u.get("brandName").getAsString());
        assertEquals("婚礼跟拍", u.get("brandBrief").getAsString());
        assertEquals("wx_wang", u.get("wechat").getAsString());
        waitFor(() -> "wx_wang".equals(new UserInfo().findById(String.valueOf(id)).getWechat()));

        SimpleDraweeView avatar = a.findViewById(R.id.avatar);
        assertNull(avatar.getController());
        click(a.findViewById(R.id.avatar_rela));
        pick(a);
        waitFor(() -> avatar.getController() != null);
        click(a.findViewById(R.id.rl_wechat_qr));
        pick(a);
        waitFor(() -> user(id).has("wechatQR") && !user(id).get("wechatQR").getAsString().isEmpty());
        assertFalse(user(id).get("avatar").getAsString().isEmpty());

        click(a.findViewById(R.id.personal_card));
        PersonalCardActivity card = next(a, PersonalCardActivity.class);
        assertEquals("小王", text(card, R.id.nickname));
        assertEquals(u.get("account").getAsString(), text(card, R.id.phone));

        Backend.call("/test/user", "userId", String.valueOf(id), "memberLevel", "1",
                "expirationDate", "2030-01-01 00:00:00");
        UserFragment tab = userTab();
        View v = tab.getView();
        waitFor(() -> "小王".equals(((TextView) v.findViewById(R.id.username)).getText().toString()));
        assertEquals(u.get("account").getAsString(), ((TextView) v.findViewById(R.id.phone)).getText().toString());
        assertEquals("2030-01-01 00:00:00", ((TextView) v.findViewById(R.id.member_time)).getText().toString());
        assertNotNull(((SimpleDraweeView) v.findViewById(R.id.avatar)).getController());
    }

    @Test
    public void userTabMembershipStates() {
        int id = loggedIn();
        View v = userTab().getView();
        waitFor(() -> ((TextView) v.findViewById(R.id.phone)).length() > 0);
        assertEquals(View.VISIBLE, v.findViewById(R.id.iv_buy_member).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_member).getVisibility());

        Backend.call("/test/user", "userId", String.valueOf(id), "identityName", "新娘", "memberLevel", "1",
                "expirationDate", "2030-01-01 00:00:00");
        View bride = userTab().getView();
        waitFor(() -> ((TextView) bride.findViewById(R.id.phone)).length() > 0);
        assertEquals(View.GONE, bride.findViewById(R.id.iv_buy_member).getVisibility());
        assertEquals(View.GONE, bride.findViewById(R.id.ll_member).getVisibility());
    }

    @Test
    public void aboutAndUpdate() {
        loggedIn();
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("V1.0", text(a, R.id.version_name));
        waitFor(() -> text(a, R.id.tv_intro).startsWith("云摄影为摄影师"));
        click(a.findViewById(R.id.version_update));
        waitFor(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        Backend.call("/test/version", "versionCode", "2", "versionName", "2.0");
        try {
        click(a.findViewById(R.id.version_update));
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(offer.isShowing());
            assertEquals("立即升级", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            assertTrue(shadowOf(offer).getTitle().toString().contains("2.0"));
        } finally {
            Backend.call("/test/version", "versionCode", "1", "versionName", "1.0");
        }
    }

    @Test
    public void customerService() {
        loggedIn();
        UserFragment tab = userTab();
        click(tab.getView().findViewById(R.id.consult_service));
        Activity host = tab.getActivity();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        ConsultServiceActivity c = next(host, ConsultServiceActivity.class);
        assertEquals("cloudphoto_kf", text(c, R.id.consult_wechat));
        click(c.findViewById(R.id.consult_tel));
        Intent dial = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    @Test
    public void followContacts() {
        String phone = TestKit.newPhone();
        int other = TestKit.register(phone, "123456").get("id").getAsInt();
        int me = loggedIn();
        CommonActivePeopleNewActivity list = Robolectric.buildActivity(CommonActivePeopleNewActivity.class).setup().get();
        click(list.findViewById(R.id.right_btn));
        AddContactNewActivity add = next(list, AddContactNewActivity.class);
        EditText cell = add.findViewById(R.id.cellphone);
        cell.setText(phone);
        cell.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = add.findViewById(R.id.listview);
        waitFor(() -> found.getAdapter().getCount() > 1);
        click(found.getAdapter().getView(0, null, found).findViewById(R.id.delete));
        waitFor(add::isFinishing);
        assertEquals(1, rows("contacts", "userId", me).size());

        ListView people = list.findViewById(R.id.listview);
        waitFor(() -> people.getAdapter().getCount() > 1);
        View row = people.getAdapter().getView(0, null, people);
        assertEquals(phone, ((TextView) row.findViewById(R.id.cellphone)).getText().toString());
        people.performItemClick(row, 0, 0);
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().getString("url").endsWith("userId=" + other));

        click(row.findViewById(R.id.delete));
        assertEquals(1, rows("contacts", "userId", me).size());
        confirm();
        waitFor(() -> rows("contacts", "userId", me).size() == 0);
        waitFor(() -> people.getAdapter().getCount() == 1);
    }

    /** Two new users, one with an avatar (first phone) and one without (second); their ids follow the phones. */
    static String[] avatarAndNone() {
        String with = TestKit.newPhone(), without = TestKit.newPhone();
        String withId = TestKit.register(with, "123456").get("id").getAsString();
        Backend.call("/test/user", "userId", withId, "avatar", System.getProperty("backend.url") + "/files/a.png");
        return new String[]{with, without, withId, TestKit.register(without, "123456").get("id").getAsString()};
    }

    /** Searches each phone on a search screen; the row that showed the first user's avatar shows none for the second. */
    static void searchRowDropsTheOldAvatar(Activity a, String[] users) {
        EditText cell = a.findViewById(R.id.cellphone);
        ListView found = a.findViewById(R.id.listview);
        View row = null;
        for (int i = 0; i < 2; i++) {
            String phone = users[i];
            cell.setText(phone);
            cell.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> phone.equals(((UserInfo) found.getAdapter().getItem(0)).getAccount()));
            row = found.getAdapter().getView(0, row, found);
            assertEquals(i == 0, ((SimpleDraweeView) row.findViewById(R.id.avatar)).getController() != null);
        }
    }

    @Test
    public void recycledContactRowsDropTheOldAvatar() {
        String[] users = avatarAndNone();
        int me = loggedIn();
        searchRowDropsTheOldAvatar(Robolectric.buildActivity(AddContactNewActivity.class).setup().get(), users);

        Backend.call("/contacts/saveContacts", "userId", "" + me, "contactsId", users[2]);
        Backend.call("/contacts/saveContacts", "userId", "" + me, "contactsId", users[3]);
        CommonActivePeopleNewActivity list = Robolectric.buildActivity(CommonActivePeopleNewActivity.class).setup().get();
        ListView people = list.findViewById(R.id.listview);
        waitFor(() -> EventsTest.rows(people) == 2);
        View row = people.getAdapter().getView(1, null, people);
        assertNotNull(((SimpleDraweeView) row.findViewById(R.id.avatar)).getController());
        assertNull(((SimpleDraweeView) people.getAdapter().getView(0, row, people).findViewById(R.id.avatar)).getController());
    }

    /** A failed next page keeps the 20 rows shown and comes at the next scroll; one page is asked at a time. */
    @Test
    public void followedContactsPageThroughAFailure() {
        int me = loggedIn();
        for (int i = 0; i < 40; i++)
            Backend.call("/contacts/saveContacts", "userId", "" + me, "contactsId", TestKit.register(TestKit.newPhone(), "123456").get("id").getAsString());
        CommonActivePeopleNewActivity a = Robolectric.buildActivity(CommonActivePeopleNewActivity.class).setup().get();
        ListView people = a.findViewById(R.id.listview);
        waitFor(() -> EventsTest.rows(people) == 20);
        TestKit.pagesThroughFailure(people, () -> EventsTest.rows(people), 20, 40, "/contacts/findAllContactsByUserId",
                a.findViewById(R.id.emptyView), o -> ((UserInfo) o).getId());
    }

    /** With no stored user, pulling the followed list to refresh stops the spinner and asks nothing. */
    @Test
    public void followedListRefreshWithoutAUser() {
        CommonActivePeopleNewActivity a = Robolectric.buildActivity(CommonActivePeopleNewActivity.class).setup().get();
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        a.onRefresh();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void olderContactScreensFollow() {
        String phone = TestKit.newPhone();
        int other = TestKit.register(phone, "123456").get("id").getAsInt();
        int me = loggedIn();
        CommonActivePeopleActivity tabs = Robolectric.buildActivity(CommonActivePeopleActivity.class).setup().get();
        for (int i = 0; i < 2; i++) {
            click(tabs.findViewById(R.id.right_btn));
            AddContactActivity add = next(tabs, AddContactActivity.class);
            EditText cell = add.findViewById(R.id.cellphone);
            cell.setText(phone);
            cell.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ListView found = add.findViewById(R.id.listview);
            waitFor(() -> found.getAdapter().getCount() > 1);
            click(found.getAdapter().getView(0, null, found).findViewById(R.id.delete));
            if (i == 0) waitFor(add::isFinishing);
            else waitFor(() -> "已关注该用户".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(1, rows("contacts", "userId", me).size());
        assertEquals(other, rows("contacts", "userId", me).get(0).getAsJsonObject().get("contactsId").getAsInt());
    }

    @Test
    public void servicePackages() throws IOException {
        int me = loggedIn();
        MyServiceActivity list = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
        click(list.findViewById(R.id.right_btn));
        AddServiceActivity add = next(list, AddServiceActivity.class);
        ((EditText) add.findViewById(R.id.service_name)).setText("婚礼全天");
        click(add.findViewById(R.id.save));
        assertEquals("请输入套餐原价", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.service_price)).setText("3000");
        ((EditText) add.findViewById(R.id.service_discount_price)).setText("2500");
        ((EditText) add.findViewById(R.id.service_content)).setText("两位摄影师");
        click(add.findViewById(R.id.save));
        assertEquals("请上传相关图片", ShadowToast.getTextOfLatestToast());
        click(add.findViewById(R.id.cl_service_img));
        pick(add);
        waitFor(() -> add.findViewById(R.id.upload).getVisibility() == View.GONE);
        click(add.findViewById(R.id.save));
        waitFor(add::isFinishing);
        JsonObject s = rows("service", "userId", me).get(0).getAsJsonObject();
        assertEquals("婚礼全天", s.get("name").getAsString());
        assertEquals("3000", s.get("money").getAsString());
        assertEquals("2500", s.get("price").getAsString());
        assertFalse(s.get("picture").getAsString().isEmpty());

        ListView services = list.findViewById(R.id.listview);
        waitFor(() -> services.getAdapter().getCount() > 1);
        click(services.getAdapter().getView(0, null, services).findViewById(R.id.delete));
        confirm();
        waitFor(() -> rows("service", "userId", me).size() == 0);
        waitFor(() -> services.getAdapter().getCount() == 1);
    }

    @Test
    public void servicePackagesPageThroughAFailure() {
        int me = loggedIn();
        for (int i = 0; i < 60; i++)
            Backend.call("/serviceDelivery/saveServiceDelivery", "userId", String.valueOf(me), "name", "套餐" + i, "money", "300", "price", "200");
        MyServiceActivity a = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> EventsTest.rows(list) == 20);
        TestKit.pagesThroughFailure(list, "/serviceDelivery/findServiceDeliveryByUserId", a.findViewById(R.id.emptyView), s -> ((MyService) s).getId(), 20);
    }
}
