/*
 * Drives the camera transfer screens under Robolectric with a FakePtpCamera whose storage is a
 * temporary folder of picture files, and checks uploads against rows read through the backend's
 * test endpoint. Helpers create an event through the backend, write JPEGs into the folder, open
 * the transfer activity and click views or dialog entries, idling the main looper around each
 * action so that posted work runs. Each test stores its camera and activity in fields so the
 * @After method can unplug and finish them even when an assertion fails. A new shot is simulated
 * by writing a file into the folder after plug-in, then waiting until the backend holds the
 * expected rows.
 */
package com.cloud.photography;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.photography.app.activity.main.UploadPicturesActivity;
import com.cloud.photography.app.fragment.main.DeviceFragment;
import com.cloud.photography.app.modle.Active;
import com.cloud.photography.camera.PhotoXcenderActivity;
import com.cloud.photography.camera.PhotoXcenderNewActivity;
import com.cloud.photography.camera.ptp.model.CameraDataSource;
import com.cloud.photography.camera.ptp.model.ObjectInfo;
import com.cloud.photography.camera.view.GalleryAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;
import camera.FakePtpCamera;

import static com.cloud.photography.TestKit.loggedIn;
import static com.cloud.photography.TestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs FakePtpCamera's USB shadow for every test in this class; plugIn and unplug on the fake
 * camera are used with it active.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakePtpCamera.UsbShadow.class)
