package com.cloud.photography;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cloud.photography.kit.AbSharedUtil;
import com.cloud.photography.view.LoadingDialog;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.IntSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: waiting for the app's background calls, and accounts on the backend stand-in. */
public final class TestKit {
    /**
     * Seeded from the clock so separate runs are unlikely to begin at the same number; for
     * example, a remainder of 4321987 makes the first phone "13804321988".
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 10_000_000));

    private TestKit() {
    }

    /**
     * Runs the main looper until the condition holds (the app answers on it from Rx's io threads); a
     * condition that throws (what it reads isn't there yet) counts as not holding.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The 30 s deadline is wall-clock time counted from this call, not looper time.
        long end = System.currentTimeMillis() + 30_000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                try {
                    // The condition is asked once more so that, if it throws, the exception
                    // becomes the failure's cause; if it just answers false, the failure has no
                    // cause.
                    condition.getAsBoolean();
                } catch (RuntimeException e) {
                    throw new AssertionError("timed out waiting", e);
                }
                fail("timed out waiting");
            }
            // Idling the main looper delivers what the io threads have posted, and the 20 ms sleep
            // gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            // Only RuntimeException counts as "not yet"; an Error, such as a failed assertion
            // inside the condition, ends the wait at once.
            return false;
        }
    }

    /** A new, unused 11-digit mobile number. */
    public static String newPhone() {
        // The remainder keeps at most 8 digits after "138", so the number stays 11 digits even
        // once the counter passes 100,000,000.
        return String.format("138%08d", PHONES.incrementAndGet() % 100_000_000);
    }

    /** Registers an account through the backend's own paths (captcha included); returns the user. */
    public static JsonObject register(String phone, String password) {
        Backend.call("/verificationSMS/saveSMSverification", "account", phone);
        return Backend.call("/user/logon", "account", phone, "password", password, "identityId", "1",
                "telCode", Backend.captcha(phone)).getAsJsonObject();
    }

    /** A registered user whose id is saved as the app's logged-in user; returns the user id. */
    public static int loggedIn() {
        int id = register(newPhone(), "123456").get("id").getAsInt();
        AbSharedUtil.putString(RuntimeEnvironment.getApplication(), "userId", String.valueOf(id));
        return id;
    }

    /** Starts the activity the given one started last. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        // setup() takes the activity through create, start and resume to visible, as the user
        // would see it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The showing dialog with this message, or null (the home screen's push ad may show beside it). */
    public static AlertDialog showing(String message) {
        // Dialogs stay in the shown list after they are dismissed, hence the isShowing check;
        // String.valueOf lets a dialog with no message compare without throwing.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
                return (AlertDialog) d;
        return null;
    }

    /** The stand-in's next answer on this path is an HTTP 503, as when the network or the server fails. */
    public static void failNext(String path) {
        Backend.call("/test/down", "path", path);
    }

    /** Scrolls the list to its last row and lets it settle there, as the user does for the next page. */
    public static void settleAtEnd(AbsListView list) {
        layOut(list);   // rows that came since count
        list.setSelection(list.getCount() - 1);
        layOut(list);
        // a footer that can't be selected is reached by scrolling
        for (int i = 0; i < 1000 && list.getLastVisiblePosition() < list.getCount() - 1; i++)
            list.scrollListBy(list.getHeight() - 1);
        // Only the idle scroll state makes the list's listener ask for a page; a scroll by itself
        // does not.
        settle(list);
    }

    private static void layOut(View v) {
        // Measuring at the current size with EXACTLY keeps the bounds, so this lays out newly
        // added rows without resizing the list.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    /** The list's scroll comes to rest where it is. */
    static void settle(AbsListView list) {
        // AbsListView has no getter for its scroll listener, so this reads the framework's private
        // field by name.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * For a list that shows the first 10 of 30 rows: the next page's request fails while the list
     * settles at its end twice; the rows stay and no error view covers them. Two more settles then
     * bring pages 2 and 3, each row once (key tells rows apart).
     */
    public static void pagesThroughFailure(ListView list, String path, View errorView, Function<Object, Object> key) {
        pagesThroughFailure(list, path, errorView, key, 10);
    }

    /** The same for a list whose pages hold size rows: it shows the first size of 3 x size rows. */
    public static void pagesThroughFailure(ListView list, String path, View errorView, Function<Object, Object> key, int size) {
        pagesThroughFailure(list, () -> EventsTest.rows(list), size, 3 * size, path, errorView, key);
    }

    /** The same for pages of the given size, shown rows counted by shown, and all (over two pages) in the source. */
    public static void pagesThroughFailure(AbsListView list, IntSupplier shown, int size, int all, String path, View errorView,
                                           Function<Object, Object> key) {
        // The failure must be armed before the settle, so that the page request it causes gets the
        // 503.
        failNext(path);
        // After a reset, a toast can only come from this failure.
        ShadowToast.reset();
        settleAtEnd(list);
        // This second settle comes while the list is still at its end after the failed page, and
        // it must not clear or cover the rows.
        settle(list);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failed request leaves the first page as it was: size rows.
        assertEquals(size, shown.getAsInt());
        assertNotEquals(View.VISIBLE, errorView.getVisibility());
        settleAtEnd(list);
        // For size 10, this settle and the next show 20 and then 30 rows.
        waitFor(() -> shown.getAsInt() == 2 * size);
        settleAtEnd(list);
        waitFor(() -> shown.getAsInt() == all);
        Set<Object> keys = new HashSet<>();
        for (int i = 0; i < all; i++) keys.add(key.apply(list.getAdapter().getItem(i)));
        // A row that came twice has a key already in the set, so the set would hold fewer than all
        // keys.
        assertEquals(all, keys.size());
    }

    /** Pulls the list's refresh layout down, as the user does: the spinner shows and the layout's listener runs. */
    public static void pull(ListView list) {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
        // setRefreshing(true) only shows the spinner and does not call the listener, so onRefresh
        // is called directly through the private field.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    /**
     * For a list that shows 30 rows: a pulled refresh fails, and settling at the end then asks for no
     * page (whose answer would replace the 30 rows with another page). A refresh that works shows the
     * first 10 rows again, and the next settle brings 10 more.
     */
    public static void refreshFailsThenPages(ListView list, String path) {
        failNext(path);
        ShadowToast.reset();
        // The refresh is what gets the armed 503.
        pull(list);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        settleAtEnd(list);
        // Waits until no loading dialog of this list's activity is showing, so that any page
        // request the settle started has been answered; dialogs of other activities are ignored.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof LoadingDialog && activity(d.getContext()) == activity(list.getContext()) && d.isShowing()) return false;
            return true;
        });
        // Still 30 rows: either no page was asked for, or its answer did not replace the rows.
        assertEquals(30, EventsTest.rows(list));
        pull(list);
        // A refresh that works starts again from the first page of 10 rows.
        waitFor(() -> EventsTest.rows(list) == 10);
        settleAtEnd(list);
        waitFor(() -> EventsTest.rows(list) == 20);
    }

    /** The activity behind a context (a dialog's context wraps it in a theme). */
    private static Context activity(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        // When the wrappers end without reaching an activity, the innermost context is returned,
        // so it never equals an activity.
        return c;
    }
}
