/*
 * Robolectric tests of an event's photo screens: the all and per-category tabs with paging, moving
 * photos between categories, and uploading from the phone into an event or into a personal album.
 * Each test creates an event with one category through Backend and uploads photos through the
 * app's own Retrofit interface. It then opens the screen with the extras it reads and checks the
 * grids, toasts and Backend rows. Shared helpers come from AlbumSettingsTest and TestKit, and
 * Media answers as the phone's image store for the phone upload test.
 */
package com.cloud.photography;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.cloud.photography.app.activity.active.ActivePhotosActivity;
import com.cloud.photography.app.activity.main.UploadPicturesActivity;
import com.cloud.photography.app.mamager.upload.ApiHelper;
import com.cloud.photography.app.mamager.upload.ApiInterface;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.app.modle.ActiveImg;
import com.cloud.photography.app.modle.AlbumKind;
import com.cloud.photography.app.modle.UploadImg;
import com.cloud.photography.camera.PhotoXcenderNewActivity;
import com.cloud.photography.http.Rest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static com.cloud.photography.AlbumSettingsTest.click;
import static com.cloud.photography.AlbumSettingsTest.dialog;
import static com.cloud.photography.AlbumSettingsTest.find;
import static com.cloud.photography.AlbumSettingsTest.png;
import static com.cloud.photography.AlbumSettingsTest.rows;
import static com.cloud.photography.TestKit.next;
import static com.cloud.photography.TestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumPhotosTest {

    /** The phone's MediaStore: the given image files. */
    public static class Media extends ContentProvider {
        /**
         * Static and shared by every instance, so a test must clear it before filling it.
         */
        static final List<File> FILES = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "mime_type"});
            for (int i = 0; i < FILES.size(); i++) c.addRow(new Object[]{i + 1, FILES.get(i).getPath(), "image/png"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static final Gson GSON = new Gson();
    /**
     * Set by event() from the stored userId; upload() sends it, so event() must run first.
     */
    int user;

    /** An event of a new organiser with one category; returns the event as the app reads it. */
    Active event() {
        int id = AlbumSettingsTest.event();
        // AlbumSettingsTest.event() logs in through TestKit, and the organiser's id is then read
        // back from the stored userId.
        user = Integer.parseInt(com.cloud.photography.kit.AbSharedUtil.getString(org.robolectric.RuntimeEnvironment.getApplication(), "userId"));
        Backend.call("/classification/saveClassification", "activityId", String.valueOf(id), "className", "外景");
        return GSON.fromJson(Backend.call("/activity/findActivityById", "activityId", String.valueOf(id)), Active.class);
    }

    /**
     * Turns each classification row that Backend holds for the event into an AlbumKind, in table
     * order.
     */
    ArrayList<AlbumKind> kinds(Active a) {
        ArrayList<AlbumKind> l = new ArrayList<>();
        for (JsonElement e : rows("classification", "activityId", a.getId())) l.add(GSON.fromJson(e, AlbumKind.class));
        return l;
    }

    /** Uploads n pictures into the event (and category) through the app's upload interface. */
    void upload(Active a, int n, int classId) throws Exception {
        // The trailing slash matters because Retrofit resolves the interface's relative paths
        // against the base URL and rejects a base that does not end in one.
        ApiInterface api = ApiHelper.getInstance().buildRetrofit(Rest.getEndpoint() + "/").createService(ApiInterface.class);
        for (int i = 0; i < n; i++) {
            Map<String, Object> p = new HashMap<>();
            p.put("activityId", a.getId());
            p.put("userId", user);
            // classId 0 puts a photo in no category; the first test expects such photos only in
            // the all tab.
            p.put("classId", classId);
            // execute() sends each upload synchronously, one after another, and the response is
            // not checked. Each file is three bytes named p0.png, p1.png and so on.
            api.uploadFile(p, MultipartBody.Part.createFormData("file", "p" + i + ".png",
                    RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}))).execute();
        }
    }

    /**
     * Opens the photos screen with the event as the Serializable extra item and its categories as
     * the Parcelable list albumkind.
     */
    ActivePhotosActivity photos(Active a) {
        Bundle b = new Bundle();
        b.putSerializable("item", a);
        b.putParcelableArrayList("albumkind", kinds(a));
        return Robolectric.buildActivity(ActivePhotosActivity.class, new Intent().putExtras(b)).setup().get();
    }

    /**
     * Switches the pager to the tab and idles so its fragment is created. It then takes the
     * ActivePhotoFragment at the same index in the fragment manager's list, relying on that order
     * matching the tab order.
     */
    static GridView grid(ActivePhotosActivity screen, int tab) {
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.viewPager);
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        List<android.support.v4.app.Fragment> tabs = new ArrayList<>();
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof com.cloud.photography.app.fragment.active.ActivePhotoFragment) tabs.add(f);
        return tabs.get(tab).getView().findViewById(R.id.gridview);
    }

    /** Photos in a grid (the footer row's cells not counted). */
    static int count(GridView g) {
        // Returns -1 until an adapter is set, so waits on a count stay false. The cast to
        // WrapperListAdapter unwraps the footer cells.
        return g.getAdapter() == null ? -1 : ((android.widget.WrapperListAdapter) g.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * 31 uncategorised photos plus 2 categorised ones give 33 in the all tab. The first page holds
     * 32, and reaching the end loads the 33rd.
     */
    @Test
    public void albumPhotosByTabWithPagingAndPreview() throws Exception {
        Active a = event();
        int kind = kinds(a).get(0).getId();
        upload(a, 31, 0);
        upload(a, 2, kind);
        ActivePhotosActivity screen = photos(a);
        GridView all = grid(screen, 0);
        waitFor(() -> count(all) == 32);   // the first page
        // Robolectric makes no real scroll. So, after jumping to the last item, the grid's private
        // scroll listener is fetched by reflection and told the scroll went idle (state 0).
        java.lang.reflect.Field f = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        all.setSelection(32);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.AbsListView.OnScrollListener) f.get(all)).onScrollStateChanged(all, 0);
        waitFor(() -> count(all) == 33);
        GridView byKind = grid(screen, 1);
        waitFor(() -> count(byKind) == 2);
        // Tapping position 1 of the category tab must open the preview library's
        // ImagePreviewActivity.
        byKind.performItemClick(null, 1, 1);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals("cc.shinichi.library.view.ImagePreviewActivity", preview.getComponent().getClassName());
    }

    @Test
    public void albumPhotosPageThroughAFailure() throws Exception {
        Active a = event();
        // 65 photos page as 32, 32 and 1. TestKit.pagesThroughFailure gets the count reader, the
        // path to fail, the empty view and a photo id reader.
        upload(a, 65, 0);
        ActivePhotosActivity screen = photos(a);
        GridView all = grid(screen, 0);
        waitFor(() -> count(all) == 32);
        TestKit.pagesThroughFailure(all, () -> count(all), 32, 65, "/picture/findAllPictureByActivityId",
                ((View) all.getParent().getParent()).findViewById(R.id.emptyView), o -> ((ActiveImg) o).getId());
    }

    /**
     * Confirming with no photo selected is refused with a toast. After one photo is moved and the
     * dialog accepted, exactly one picture row must carry the category. Once the category is
     * deleted, a fresh screen refuses the move because none exist.
     */
    @Test
    public void movePhotosToAnotherCategory() throws Exception {
        Active a = event();
        upload(a, 2, 0);
        ActivePhotosActivity screen = photos(a);
        GridView all = grid(screen, 0);
        waitFor(() -> count(all) == 2);
        click(screen, R.id.modify_kind);
        click(screen, R.id.confirm);
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        all.performItemClick(null, 0, 0);
        click(screen, R.id.confirm);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        int kind = kinds(a).get(0).getId();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));   // the screen's own answer, then its reload
        assertEquals(1, rows("picture", "pictureClass", kind).size());

        Backend.call("/classification/deleteClassification", "classId", String.valueOf(kind));
        ActivePhotosActivity noKinds = photos(a);
        GridView g = grid(noKinds, 0);
        waitFor(() -> count(g) == 2);
        click(noKinds, R.id.modify_kind);
        g.performItemClick(null, 0, 0);
        click(noKinds, R.id.confirm);
        assertEquals("您还未创建分类，不能进行修改", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadFromThePhoneIntoEventAndCategory() throws Exception {
        // Registers Media under the media authority, where MediaStore queries go, and grants
        // storage read so the picker may query it.
        Robolectric.setupContentProvider(Media.class, "media");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Active a = event();
        // Two real PNG files are copied into DCIM/Camera and listed in Media, so the phone tab
        // must show exactly two pictures.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        Media.FILES.clear();
        for (String name : new String[]{"a.png", "b.png"}) {
            File f = new File(dir, name);
            java.nio.file.Files.copy(png(name, 40, 30).toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            Media.FILES.add(f);
        }
        Bundle b = new Bundle();
        b.putSerializable("item", a);
        PhotoXcenderNewActivity xcender = Robolectric.buildActivity(PhotoXcenderNewActivity.class, new Intent().putExtras(b)).setup().get();
        click(xcender, R.id.tab_phone);
        android.view.View phone = null;   // the phone tab (the camera tab has views with the same ids)
        for (android.support.v4.app.Fragment f : xcender.getSupportFragmentManager().getFragments())
            if (f instanceof com.cloud.photography.picselector.PicSelectorFragment) phone = f.getView();
        android.view.View tab = phone;
        RecyclerView grid = tab.findViewById(R.id.picture_recycler);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        // The category picker is tapped again on every check until a dialog with a ListView is
        // showing.
        waitFor(() -> {
            tab.findViewById(R.id.tv_select_kind).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return dialog() != null && find(dialog().getWindow().getDecorView(), ListView.class) != null;
        });
        ListView kinds = find(dialog().getWindow().getDecorView(), ListView.class);
        kinds.performItemClick(null, 0, 0);
        assertEquals("外景", ((android.widget.TextView) tab.findViewById(R.id.tv_select_kind)).getText().toString());
        // Both pictures are ticked through their row CheckBoxes, and OK must then open
        // UploadPicturesActivity.
        find(grid.getChildAt(0), CheckBox.class).performClick();
        find(grid.getChildAt(1), CheckBox.class).performClick();
        tab.findViewById(R.id.id_ll_ok).performClick();
        UploadPicturesActivity upload = next(xcender, UploadPicturesActivity.class);
        RecyclerView list = upload.findViewById(R.id.recyclerView);
        // Waits for both picture rows in Backend while the upload screen is still open, with the
        // second row reporting success. Afterwards both must belong to the chosen category.
        waitFor(() -> rows("picture", "activityId", a.getId()).size() == 2 && !upload.isFinishing()
                && "上传成功".equals(((android.widget.TextView) list.getChildAt(1).findViewById(R.id.tv_status)).getText().toString()));
        assertEquals(100, ((com.daimajia.numberprogressbar.NumberProgressBar) list.getChildAt(0).findViewById(R.id.num_pb)).getProgress());
        int kind = kinds(a).get(0).getId();
        assertEquals(2, rows("picture", "pictureClass", kind).size());
        // Two seconds of main-looper time must be enough for the screen to close itself after the
        // uploads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(true, upload.isFinishing());
    }

    @Test
    public void uploadIntoPersonalAlbum() throws Exception {
        int id = TestKit.loggedIn();
        // Makes the user a member with an expiry far ahead, then creates the album 家. The upload
        // screen gets is_personal and the album id as activeId, and the single picture must land
        // in the photo table under that album.
        Backend.call("/test/user", "userId", String.valueOf(id), "memberLevel", "1", "expirationDate", "2099-01-01 00:00:00");
        int album = Backend.call("/photoAlbum/savePhotoAlbum", "userId", String.valueOf(id), "name", "家").getAsJsonObject().get("id").getAsInt();
        UploadImg img = new UploadImg();
        img.setFilePath(png("me.png", 20, 20).getPath());
        ArrayList<UploadImg> imgs = new ArrayList<>();
        imgs.add(img);
        Bundle b = new Bundle();
        b.putParcelableArrayList("upload_img", imgs);
        b.putInt("activeId", album);
        b.putBoolean("is_personal", true);
        UploadPicturesActivity upload = Robolectric.buildActivity(UploadPicturesActivity.class, new Intent().putExtras(b)).setup().get();
        RecyclerView list = upload.findViewById(R.id.recyclerView);
        waitFor(() -> "上传成功".equals(((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString()));
        assertEquals(1, rows("photo", "albumId", album).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(true, upload.isFinishing());
    }
}
