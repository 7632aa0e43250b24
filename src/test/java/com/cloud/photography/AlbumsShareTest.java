/*
 * Robolectric tests for personal albums, sharing to WeChat, the cloud market lists and the album
 * page's file chooser. Each test creates its data with Backend.call, drives real activities and
 * fragments by clicking their views, and checks both the screens and the backend tables that rows
 * reads back. Most tests begin with TestKit.loggedIn, whose returned user id scopes the created
 * rows. The helpers wait through waitFor rather than assuming the UI is already settled.
 * clearStarted is called before a click so the next started intent can only come from that click.
 */
package com.cloud.photography;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cloud.photography.app.activity.active.ActiveActivity;
import com.cloud.photography.app.activity.active.ShareActivity;
import com.cloud.photography.app.activity.main.MainActivity;
import com.cloud.photography.app.activity.main.UploadPicturesActivity;
import com.cloud.photography.app.activity.user.AddPersonalAlbumActivity;
import com.cloud.photography.app.activity.user.BuyMemberActivity;
import com.cloud.photography.app.activity.user.PersonalAlbumActivity;
import com.cloud.photography.app.base.webview.WebViewActivity;
import com.cloud.photography.app.fragment.active.CreateFragment;
import com.cloud.photography.app.fragment.main.CloudMarketFragment;
import com.cloud.photography.app.fragment.main.CloudMarketNewFragment;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.CloudMarket;
import com.cloud.photography.app.modle.EventbusBean;
import com.cloud.photography.app.modle.UploadImg;
import com.cloud.photography.camera.PhotoXcenderNewActivity;
import com.cloud.photography.wxapi.WechatShareModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import backend.Backend;

