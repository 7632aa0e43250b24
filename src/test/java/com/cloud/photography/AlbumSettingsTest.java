/*
 * Robolectric tests of an event's settings screens, from the settings hub and categories through
 * password, QR code, style, watermark and media uploads to bottom ads and the video setting. Each
 * test creates a fresh event for a newly logged-in organiser and opens the screen with the event
 * id as activeId. It then acts on views or dialogs and checks the outcome in the rows that Backend
 * returns from /test/table. The static helpers here are also used by AlbumPhotosTest.
 */
package com.cloud.photography;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.photography.app.activity.active.ActivePwdActivity;
import com.cloud.photography.app.activity.active.ActiveQrcodeActivity;
import com.cloud.photography.app.activity.active.ActiveSettingActivity;
import com.cloud.photography.app.activity.active.AddAdsActivity;
import com.cloud.photography.app.activity.active.AlbumAdsActivity;
import com.cloud.photography.app.activity.active.AlbumBannerActivity;
import com.cloud.photography.app.activity.active.AlbumBannerVideoActivity;
import com.cloud.photography.app.activity.active.AlbumKindActivity;
import com.cloud.photography.app.activity.active.AlbumLaunchActivity;
import com.cloud.photography.app.activity.active.AlbumStyleActivity;
import com.cloud.photography.app.activity.active.AlbumThumbActivity;
import com.cloud.photography.app.activity.active.AlbumWatermarkActivity;
import com.cloud.photography.kit.FileUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.Backend;