public class CameraTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by camera(...) and set back to null by a test that has already unplugged, so teardown
     * does not unplug a second time.
     */
    private FakePtpCamera camera;
    /**
     * The activity under test, finished in teardown.
     */
    private Activity session;

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void unplug() {
        if (camera != null) camera.unplug(app);
        if (session != null) {
            session.finish();
            // Idling after finish runs the lifecycle work that finish posts, so it completes
            // within this test.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A camera whose storage holds the given JPEGs. */
    private FakePtpCamera camera(String... names) throws IOException {
        // A fresh temporary directory for each camera, so files written by earlier tests are not
        // in its storage.
        File folder = Files.createTempDirectory("camera").toFile();
        for (String name : names) jpeg(new File(folder, name));
        // Assigning the field here is what lets teardown unplug this camera.
        return camera = new FakePtpCamera(folder);
    }

    private static void jpeg(File f) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff0000);
        // The image is first written under a name made unique with nanoTime in the parent of the
        // target's folder, and only then renamed into the folder, so the folder shows the JPEG
        // only once it is complete.
        File tmp = new File(f.getParentFile().getParentFile(), f.getName() + System.nanoTime());
        ImageIO.write(image, "jpg", tmp);
        // renameTo reports failure by returning false, so the assertion stops the test rather than
        // leaving the file missing.
        assertTrue(tmp.renameTo(f));
    }

    /**
     * Creates an event of type 1 for the user with a wide start-to-end range, and returns an
     * Active that carries only the backend's id and the given name.
     */
    private static Active active(int userId, String name) {
        JsonObject a = Backend.call("/activity/createActivity", "userId", String.valueOf(userId), "name", name,
                "typeId", "1", "startTime", "2020-01-01 00:00:00", "endTime", "2099-12-31 23:59:59").getAsJsonObject();
        Active active = new Active();
        active.setId(a.get("id").getAsInt());
        active.setName(name);
        return active;
    }

    /**
     * Reads the whole table through the test endpoint and keeps only rows whose activityId equals
     * the given event, so rows from other events do not count; a row without an activityId field
     * throws.
     */
    private static JsonArray rows(String table, int activityId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Backend.call("/test/table", "name", table).getAsJsonArray())
            if (e.getAsJsonObject().get("activityId").getAsInt() == activityId) out.add(e);
        return out;
    }

    /**
     * Idling before the click runs work still pending from earlier steps; idling after it runs
     * what the click posted, so the caller sees its result.
     */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an entry of the latest ClickListDialog. */
    private static void choose(int position) {
        // Assumes the latest alert dialog's view is a ListView; any other view makes the cast
        // throw.
        ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        list.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the new transfer activity with the given event (null for none) and is_personal false,
     * then records it for teardown; setup() has already taken it through resume.
     */
    private PhotoXcenderNewActivity open(Active active) {
        Bundle extras = new Bundle();
        extras.putSerializable("item", active);
        extras.putBoolean("is_personal", false);
        PhotoXcenderNewActivity a = Robolectric.buildActivity(PhotoXcenderNewActivity.class,
                new Intent(app, PhotoXcenderNewActivity.class).putExtras(extras)).setup().get();
        session = a;
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void connectShowsCameraAndUnplugEndsSession() throws IOException {
        int me = loggedIn();
        Bundle extras = new Bundle();
        Active active = active(me, "发布会");
        extras.putSerializable("item", active);
        PhotoXcenderActivity a = Robolectric.buildActivity(PhotoXcenderActivity.class,
                new Intent(app, PhotoXcenderActivity.class).putExtras(extras)).setup().get();
        session = a;
        // With no camera plugged in, the screen shows the no-camera dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.dialog_no_camera_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        camera("IMG_0001.JPG").plugIn(app);
        // Waits until the activity has picked up the newly plugged camera.
        waitFor(() -> a.getCamera() != null);
        // 即拍即传: the connection page
        click(a.findViewById(R.id.right_btn));
        // The mode list is read by reflection; entry 1 is clicked so that the connect button below
        // opens the connection dialog.
        ListView modes = ReflectionHelpers.getField(a, "mListView");
        modes.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        click(a.findViewById(R.id.device_connect));
        Dialog connect = ShadowDialog.getLatestDialog();
        // While the camera is connected, the connection dialog names it.
        assertEquals("已连接至PTP Camera", ((TextView) connect.findViewById(R.id.name)).getText().toString());
        connect.dismiss();
        // a new shot goes straight to the event
        jpeg(new File(cameraFolder(), "IMG_0002.JPG"));
        // Exactly one row: IMG_0001 was on the card when the camera connected, and only the shot
        // written after it reaches the event.
        waitFor(() -> rows("picture", active.getId()).size() == 1);

        camera.unplug(app);
        // Unplugging takes the camera away from the activity again.
        waitFor(() -> a.getCamera() == null);
        click(a.findViewById(R.id.device_connect));
        // With no camera, the connection dialog hides its name field.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.name).getVisibility());
        // Cleared so that teardown does not unplug again.
        camera = null;
    }

    @Test
    public void manualTransfer() throws IOException {
        int me = loggedIn();
        Active active = active(me, "婚礼跟拍");
        // Creates a classification for the event; its id is compared later with the uploaded
        // picture's pictureClass.
        int kind = Backend.call("/classification/saveClassification", "activityId", String.valueOf(active.getId()),
                "className", "仪式").getAsJsonObject().get("id").getAsInt();
        camera("IMG_0001.JPG", "IMG_0002.JPG");
        // A four-byte .CR2 file, not a JPEG, which explains the grid counts below: 2 in the
        // default format and 1 after switching to the raw format.
        Files.write(new File(cameraFolder(), "IMG_0003.CR2").toPath(), new byte[]{1, 2, 3, 4});
        camera.plugIn(app);

        // 设备 tab: pick the event, then open the transfer screen
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceFragment device = DeviceFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, device).commitNow();
        // The fragment's event list, read by reflection; it fills asynchronously with the single
        // event made above.
        ListView events = ReflectionHelpers.getField(device, "mListView");
        waitFor(() -> events.getAdapter().getCount() == 1);
        click(device.getView().findViewById(R.id.select));
        events.performItemClick(null, 0, 0);
        click(device.getView().findViewById(R.id.comeXender));
        // Robolectric records a started activity without launching it, so the intent is taken,
        // checked for the chosen event and used to build the transfer activity by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(active.getId(), ((Active) intent.getSerializableExtra("item")).getId());
        PhotoXcenderNewActivity a = Robolectric.buildActivity(PhotoXcenderNewActivity.class, intent).setup().get();
        session = a;

        GridView grid = a.findViewById(android.R.id.list);
        // Two cells, one for each JPEG; the CR2 is not listed in the default format.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("存储卡1", text(a, R.id.tv_storage));
        // Binding cell 0 without a convertView gives a fresh view whose thumbnail must already be
        // set.
        View row = grid.getAdapter().getView(0, null, grid);
        assertNotNull(((ImageView) row.findViewById(R.id.image1)).getDrawable());
        click(a.findViewById(R.id.tv_select_kind));
        // Entry 0 is the only classification, the one created above.
        choose(0);
        assertEquals("仪式", text(a, R.id.tv_select_kind));
        // Only cell 0 is selected, so the second JPEG stays out of the upload.
        click(row);
        click(a.findViewById(R.id.picture_tv_ok));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // TestKit.next gives the UploadPicturesActivity that the transfer screen started.
        UploadPicturesActivity upload = TestKit.next(a, UploadPicturesActivity.class);
        waitFor(() -> {
            // Each poll moves the main looper's clock forward two seconds so that delayed posts in
            // the upload screen run, and the loop ends once that screen is finishing.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            return upload.isFinishing();
        });
        JsonArray pictures = rows("picture", active.getId());
        assertEquals(1, pictures.size());
        // The uploaded picture carries the classification chosen in the kind dialog.
        assertEquals(kind, pictures.get(0).getAsJsonObject().get("pictureClass").getAsInt());

        // The label text is read by reflection from the cell's image view; the uploaded cell
        // switches to its uploaded label.
        waitFor(() -> "已上传".equals(ReflectionHelpers.callInstanceMethod(
                grid.getAdapter().getView(0, null, grid).findViewById(R.id.image1), "getLabelText").toString()));
        // The JPEG that was not selected keeps its not-uploaded label.
        assertEquals("未上传", ReflectionHelpers.callInstanceMethod(
                grid.getAdapter().getView(1, null, grid).findViewById(R.id.image1), "getLabelText").toString());

        // RAW: the camera's RAW files (Canon's format code) list and upload as raw pictures
        click(a.findViewById(R.id.tv_img_format));
        // Entry 1 of the format dialog is the raw format; after it, the grid lists only the CR2.
        choose(1);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        click(grid.getAdapter().getView(0, null, grid));
        click(a.findViewById(R.id.picture_tv_ok));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        UploadPicturesActivity raw = TestKit.next(a, UploadPicturesActivity.class);
        // A raw upload lands in the rawPicture table, not in picture.
        waitFor(() -> rows("rawPicture", active.getId()).size() == 1);
        // The raw upload screen is finished by hand because the test does not wait for it to
        // finish.
        raw.finish();
    }

    @Test
    public void deviceTabMarkedVisibleBeforeItIsAttached() {
        int me = loggedIn();
        active(me, "发布会");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeviceFragment device = DeviceFragment.getInstance();
        // as a pager does for its current page before committing it
        device.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, device).commitNow();
        ListView events = ReflectionHelpers.getField(device, "mListView");
        waitFor(() -> events.getAdapter().getCount() == 1);
        assertEquals("发布会", ((Active) events.getAdapter().getItem(0)).getName());
    }

    @Test
    public void uploadOnCapture() throws IOException {
        int me = loggedIn();
        camera("IMG_0001.JPG").plugIn(app);
        Active active = active(me, "年会");
        // Opened with no event, so captured shots have no destination until one is chosen.
        PhotoXcenderNewActivity a = open(null);
        GridView grid = a.findViewById(android.R.id.list);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        click(a.findViewById(R.id.upload_way));
        choose(0);
        // Entry 0 of the upload-way dialog sets the upload-on-capture mode.
        assertEquals(app.getString(R.string.upload_way_jpjc), text(a, R.id.upload_way));

        click(grid.getAdapter().getView(0, null, grid));
        click(a.findViewById(R.id.picture_tv_ok));
        // With no event chosen, OK only shows a toast and starts no activity.
        assertEquals(app.getString(R.string.please_select_active), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Resetting the toasts makes the wait below match only a toast raised by the new shot, not
        // the one from the click.
        ShadowToast.reset();
        jpeg(new File(cameraFolder(), "IMG_0002.JPG"));
        waitFor(() -> app.getString(R.string.please_select_active).equals(ShadowToast.getTextOfLatestToast()));

        waitFor(() -> grid.getAdapter().getCount() == 2);
        // The shot taken with no event chosen is listed in the grid but is not uploaded.
        assertEquals(0, rows("picture", active.getId()).size());
        click(a.findViewById(R.id.select));
        choose(0);
        assertEquals("年会", text(a, R.id.select));
        jpeg(new File(cameraFolder(), "IMG_0003.JPG"));
        // After an event is chosen, a new shot uploads on its own; the wait is for exactly one
        // row.
        waitFor(() -> rows("picture", active.getId()).size() == 1);
    }

    /** The grid reuses its rows: each bind shows its own picture's date, check mark and tap. */
    @Test
    public void galleryRowShowsOnlyItsOwnPicture() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<CameraDataSource> pictures = new ArrayList<>();
        // Three capture dates: a readable one, an empty one and one the adapter cannot parse. Each
        // picture's handle is the list size plus one, so 1, 2 and 3.
        for (String date : new String[]{"20200101T100000", "", "unknown"}) {
            ObjectInfo info = new ObjectInfo();
            info.filename = "IMG_000" + pictures.size() + ".JPG";
            info.captureDate = date;
            pictures.add(new CameraDataSource(pictures.size() + 1, info));
        }
        GalleryAdapter adapter = new GalleryAdapter(host, pictures);
        FrameLayout parent = new FrameLayout(host);
        View row = adapter.getView(0, null, parent);
        // The compact capture date is shown reformatted with dashes and colons.
        assertEquals("2020-01-01 10:00:00", ((TextView) row.findViewById(R.id.date_field)).getText().toString());
        // Selects picture 0 through its row.
        row.performClick();
        row = adapter.getView(1, row, parent);      // no capture date
        assertEquals("", ((TextView) row.findViewById(R.id.date_field)).getText().toString());
        // Rebinding the same view to 0 and then to 2 checks that a recycled row does not keep
        // picture 0's check mark.
        row = adapter.getView(0, row, parent);
        row = adapter.getView(2, row, parent);      // a date the grid can't read
        assertEquals("", ((TextView) row.findViewById(R.id.date_field)).getText().toString());
        assertFalse(row.findViewById(R.id.check).isSelected());
        row.performClick();
        // Two selections in click order, handles 1 and 3, so the second click went to the picture
        // of the latest bind.
        assertEquals(2, adapter.getSelectImages().size());
        assertEquals(3, adapter.getSelectImages().get(1).getObjectHandle());
    }

    /**
     * Reads the fake camera's folder field by reflection; camera must already be set.
     */
    private File cameraFolder() {
        return ReflectionHelpers.getField(camera, "folder");
    }
}