import static com.cloud.photography.TestKit.loggedIn;
import static com.cloud.photography.TestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumsShareTest {

    /**
     * Fetches the whole table and keeps the rows whose field, read as a string, equals
     * String.valueOf(value), so an int id 5 matches a stored "5". Every row must carry the key,
     * since a missing field gives null before getAsString.
     */
    private static JsonArray rows(String table, String key, Object value) {
        JsonArray out = new JsonArray();
        for (JsonElement r : Backend.call("/test/table", "name", table).getAsJsonArray())
            if (r.getAsJsonObject().get(key).getAsString().equals(String.valueOf(value))) out.add(r);
        return out;
    }

    /** Waits for the activity to start another and starts that one. */
    private static <T extends Activity> T opened(Activity from, Class<T> expected) {
        // peekNextStartedActivity only looks and leaves the intent queued, so TestKit.next can
        // still take it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return TestKit.next(from, expected);
    }

    /**
     * Empty loop body: getNextStartedActivity removes one queued intent per call, so this drains
     * launches left over from setup.
     */
    private static void clearStarted(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
    }

    /**
     * Resetting first stops a toast left over from an earlier step with the same text from
     * satisfying the wait. Only the latest toast is compared.
     */
    private static void toast(Runnable click, String text) {
        ShadowToast.reset();
        click.run();
        shadowOf(android.os.Looper.getMainLooper()).idle();   // ButterKnife lets the next click through after this
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits until the newest dialog is showing before pressing it. A dialog that is not an
     * AlertDialog fails at the cast.
     */
    private static void confirmLatestDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * A ListView makes child views only for laid-out rows, so the wait covers rows the adapter has
     * but the view has not built. The index counts visible children, not adapter positions.
     */
    private static View row(ListView list, int i) {
        waitFor(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    /**
     * Returns the first attached fragment of the type. The test fails when none is attached.
     */
    private static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * A blank 40x40 PNG in a temp file, used wherever a picked image file is needed.
     */
    private static File png() throws Exception {
        File f = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** A camera-sized photo, far over the 64 KB WeChat takes as a share thumbnail. */
    private static byte[] photo() throws Exception {
        // Random pixels keep JPEG from shrinking the image. Seed 1 makes the bytes the same on
        // every run: 800 x 600 = 480,000 pixels.
        BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        Random noise = new Random(1);
        for (int y = 0; y < 600; y++)
            for (int x = 0; x < 800; x++) img.setRGB(x, y, noise.nextInt());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        assertTrue(out.size() > 64 * 1024);
        return out.toByteArray();
    }

    /**
     * Gives the user member level 1 with an expiry far ahead, through the backend's test endpoint.
     */
    private static void makeMember(int id) {
        Backend.call("/test/user", "userId", String.valueOf(id), "memberLevel", "1", "expirationDate", "2099-12-31 23:59:59");
    }

    @Test
    public void personalAlbumsForMembers() throws Exception {
        // One user follows the whole path: refused as a non-member, made a member, then creating
        // an album, uploading into it and deleting it.
        int id = loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clearStarted(main);
        // a non-member is told and sent to buy membership
        main.findViewById(R.id.personal_album).performClick();
        // Waits for an AlertDialog carrying exactly this message, so another dialog shown first
        // does not count.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && "只有会员才能使用个人相册".equals(
                String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        confirmLatestDialog();
        opened(main, BuyMemberActivity.class);

        // With membership, the same button opens the album list directly, with no dialog.
        makeMember(id);
        main.findViewById(R.id.personal_album).performClick();
        PersonalAlbumActivity albums = opened(main, PersonalAlbumActivity.class);
        albums.findViewById(R.id.right_btn).performClick();
        AddPersonalAlbumActivity add = opened(albums, AddPersonalAlbumActivity.class);
        View save = add.findViewById(R.id.save);
        // The three toasts come in this order, and each check is reached only after the field
        // before it is filled.
        toast(save::performClick, "请输入相册名称");
        ((EditText) add.findViewById(R.id.name)).setText("毕业照");
        toast(save::performClick, "请输入相册简介");
        ((EditText) add.findViewById(R.id.tv_intro)).setText("2026届");
        toast(save::performClick, "请上传宣传封面");
        add.findViewById(R.id.cl_cover_img).performClick();
        // Tapping the cover starts a GET_CONTENT request for result, and receiveResult hands it
        // the temp PNG as if picked.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
        // Save is pressed only after the upload view is hidden, so it does not run ahead of
        // handling the picked cover.
        waitFor(() -> add.findViewById(R.id.upload).getVisibility() == View.GONE);
        save.performClick();
        waitFor(add::isFinishing);
        // get(0) relies on this being the user's only album.
        JsonObject album = rows("album", "userId", id).get(0).getAsJsonObject();
        assertEquals("2026届", album.get("particulars").getAsString());
        assertTrue(album.get("cover").getAsString().length() > 0);

        // the list reloads; upload photos into the album
        ListView list = albums.findViewById(R.id.listview);
        // The adapter counts one more entry than there are albums: 2 here for one album, 1 after
        // the delete.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("毕业照", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        row(list, 0).findViewById(R.id.upload).performClick();
        Intent upload = shadowOf(albums).getNextStartedActivity();
        assertEquals(PhotoXcenderNewActivity.class.getName(), upload.getComponent().getClassName());
        assertTrue(upload.getBooleanExtra("is_personal", false));
        // The album travels as an Active, and its id becomes activeId for the upload screen.
        Active target = (Active) upload.getSerializableExtra("item");
        // the phone tab's picker hands its choice on like this (issue 7's screens)
        UploadImg img = new UploadImg();
        img.setFilePath(png().getPath());
        ArrayList<UploadImg> imgs = new ArrayList<>();
        imgs.add(img);
        // Builds the intent the upload screen receives from the picker: one image, the album id
        // and the personal flag.
        Intent send = new Intent(RuntimeEnvironment.getApplication(), UploadPicturesActivity.class)
                .putParcelableArrayListExtra("upload_img", imgs).putExtra("activeId", target.getId()).putExtra("is_personal", true);
        Robolectric.buildActivity(UploadPicturesActivity.class, send).setup();
        // Succeeds once exactly one photo row exists under the new album's id.
        waitFor(() -> rows("photo", "albumId", album.get("id").getAsInt()).size() == 1);

        // delete
        row(list, 0).findViewById(R.id.delete).performClick();
        // The confirm press is the click, so the toast is checked right after confirming the
        // delete dialog.
        toast(AlbumsShareTest::confirmLatestDialog, "删除成功");
        assertEquals(0, rows("album", "userId", id).size());
        waitFor(() -> list.getAdapter().getCount() == 1);
    }

    /**
     * Until a WeChat package is installed in the shadow package manager, tapping the share button
     * only shows this toast.
     */
    private static void shareNotInstalled(WechatShareModel model) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("wechat_share", model);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, i).setup().get();
        toast(share.findViewById(R.id.share_friend)::performClick, "您还未安装微信客户端");
    }

    @Test
    public void shareAlbums() throws Exception {
        int id = loggedIn();
        makeMember(id);
        // an event album, from 约单
        JsonObject active = Backend.call("/activity/createActivity", "userId", String.valueOf(id), "name", "婚礼跟拍", "typeId", "1",
                "startTime", "2090-01-01 10:00:00", "endTime", "2090-01-02 10:00:00", "site", "杭州").getAsJsonObject();
        ActiveActivity events = Robolectric.buildActivity(ActiveActivity.class).setup().get();
        ((ViewPager) events.findViewById(R.id.viewPager)).setCurrentItem(1);
        ListView list = fragment(events, CreateFragment.class).getView().findViewById(R.id.listview);
        // Count 2 means the one created event plus the extra adapter entry.
        waitFor(() -> list.getAdapter().getCount() == 2);
        row(list, 0).findViewById(R.id.share).performClick();
        Intent share = shadowOf(events).getNextStartedActivity();
        WechatShareModel model = (WechatShareModel) share.getSerializableExtra("wechat_share");
        assertEquals("婚礼跟拍", model.getTitle());
        // The event's share link is the albumQR value the backend returned on creation.
        assertEquals(active.get("albumQR").getAsString(), model.getUrl());
        shareNotInstalled(model);

        // a personal album, from its page
        Backend.call("/photoAlbum/savePhotoAlbum", "userId", String.valueOf(id), "name", "旅行", "particulars", "海边",
                "cover", Backend.upload("/photoAlbum/coverUpload", "cover.jpg", photo()).getAsString());
        PersonalAlbumActivity albums = Robolectric.buildActivity(PersonalAlbumActivity.class).setup().get();
        ListView albumList = albums.findViewById(R.id.listview);
        waitFor(() -> albumList.getAdapter().getCount() == 2);
        albumList.performItemClick(row(albumList, 0), 0, 0);
        WebViewActivity page = opened(albums, WebViewActivity.class);
        page.findViewById(R.id.right_btn).performClick();
        model = (WechatShareModel) shadowOf(page).getNextStartedActivity().getSerializableExtra("wechat_share");
        assertEquals("旅行", model.getTitle());
        assertEquals("海边", model.getDescription());
        assertNotNull(model.getThumbData());
        // The link ends with the album's backend id, read from the album table.
        assertTrue(model.getUrl().endsWith("myPhotoPage.html?albumId=" + rows("album", "userId", id).get(0).getAsJsonObject().get("id").getAsString()));
        shareNotInstalled(model);

        // with WeChat installed the SDK hands the web-page message over to it
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new android.content.pm.ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("3082")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("wechat_share", model);
        ShareActivity toWx = Robolectric.buildActivity(ShareActivity.class, i).setup().get();
        toWx.findViewById(R.id.share_timeline).performClick();
        // The SDK's message arrives as the next started intent, with its title, page URL and
        // thumbnail under the SDK's extra keys.
        Intent sent = shadowOf(toWx).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("旅行", sent.getStringExtra("_wxobject_title"));
        assertEquals(model.getUrl(), sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertNotNull(sent.getByteArrayExtra("_wxobject_thumbdata"));
        // Once the message is handed over, the share screen closes itself.
        assertTrue(toWx.isFinishing());
    }

    @Test
    public void cloudMarket() throws Exception {
        int id = loggedIn();
        String[] ids = new String[3];
        // Each entry holds a name, a city and a label. Only the Suzhou wedding has label 1 in
        // Suzhou, which the label filter later relies on.
        String[][] made = {{"苏州园林婚礼", "苏州", "1"}, {"苏州年会", "苏州", "4"}, {"杭州婚礼", "杭州", "1"}};
        for (int i = 0; i < 3; i++) {
            ids[i] = Backend.call("/activity/createActivity", "userId", String.valueOf(id), "name", made[i][0], "typeId", "1",
                    "startTime", "2020-01-01 10:00:00", "endTime", "2020-01-02 10:00:00", "site", made[i][1], "label", made[i][2])
                    .getAsJsonObject().get("id").getAsString();
        }
        // promoted in order 2, 1, 3: by newest promotion 园林 comes before 年会 (sort 1); equal visits keep newest events first (sort 2)
        for (int i : new int[]{1, 0, 2}) {
            // Promotes the event with num 0 and type 1.
            Backend.call("/activity/generalizeFunction", "activityId", ids[i], "num", "0", "type", "1");
            // The sleep puts consecutive promotions in different seconds, so their promotion times
            // differ.
            Thread.sleep(1100);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        CloudMarketNewFragment market = fragment(main, CloudMarketNewFragment.class);
        View root = market.getView();
        ListView list = root.findViewById(R.id.listview);
        // another city from the picker loads its promoted albums
        root.findViewById(R.id.location_addr).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < picker.getListView().getAdapter().getCount(); i++)
            if ("苏州".equals(picker.getListView().getAdapter().getItem(i))) shadowOf(picker).clickOnItem(i);
        // 2 + 1 means two Suzhou events plus the extra adapter entry.
        waitFor(() -> list.getAdapter().getCount() == 2 + 1);
        assertEquals("苏州", ((TextView) root.findViewById(R.id.location_addr)).getText().toString());
        assertEquals("苏州园林婚礼", title(list, 0));

        // sort menu: by visits
        root.findViewById(R.id.tv_sort).performClick();
        // The sort choices live in a popup. Checking the second radio button selects sort by
        // visits.
        RadioGroup sort = latestPopup().getContentView().findViewById(R.id.rg_sort);
        ((RadioButton) sort.getChildAt(1)).setChecked(true);
        waitFor(() -> "苏州年会".equals(title(list, 0)));

        // label filter from the search dialog: 婚礼 only
        root.findViewById(R.id.search).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.flowLayout) != null);
        Dialog search = ShadowDialog.getLatestDialog();
        com.zhy.view.flowlayout.TagFlowLayout labels = search.findViewById(R.id.flowLayout);
        // The first tag in the flow layout is taken as the wedding label. Pressing OK applies it,
        // leaving one event plus the extra entry.
        labels.getChildAt(0).performClick();
        ((AlertDialog) search).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1 + 1);
        assertEquals("苏州园林婚礼", title(list, 0));

        // a row opens the album page
        clearStarted(main);
        list.performItemClick(row(list, 0), 0, 0);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL ends with the first event's id.
        assertTrue(page.getStringExtra("url").endsWith("activityId=" + ids[0]));
        // an entry whose album QR never came has no address, as with its other links
        assertNull(new CloudMarket().getAlbumQR());
    }

    /** Thirty events of this type in the city, each promoted to the cloud market. */
    private static void promoted(int owner, String city, int type) {
        // Names read city, then type, then index: city "集市7" with type 1 gives "集市71-0" up to
        // "集市71-29". All 30 events are promoted.
        for (int i = 0; i < 30; i++) {
            String a = Backend.call("/activity/createActivity", "userId", String.valueOf(owner), "name", city + type + "-" + i,
                    "typeId", String.valueOf(type), "startTime", "2020-01-01 10:00:00", "endTime", "2020-01-02 10:00:00",
                    "site", city, "label", "1").getAsJsonObject().get("id").getAsString();
            Backend.call("/activity/generalizeFunction", "activityId", a, "num", "0", "type", "1");
        }
    }

    @Test
    public void cloudMarketPagesThroughFailures() {
        int id = loggedIn();
        // The city name includes the user id, so these 30 events do not mix with other tests'
        // data.
        String city = "集市" + id;
        promoted(id, city, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        View root = fragment(main, CloudMarketNewFragment.class).getView();
        ListView list = root.findViewById(R.id.listview);
        // the location service finds no city: a pull stops its spinner at once
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        waitFor(() -> main.getString(R.string.location_fail).equals(((TextView) root.findViewById(R.id.location_addr)).getText().toString()));
        TestKit.pull(list);
        assertFalse(((SwipeRefreshLayout) list.getParent()).isRefreshing());
        // Posting a location event supplies the city. The first page then shows 10 of the 30 rows.
        EventBus.getDefault().post(new EventbusBean("location", city));
        waitFor(() -> EventsTest.rows(list) == 10);
        String path = "/activity/findAllGeneralizeActivityByCityAndType";
        TestKit.pagesThroughFailure(list, path, ManageEventsTest.emptyView(list), o -> ((CloudMarket) o).getName());
        // the page that came last left the list where the user was
        list.layout(0, 0, list.getWidth(), list.getHeight());
        assertTrue(list.getFirstVisiblePosition() > 0);
        TestKit.refreshFailsThenPages(list, path);
    }

    @Test
    public void olderMarketListsPageThroughFailures() {
        int id = loggedIn();
        String city = "旧集市" + id;
        promoted(id, city, 1);
        promoted(id, city, 2);
        String path = "/activity/findAllGeneralizeActivityByCityAndType";
        // For each city value, including the empty one, a fresh host gets its own fragment
        // instance.
        for (String at : new String[]{city, ""}) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // commitNow attaches the fragment at once, so its pager exists before the next line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CloudMarketFragment.getInstance(at)).commitNow();
            for (int i = 0; i < 2; i++) {
                ((ViewPager) host.findViewById(R.id.viewPager)).setCurrentItem(i);
                ListView list = EventsTest.page(host, i);
                // With no city, only the pull is checked, and paging is skipped for that page.
                if (at.isEmpty()) {
                    // no city: a pull stops its spinner at once
                    TestKit.pull(list);
                    assertFalse(((SwipeRefreshLayout) list.getParent()).isRefreshing());
                    continue;
                }
                waitFor(() -> EventsTest.rows(list) == 10);
                TestKit.pagesThroughFailure(list, path, ManageEventsTest.emptyView(list), o -> ((CloudMarket) o).getName());
                TestKit.refreshFailsThenPages(list, path);
            }
        }
    }

    @Test
    public void albumPageGetsThePickedImage() throws Exception {
        // No network page is needed, because the test calls the WebChromeClient's file chooser
        // directly.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "http://localhost/myPhotoPage.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        WebView view = page.findViewById(R.id.webview);
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // Each list collects what one file-chooser callback receives, so its size counts
        // deliveries.
        List<Uri[]> first = new ArrayList<>(), second = new ArrayList<>(), third = new ArrayList<>();
        chrome.onShowFileChooser(view, first::add, null);
        // the page asks again before the first chooser answered: the first ask ends empty
        chrome.onShowFileChooser(view, second::add, null);
        assertEquals(1, first.size());
        assertNull(first.get(0));
        // A single chooser was started for result, by the second ask.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        Uri image = Uri.fromFile(png());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        // An OK result delivers the picked URI to the most recent callback as a one-element array.
        assertArrayEquals(new Uri[]{image}, second.get(0));
        chrome.onShowFileChooser(view, third::add, null);
        // A cancelled result delivers null to the waiting callback once.
        shadowOf(page).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(1, third.size());
        assertNull(third.get(0));
    }

    /**
     * Reads an entry's name from the adapter, not from the row view, so it works for rows not yet
     * laid out.
     */
    private static String title(ListView list, int i) {
        Object item = list.getAdapter().getItem(i);
        return ((com.cloud.photography.app.modle.CloudMarket) item).getName();
    }

    /**
     * Robolectric's application shadow records the most recently shown PopupWindow, such as the
     * sort menu.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
