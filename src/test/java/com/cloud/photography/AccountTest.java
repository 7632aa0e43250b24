/*
 * Robolectric tests that drive the account screens as a user would, then check the result on
 * screen and through Backend calls. Small helpers fill fields, click and then idle the main
 * looper, wait for toasts, and pick up the next activity a screen started, so each test chains
 * them in the order a user would act. Accounts come from TestKit with a fresh phone number per
 * test, so tests share no users. oldStore instead rebuilds the app's local database file before
 * DbKit is initialised again.
 */
package com.cloud.photography;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.photography.app.activity.main.MainActivity;
import com.cloud.photography.app.activity.user.EditPassActivity;
import com.cloud.photography.app.activity.user.LoginActivity;
import com.cloud.photography.app.activity.user.RegisterActivity;
import com.cloud.photography.app.activity.user.UserRoleActivity;
import com.cloud.photography.app.base.webview.WebViewActivity;
import com.cloud.photography.app.fragment.main.UserFragment;
import com.cloud.photography.app.modle.UserInfo;
import com.cloud.photography.db.DbKit;
import com.cloud.photography.db.Model;
import com.cloud.photography.db.annotation.Column;
import com.cloud.photography.db.annotation.Constraint;
import com.cloud.photography.db.annotation.Table;
import com.cloud.photography.kit.AbSharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: log in, register, forgotten / changed password, log out, agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Casts to EditText, so an id that names any other view type fails with ClassCastException.
     * setText replaces the whole text, and the field's input filters still apply to it.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Builds a fresh LoginActivity through create, start and resume, fills in phone and password,
     * sets the agreement box and taps login. It returns at once without waiting, so each caller
     * decides whether to wait for a toast or for the screen to finish.
     */
    private static LoginActivity login(String phone, String password, boolean agree) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.cellphone, phone);
        type(login, R.id.password, password);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(agree);
        click(login.findViewById(R.id.do_login));
        return login;
    }

    /** Clicks and lets ButterKnife's click debounce re-arm (it stays off until the main looper runs). */
    private static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void toast(String text) {
        // equals is called on the expected text, so a null latest toast reads as not yet shown
        // instead of throwing.
        TestKit.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through the screen; returns the MainActivity it opens. */
    private static MainActivity loggedInMain(String phone, String password) {
        // Waiting for the login screen to finish first means the next started activity is read
        // only after the login answer has been handled.
        LoginActivity login = login(phone, password, true);
        TestKit.waitFor(login::isFinishing);
        return TestKit.next(login, MainActivity.class);
    }

    /**
     * Returns the first UserFragment attached to the main screen. If none is attached yet, the
     * test fails with an AssertionError instead of getting a null.
     */
    private static UserFragment userTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof UserFragment) return (UserFragment) f;
        throw new AssertionError("no 我的 tab");
    }

    /**
     * Presses the positive button of the dialog that TestKit.showing returns for that message. It
     * then idles the main looper so work posted by the button runs before the caller asserts.
     */
    private static void confirm(String message) {
        AlertDialog d = TestKit.showing(message);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Registers through Backend, then logs in through the screen. The stored userId must be the
     * registration id as a string, the local UserInfo row must hold the phone as account,
     * MainActivity must get the isFromeLogin extra, and the side menu must show the phone.
     */
    @Test
    public void logIn() {
        String phone = TestKit.newPhone();
        int id = TestKit.register(phone, "123456").get("id").getAsInt();
        MainActivity main = loggedInMain(phone, "123456");
        assertEquals(String.valueOf(id), AbSharedUtil.getString(main, "userId"));
        assertEquals(phone, new UserInfo().findById(id).getAccount());
        assertTrue(main.getIntent().getBooleanExtra("isFromeLogin", false));
        assertEquals(phone, ((TextView) main.findViewById(R.id.rl_menu).findViewById(R.id.username)).getText().toString());
    }

    /** The local store as an older version left it (version 3), holding the given tables. */
    private static void oldStore(String... sql) {
        Context app = RuntimeEnvironment.getApplication();
        app.deleteDatabase(DbKit.USER_CONFIG_NAME);
        SQLiteDatabase db = app.openOrCreateDatabase(DbKit.USER_CONFIG_NAME, Context.MODE_PRIVATE, null);
        for (String s : sql) db.execSQL(s);
        db.setVersion(DbKit.USER_DB_VERSION - 1);
        db.close();
        DbKit.init(app, DbKit.USER_CONFIG_NAME, DbKit.USER_DB_VERSION);
    }

    @Table(name = "draft")
    public static class Draft extends Model<Draft> {
        @Column(name = "draft_id", type = "INTEGER")
        @Constraint(Constraint.Type.PRIMARY_KEY)
        int id;
        @Column(name = "draft_text")
        String text;
    }

    @Test
    public void logInAfterAnUpdateKeepsTheLocalStore() {
        // the older version was never logged in to: its store has no user table yet
        oldStore();
        String phone = TestKit.newPhone();
        int id = TestKit.register(phone, "123456").get("id").getAsInt();
        loggedInMain(phone, "123456");
        assertEquals(phone, new UserInfo().findById(id).getAccount());
        // it was: its user table has wechatQR but no wechat column yet
        oldStore("CREATE TABLE user_info (id INTEGER PRIMARY KEY, account, wechatQR)");
        // Puts a wechat value on the server's user, so saving the fetched profile at the next
        // login needs the wechat column that the old table lacks.
        Backend.call("/test/user", "userId", String.valueOf(id), "wechat", "wx" + id);
        loggedInMain(phone, "123456");
        assertEquals("wx" + id, new UserInfo().findById(id).getWechat());
        // a model field stored under a column name of its own
        Draft draft = new Draft();
        draft.id = 1;
        draft.text = "草稿";
        // Saved, then read back by primary key 1, which the model maps to draft_id.
        draft.save();
        assertEquals("草稿", new Draft().findById(1).text);
    }

    /**
     * Each attempt builds a new login screen. The order follows the checks in turn: agreement,
     * then phone, then password, then the server's answer.
     */
    @Test
    public void logInRefusals() {
        String phone = TestKit.newPhone();
        TestKit.register(phone, "123456");
        LoginActivity a = login(phone, "123456", false);
        toast("请阅读并同意魔镜云摄影用户协议");
        // A phone number made of a single space must count as missing.
        a = login(" ", "123456", true);
        toast("请输入手机号");
        a = login(phone, "", true);
        toast("请输入密码");
        a = login(phone, "654321", true);
        toast("账号或密码错误");
        // Only the last screen, refused by the server, is checked: it must stay open and must have
        // started nothing.
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Builds a fresh register screen with phone, password and the agreement ticked, and a null
     * role skips the picker. Otherwise it taps the role field and builds UserRoleActivity from the
     * intent started for a result. It then waits for the tags and taps the one whose text equals
     * role.
     */
    private static RegisterActivity registerScreen(String phone, String password, String role) {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.cellphone, phone);
        type(reg, R.id.password, password);
        ((CheckBox) reg.findViewById(R.id.cb_agreement)).setChecked(true);
        if (role != null) {
            click(reg.findViewById(R.id.user_role));
            Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
            UserRoleActivity roles = Robolectric.buildActivity(UserRoleActivity.class, pick).setup().get();
            ViewGroup tags = roles.findViewById(R.id.tagcontainer);
            TestKit.waitFor(() -> tags.getChildCount() > 0);
            for (int i = 0; i < tags.getChildCount(); i++)
                if (role.equals(((TextView) tags.getChildAt(i)).getText().toString())) tags.getChildAt(i).performClick();
            // A role with no matching tag leaves the picker open, and the test fails here.
            assertTrue(roles.isFinishing());
            // The picker's result code and intent are handed back to the register screen by hand,
            // and the screen must then show the chosen role.
            shadowOf(reg).receiveResult(pick, shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
            assertEquals(role, ((TextView) reg.findViewById(R.id.user_role)).getText().toString());
        }
        return reg;
    }

    /**
     * After the captcha is sent, the send button must be disabled. The typed captcha is the one
     * Backend holds for the phone. On success the screen opens LoginActivity and finishes, and a
     * Backend login must report the chosen role as identityName.
     */
    @Test
    public void register() {
        String phone = TestKit.newPhone();
        RegisterActivity reg = registerScreen(phone, "abc123", "修图师");
        TextView send = reg.findViewById(R.id.send_captcha);
        click(send);
        toast("验证码已发送");
        assertFalse(send.isEnabled());
        type(reg, R.id.captcha, Backend.captcha(phone));
        click(reg.findViewById(R.id.do_register));
        TestKit.waitFor(reg::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertEquals("修图师", Backend.call("/user/login", "account", phone, "password", "abc123")
                .getAsJsonObject().get("identityName").getAsString());
    }

    /**
     * Refusals in the order the register screen checks them: phone format (for both buttons),
     * password length, role, missing captcha, then a wrong captcha. After that, no user row may
     * hold the phone.
     */
    @Test
    public void registerRefusals() {
        String phone = TestKit.newPhone();
        // The fresh phone is kept for the later screens; this one uses a four-digit number to trip
        // the format check.
        RegisterActivity reg = registerScreen("1234", "abc123", null);
        click(reg.findViewById(R.id.send_captcha));
        toast("手机号格式不正确");
        click(reg.findViewById(R.id.do_register));
        toast("手机号格式不正确");
        reg = registerScreen(phone, "abc12", "摄影师");
        click(reg.findViewById(R.id.do_register));
        toast("密码不能少于6位");
        reg = registerScreen(phone, "abc123", null);
        click(reg.findViewById(R.id.do_register));
        toast("请选择注册身份");
        reg = registerScreen(phone, "abc123", "摄影师");
        click(reg.findViewById(R.id.do_register));
        toast("请输入验证码");
        click(reg.findViewById(R.id.send_captcha));
        toast("验证码已发送");
        String code = Backend.captcha(phone);
        // Picks a code that cannot equal the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(reg, R.id.captcha, code.equals("000000") ? "111111" : "000000");
        click(reg.findViewById(R.id.do_register));
        // Waits past the app's own prompts (which start with 请) and past the sent notice, that is,
        // for the toast that answers the register request.
        TestKit.waitFor(() -> !ShadowToast.getTextOfLatestToast().startsWith("请") && !ShadowToast.getTextOfLatestToast().contains("已发送"));
        assertFalse(reg.isFinishing());
        assertTrue(Backend.call("/test/table", "name", "user").toString().indexOf(phone) < 0);
    }

    /**
     * Taps send, then waits until Backend has a captcha for the phone; an IllegalStateException
     * from Backend.captcha counts as not yet. It then types the captcha and the password, taps
     * reset and waits for the screen to finish. The phone field must already be filled.
     */
    private static void newPassword(EditPassActivity edit, String phone, String password) {
        click(edit.findViewById(R.id.send_captcha));
        TestKit.waitFor(() -> {
            try {
                return Backend.captcha(phone) != null;
            } catch (IllegalStateException e) {
                return false;
            }
        });
        type(edit, R.id.captcha, Backend.captcha(phone));
        type(edit, R.id.password, password);
        click(edit.findViewById(R.id.reset_password));
        TestKit.waitFor(edit::isFinishing);
    }

    /**
     * Only an IllegalStateException from the call counts as a refused login; any other exception
     * still fails the test.
     */
    private static boolean canLogIn(String phone, String password) {
        try {
            Backend.call("/user/login", "account", phone, "password", password);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Opened from the login screen's link, so the title reads 忘记密码 and the phone must be typed by
     * hand. Afterwards only the new password may log in.
     */
    @Test
    public void forgottenPassword() {
        String phone = TestKit.newPhone();
        TestKit.register(phone, "123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.forget_password));
        EditPassActivity edit = TestKit.next(login, EditPassActivity.class);
        assertEquals("忘记密码", ((TextView) edit.findViewById(R.id.title)).getText().toString());
        type(edit, R.id.cellphone, phone);
        newPassword(edit, phone, "newpass1");
        assertTrue(canLogIn(phone, "newpass1"));
        assertFalse(canLogIn(phone, "123456"));
    }

    /** A pasted password loses only its space, and the rest becomes the new password. */
    @Test
    public void pastedPasswordLosesOnlyItsSpace() {
        String phone = TestKit.newPhone();
        TestKit.register(phone, "123456");
        EditPassActivity edit = Robolectric.buildActivity(EditPassActivity.class).setup().get();
        type(edit, R.id.cellphone, phone);
        // setText runs the field's input filters, so the space must already be gone straight after
        // typing.
        type(edit, R.id.password, "new pass1");
        assertEquals("newpass1", ((EditText) edit.findViewById(R.id.password)).getText().toString());
        // newPassword types the spaced text again, and logging in without the space shows what was
        // saved.
        newPassword(edit, phone, "new pass1");
        assertTrue(canLogIn(phone, "newpass1"));
    }

    /**
     * Opened from the 我的 tab once it shows the phone. The edit screen must read 修改密码 and come with
     * the phone filled in and not focusable, so newPassword does not type it.
     */
    @Test
    public void changedPasswordFromUserTab() {
        String phone = TestKit.newPhone();
        TestKit.register(phone, "123456");
        MainActivity main = loggedInMain(phone, "123456");
        View tab = userTab(main).getView();
        TestKit.waitFor(() -> phone.equals(((TextView) tab.findViewById(R.id.phone)).getText().toString()));
        click(tab.findViewById(R.id.editpass));
        EditPassActivity edit = TestKit.next(main, EditPassActivity.class);
        assertEquals("修改密码", ((TextView) edit.findViewById(R.id.title)).getText().toString());
        EditText cell = edit.findViewById(R.id.cellphone);
        assertEquals(phone, cell.getText().toString());
        assertFalse(cell.isFocusable());
        newPassword(edit, phone, "changed1");
        assertTrue(canLogIn(phone, "changed1"));
        assertFalse(canLogIn(phone, "123456"));
    }

    /**
     * The change-password entry of the tab must still open its screen when the profile request
     * fails and no profile is stored locally.
     */
    @Test
    public void changePasswordWhileProfileFails() {
        TestKit.loggedIn();   // no profile saved on the phone yet
        TestKit.failNext("/user/findUserMessage");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserFragment tab = UserFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Reads Backend's private static set named down by reflection; the next wait ends once the
        // profile path has left that set.
        Set<String> down = ReflectionHelpers.getStaticField(Backend.class, "down");
        TestKit.waitFor(() -> !down.contains("/user/findUserMessage"));
        long answered = System.currentTimeMillis() + 1000;   // the failure reaches the tab a moment later
        TestKit.waitFor(() -> System.currentTimeMillis() > answered);
        click(tab.getView().findViewById(R.id.editpass));
        assertEquals(EditPassActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Confirming the logout must clear the stored userId and the local UserInfo row and open
     * LoginActivity. The second tab must then ask the logged-out user to log in and, on
     * confirming, open LoginActivity again.
     */
    @Test
    public void logOut() {
        String phone = TestKit.newPhone();
        int id = TestKit.register(phone, "123456").get("id").getAsInt();
        MainActivity main = loggedInMain(phone, "123456");
        UserFragment user = userTab(main);
        TestKit.waitFor(() -> phone.equals(((TextView) user.getView().findViewById(R.id.phone)).getText().toString()));
        click(user.getView().findViewById(R.id.logout));
        confirm("您确认退出当前账号吗?");
        assertNull(AbSharedUtil.getString(main, "userId"));
        assertNull(new UserInfo().findById(id));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        StartTest.tabs(main).getChildAt(1).performClick();
        confirm("您还没有登录，确认去登录吗?");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Takes the WebViewActivity the screen started and checks the last loaded URL: http or https,
     * any host, with exactly the page name as path. The URL itself is the failure message. It then
     * feeds a title to the chrome client and expects the title bar to show it.
     */
    private static void page(Activity from, String name) {
        WebViewActivity web = TestKit.next(from, WebViewActivity.class);
        WebView view = web.findViewById(R.id.webview);
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().matches("https?://[^/]+/" + name));
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "页面标题");
        assertEquals("页面标题", ((TextView) web.findViewById(R.id.title)).getText().toString());
    }

    /**
     * The agreement link opens appUserAgreement.html from both the login and the register screen.
     * For a logged-in user, the help entry of the 我的 tab opens appGuide.html.
     */
    @Test
    public void agreementAndHelpPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.user_agreement));
        page(login, "appUserAgreement.html");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg.findViewById(R.id.user_agreement));
        page(reg, "appUserAgreement.html");
        TestKit.loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(userTab(main).getView().findViewById(R.id.help));
        page(main, "appGuide.html");
    }
}