import static com.cloud.photography.TestKit.next;
import static com.cloud.photography.TestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumSettingsTest {

    /** A new event of a logged-in organiser; returns its id. */
    static int event() {
        int user = TestKit.loggedIn();
        return Backend.call("/activity/createActivity", "userId", String.valueOf(user), "name", "婚礼" + user, "typeId", "1",
                "startTime", "2020-01-01 10:00:00", "endTime", "2099-01-01 10:00:00").getAsJsonObject().get("id").getAsInt();
    }

    static <T extends Activity> T open(Class<T> screen, int event) {
        // Builds the screen through create, start and resume, with the event id as the int extra
        // activeId.
        return Robolectric.buildActivity(screen, new Intent().putExtra("activeId", event)).setup().get();
    }

    /**
     * Scans the whole table for the row with that id and returns null when there is none, so a
     * caller chaining get() then fails with a NullPointerException.
     */
    static JsonObject row(String table, int id) {
        for (JsonElement e : Backend.call("/test/table", "name", table).getAsJsonArray())
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /**
     * Keeps the rows whose key holds an integer equal to value. Rows without the key are skipped,
     * and a non-numeric value makes getAsInt throw.
     */
    static JsonArray rows(String table, String key, int value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Backend.call("/test/table", "name", table).getAsJsonArray())
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsInt() == value) out.add(e);
        return out;
    }

    /** A PNG file on the phone. */
    static File png(String name, int w, int h) throws Exception {
        // Writes a w by h all-black RGB image (a new BufferedImage starts with zero pixels) into
        // the app's cache dir, replacing any file of the same name.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** Answers the picker the screen opened with the given file. */
    static void pick(Activity screen, File file) {
        // Consumes the next started intent, which must be ACTION_GET_CONTENT, and returns
        // RESULT_OK with a file Uri to the screen's onActivityResult.
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Clicks and lets ButterKnife's click debouncing re-enable on the main looper. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The newest alert shown (the app's loading dialogs come and go between). */
    static AlertDialog dialog() {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks newest first, skipping dialogs that are closed or are not AlertDialogs; returns
        // null when no alert is showing.
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        return null;
    }

    @Test
    public void hubShowsStatesSavesSwitchesAndCopiesProjection() {
        int event = event();
        // Password and face recognition are set through Backend before the hub opens. So it must
        // show the password as set, the launch page as not set and the face box ticked.
        Backend.call("/activity/updateActivity", "id", String.valueOf(event), "password", "123456", "faceRecognition", "1");
        ActiveSettingActivity hub = open(ActiveSettingActivity.class, event);
        waitFor(() -> text(hub, R.id.projection).contains("projection"));
        assertEquals("已设置", text(hub, R.id.album_pwd));
        assertEquals("未设置", text(hub, R.id.album_launch));
        assertTrue(((CheckBox) hub.findViewById(R.id.cb_face)).isChecked());

        // Each of the three toggles saves its switch: face recognition off, personal info on and
        // retoucher mode on.
        click(hub, R.id.cb_face);
        click(hub, R.id.cb_person_info);
        click(hub, R.id.cb_xt_mode);
        // matches needs the whole string to match, hence .* on both sides.
        waitFor(() -> row("activity", event).toString().matches(".*\"faceRecognition\":0.*") && row("activity", event).toString().contains("\"personalInfo\":1")
                && row("activity", event).toString().contains("\"retoucherMode\":1"));

        // Copy must put the projection address onto the clipboard, and the category entry must
        // open AlbumKindActivity.
        click(hub, R.id.copy);
        ClipboardManager clip = (ClipboardManager) hub.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(hub, R.id.projection), clip.getPrimaryClip().getItemAt(0).getText().toString());

        click(hub, R.id.active_kind);
        next(hub, AlbumKindActivity.class);
    }

    @Test
    public void photoCategoriesAddRenameDelete() {
        // An empty name is refused and leaves the dialog open. A 12-character name is cut to its
        // first 10. The row's edit and delete buttons then rename and remove the category.
        int event = event();
        AlbumKindActivity kinds = open(AlbumKindActivity.class, event);
        ListView list = kinds.findViewById(R.id.listview);
        click(kinds, R.id.right_btn);
        EditText input = findEdit(dialog());
        input.setText("");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请输入分类名称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        input.setText("一二三四五六七八九十十一");   // 12 characters: the field keeps 10
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("一二三四五六七八九十", rows("classification", "activityId", event).get(0).getAsJsonObject().get("className").getAsString());

        // Rows are built fresh through the adapter with no convertView, so the buttons clicked
        // belong to a newly inflated row.
        View item = list.getAdapter().getView(0, null, list);
        item.findViewById(R.id.edit).performClick();
        findEdit(dialog()).setText("外景");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "外景".equals(rows("classification", "activityId", event).get(0).getAsJsonObject().get("className").getAsString()));

        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows("classification", "activityId", event).size() == 0);
    }

    static EditText findEdit(AlertDialog d) {
        return find(d.getWindow().getDecorView(), EditText.class);
    }

    /**
     * Depth-first search in child order, starting with the root itself; returns the first view of
     * the type, or null.
     */
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                V v = find(g.getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void albumPasswordSetOrCleared() {
        // Three digits are refused and six digits are saved. An empty field clears the password,
        // which Backend then holds as blank text.
        int event = event();
        ActivePwdActivity pwd = open(ActivePwdActivity.class, event);
        EditText field = pwd.findViewById(R.id.password);
        field.setText("123");
        click(pwd, R.id.modify_pass);
        assertEquals("请输入6位数字密码", ShadowToast.getTextOfLatestToast());
        field.setText("654321");
        click(pwd, R.id.modify_pass);
        waitFor(() -> "654321".equals(row("activity", event).get("password").getAsString()));
        field.setText("");
        click(pwd, R.id.modify_pass);
        waitFor(() -> row("activity", event).get("password").getAsString().trim().isEmpty());
    }

    @Test
    public void qrCodeDrawnAndSaved() {
        int event = event();
        ActiveQrcodeActivity qr = open(ActiveQrcodeActivity.class, event);
        ImageView img = qr.findViewById(R.id.qr_img);
        waitFor(() -> img.getDrawable().getIntrinsicWidth() > 64);   // the code replaces the layout's 64 px placeholder
        click(qr, R.id.qr_download);
        assertEquals("已保存至手机存储/tencent/MicroMsg/WeiXin", ShadowToast.getTextOfLatestToast());
        // The saved file is named after the title shown on the screen and must not be empty.
        File saved = new File(FileUtils.getFilePath(qr, "/tencent/MicroMsg/WeiXin/" + text(qr, R.id.qr_img_title) + ".jpg"));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void styleChosenAndSaved() {
        // Waits for more than one style, turns to the second page and saves. The event must then
        // hold the id of the second style Backend lists, so the pager order has to match Backend's
        // list order.
        int event = event();
        AlbumStyleActivity style = open(AlbumStyleActivity.class, event);
        ViewPager pager = style.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        pager.setCurrentItem(1);
        click(style, R.id.right_btn);
        JsonArray styles = Backend.call("/style/findAllStyle").getAsJsonArray();
        int second = styles.get(1).getAsJsonObject().get("id").getAsInt();
        waitFor(() -> row("activity", event).has("styleId") && row("activity", event).get("styleId").getAsInt() == second);
    }

    @Test
    public void watermarkPlacedSavedAndShownAgain() throws Exception {
        // Saving with no image is refused. The picked 80 by 40 image is scaled by 2 and moved. The
        // saved row must then hold the image's pixel size as widthRatio and heightRatio, and the
        // sticker width as a fraction of the view width.
        int event = event();
        AlbumWatermarkActivity wm = open(AlbumWatermarkActivity.class, event);
        click(wm, R.id.right_btn);
        assertEquals("请先选择水印图片", ShadowToast.getTextOfLatestToast());
        click(wm, R.id.upload);
        pick(wm, png("mark.png", 80, 40));
        StickerView sticker = wm.findViewById(R.id.stickerView);
        assertNotNull(sticker.getCurrentSticker());
        sticker.scaleCurrentSticker(2f);
        sticker.translateCurrentSticker(30, 20);
        // Measured before saving as sticker width over view width; for example, 160 px in a 320 px
        // view gives 0.5.
        float width = sticker.getCurrentSticker().getCurrentWidth() / sticker.getWidth();
        click(wm, R.id.right_btn);
        waitFor(wm::isFinishing);
        JsonObject saved = rows("watermark", "activityId", event).get(0).getAsJsonObject();
        assertEquals(80, saved.get("widthRatio").getAsInt());
        assertEquals(40, saved.get("heightRatio").getAsInt());
        assertEquals(width, saved.get("width").getAsFloat(), 0.01);

        // Reopened, the sticker's left edge must sit at Xaxis times the view width, and its width
        // must be restored, each within one pixel.
        AlbumWatermarkActivity again = open(AlbumWatermarkActivity.class, event);
        StickerView shown = again.findViewById(R.id.stickerView);
        waitFor(() -> shown.getCurrentSticker() != null);
        assertEquals(saved.get("Xaxis").getAsFloat() * shown.getWidth(), shown.getCurrentSticker().getMappedBound().left, 1);
        assertEquals(width * shown.getWidth(), shown.getCurrentSticker().getCurrentWidth(), 1);
    }

    @Test
    public void launchBannerVideoAndShareThumbnailUploaded() throws Exception {
        // One loop pass per upload screen (launch page, banner, video, share thumbnail), each
        // saving into its own event field.
        int event = event();
        File img = png("pic.png", 90, 160);
        String base = Backend.call("/activity/findActivityById", "activityId", String.valueOf(event)).getAsJsonObject()
                .get("projection").getAsString().replaceAll("/projection.*", "");
        // slots only sets the loop count; the three arrays are matched by index.
        int[] slots = {1, 2, 3, 4};
        Class<?>[] screens = {AlbumLaunchActivity.class, AlbumBannerActivity.class, AlbumBannerVideoActivity.class, AlbumThumbActivity.class};
        String[] keys = {"bootPage", "advertising", "video", "thumbnail"};
        for (int i = 0; i < slots.length; i++) {
            Activity screen = open(screens[i].asSubclass(Activity.class), event);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // the screen's own load first
            // The thumbnail screen (index 3) uses modify_img as its upload button; the others use
            // upload.
            click(screen, i == 3 ? R.id.modify_img : R.id.upload);
            // The video slot gets a copy of the PNG renamed clip.mp4, so only the name differs.
            File file = i == 2 ? copy(img, "clip.mp4") : img;
            pick(screen, file);
            String key = keys[i];
            // Clearing the toasts keeps the previous screen's 保存成功 from satisfying this wait.
            ShadowToast.reset();
            waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(row("activity", event).get(key).getAsString().startsWith(base + "/files/"));
            if (i == 2) {   // the uploaded video plays from the stand-in's address
                click(screen, R.id.iv_play);
                assertEquals(row("activity", event).get("video").getAsString(),
                        shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
            }
        }
        // what the stand-in keeps is served at that address and shown by the screens when reopened
        String thumb = row("activity", event).get("thumbnail").getAsString();
        // The bytes served at the saved thumbnail address must be as many as the original file's.
        assertEquals(file(img).length, new java.net.URL(thumb).openStream().readAllBytes().length);
        AlbumThumbActivity share = open(AlbumThumbActivity.class, event);
        // The reopened share screen first loads its title. The new title and subtitle are then
        // saved into the tatle and subhead fields.
        waitFor(() -> !text(share, R.id.share_title).isEmpty());
        ((EditText) share.findViewById(R.id.share_title)).setText("我们的婚礼");
        ((EditText) share.findViewById(R.id.share_subtitle)).setText("欢迎观看");
        click(share, R.id.right_btn);
        waitFor(() -> "欢迎观看".equals(row("activity", event).get("subhead").getAsString()));
        assertEquals("我们的婚礼", row("activity", event).get("tatle").getAsString());
    }

    static File copy(File from, String name) throws Exception {
        // Copies into the same folder under the new name, replacing any earlier copy.
        File to = new File(from.getParentFile(), name);
        java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return to;
    }

    static byte[] file(File f) throws Exception {
        return java.nio.file.Files.readAllBytes(f.toPath());
    }

    @Test
    public void bottomAdsListAddDelete() {
        // With only a name typed, the add screen refuses the missing occupation. With occupation
        // and phone filled in, it saves and closes, and the list then shows one row. Deleting that
        // row after confirming empties the table for the event.
        int event = event();
        AlbumAdsActivity ads = open(AlbumAdsActivity.class, event);
        ListView list = ads.findViewById(R.id.listview);
        click(ads, R.id.right_btn);
        AddAdsActivity add = next(ads, AddAdsActivity.class);
        ((EditText) add.findViewById(R.id.name)).setText("张三");
        click(add, R.id.save);
        assertEquals("请输入职业", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.identity)).setText("花艺师");
        ((EditText) add.findViewById(R.id.call)).setText("13800000000");
        click(add, R.id.save);
        waitFor(add::isFinishing);
        waitFor(() -> list.getAdapter().getCount() == 2);   // the row and the footer
        assertEquals("花艺师", rows("advertising", "activityId", event).get(0).getAsJsonObject().get("identity").getAsString());
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows("advertising", "activityId", event).size() == 0);
    }

    @Test
    public void videoSettingSaved() {
        // Turning the video switch on without a live address is refused. With an address, the
        // event must hold videoFunction 1 and that address.
        int event = event();
        ActiveSettingActivity hub = open(ActiveSettingActivity.class, event);
        click(hub, R.id.video);
        com.cloud.photography.app.activity.active.VideoSettingActivity video =
                next(hub, com.cloud.photography.app.activity.active.VideoSettingActivity.class);
        ((android.widget.CompoundButton) video.findViewById(R.id.video_switch)).setChecked(true);
        click(video, R.id.save);
        assertEquals("请输入直播地址", ShadowToast.getTextOfLatestToast());
        ((EditText) video.findViewById(R.id.live_url)).setText("rtmp://live.example/a");
        click(video, R.id.save);
        waitFor(() -> row("activity", event).get("videoFunction").getAsInt() == 1);
        assertEquals("rtmp://live.example/a", row("activity", event).get("videoLiveUrl").getAsString());
    }
}
