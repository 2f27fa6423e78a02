/*
 * Robolectric tests of the account features reached from the main device search screen: sign-in,
 * register and verify, activation, password reset, panel settings, gifts, presenter, sharing stars
 * and the star history. Each test runs against the account server that AccountStandIn starts
 * in-process and points the app at, and every reply arrives on another thread and is posted to the
 * main looper, so results are read through Ui.await. Verification codes are read from the server's
 * console through codeFor, and balances from the shown star count or from server.stars. The
 * asserted numbers follow from that server's account data: demo signs in with 20 stars, a freshly
 * verified account with 10.
 */
package com.company.configmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.company.configmobile.AccountStandIn;
import com.company.configmobile.R;
import com.company.configmobile.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * A new server on a fresh copy of the data file for each test, so accounts made or changed in
     * one test do not carry over to the next.
     */
    private AccountStandIn server;
    private mDeviceSearchActivity main;

    @Before
    public void setUp() throws Exception {
        server = new AccountStandIn();
        main = start();
    }

    @After
    public void tearDown() {
        // stop also restores System.out and clears the domain property, so later tests see
        // neither.
        server.stop();
    }

    private mDeviceSearchActivity start() {
        mDeviceSearchActivity activity = Robolectric.buildActivity(mDeviceSearchActivity.class).setup().get();
        // The main screen starts another activity on setup; taking that intent here means later
        // getNextStartedActivity calls see only what the test itself caused.
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    private View view(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    private String text(int message) {
        return main.getString(message);
    }

    /** The message of the latest notice dialog. */
    private String notice() {
        return Ui.text(view(Ui.dialog()), R.id.tv_mess);
    }

    private void awaitNotice(int message) {
        // While a request runs, the latest dialog may not be the notice yet or may lack tv_mess;
        // the null check keeps notice() from throwing in that window.
        Ui.await(() -> Ui.dialog().findViewById(R.id.tv_mess) != null && notice().equals(text(message)));
    }

    private Dialog signInDialog(String user, String pass) {
        main.findViewById(R.id.LN_account).performClick();
        Dialog login = Ui.dialog();
        Ui.type(view(login), R.id.tv_account_user, user);
        Ui.type(view(login), R.id.tv_account_pass, pass);
        // Returns without waiting, so callers can check errors shown in the login dialog itself.
        login.findViewById(R.id.btn_account_login).performClick();
        return login;
    }

    private Dialog signIn(String user, String pass) {
        signInDialog(user, pass);
        // Success shows as the account panel dialog; a sign-in that fails makes this wait give up
        // after 10 s and fail the test.
        Ui.await(() -> main.dialogAccountPanel != null && main.dialogAccountPanel.isShowing());
        return main.dialogAccountPanel;
    }

    private String stars() {
        return Ui.text(main.getWindow().getDecorView(), R.id.tv_main_star);
    }

    /** Registers and verifies a new account through the register dialog. */
    private void register(String user, String email) {
        main.findViewById(R.id.LN_account).performClick();
        Ui.dialog().findViewById(R.id.btn_account_register).performClick();
        Dialog reg = Ui.dialog();
        Ui.type(view(reg), R.id.tv_register_user, user);
        Ui.type(view(reg), R.id.tv_register_email, email);
        Ui.type(view(reg), R.id.tv_register_password, "pw1234");
        // The policy tick is needed before sign-up, as registerVerifyAndInactiveAccounts checks.
        reg.findViewById(R.id.tv_register_agree).performClick();
        reg.findViewById(R.id.tv_register_signup).performClick();
        // The code reaches the test only through the server's console, so the wait is on that line
        // appearing.
        Ui.await(() -> server.codeFor(user) != null);
        Ui.type(view(reg), R.id.tv_register_code, server.codeFor(user));
        reg.findViewById(R.id.btn_register_verify).performClick();
        awaitNotice(R.string.verify_successful);
    }

    @Test
    public void signInErrorsSuccessAndRememberMe() {
        // Empty user and password are refused locally, so the error is there with no wait.
        Dialog login = signInDialog("", "");
        assertEquals(text(R.string.account_password_empty), Ui.text(view(login), R.id.tv_account_err));
        login.findViewById(R.id.btn_account_login).performClick();
        Ui.type(view(login), R.id.tv_account_user, "nobody");
        Ui.type(view(login), R.id.tv_account_pass, "x");
        login.findViewById(R.id.btn_account_login).performClick();
        // An unknown user and a known user with a wrong password give different messages, each set
        // by the server's answer.
        Ui.await(() -> Ui.text(view(login), R.id.tv_account_err).equals(text(R.string.account_not_exist)));
        Ui.type(view(login), R.id.tv_account_user, "demo");
        login.findViewById(R.id.btn_account_login).performClick();
        Ui.await(() -> Ui.text(view(login), R.id.tv_account_err).equals(text(R.string.invalid_username_or_passwod)));
        main.onPause(); // leaving the main screen after a failed sign-in

        // This sign-in must succeed on the same activity after the failed attempts and the pause
        // above.
        signIn("demo", "demo123");
        assertEquals("20", stars());
        // Signing in also fills the device user field from the account's settings.
        assertEquals("admin", Ui.text(main.getWindow().getDecorView(), R.id.edt_user));

        // A second main screen signs itself in from the remembered login and shows the same
        // balance; it is awaited because that sign-in runs in the background.
        mDeviceSearchActivity next = start();
        Ui.await(() -> next.is_loginAccount && Ui.text(next.getWindow().getDecorView(), R.id.tv_main_star).equals("20"));
    }

    @Test
    public void registerVerifyAndInactiveAccounts() {
        main.findViewById(R.id.LN_account).performClick();
        Ui.dialog().findViewById(R.id.btn_account_register).performClick();
        Dialog reg = Ui.dialog();
        // Sign-up with every field empty is refused locally.
        reg.findViewById(R.id.tv_register_signup).performClick();
        assertEquals(text(R.string.input_must_not_be_blank), Ui.text(view(reg), R.id.tv_register_err));
        Ui.type(view(reg), R.id.tv_register_user, "demo");
        Ui.type(view(reg), R.id.tv_register_email, "new@example.com");
        // The password holds a space and an ampersand, so it must survive sign-up and the later
        // sign-in unchanged.
        Ui.type(view(reg), R.id.tv_register_password, "pw 12&34");
        reg.findViewById(R.id.tv_register_signup).performClick();
        // Without the policy tick sign-up stops before any request is sent.
        assertEquals(text(R.string.need_to_agree_to_the_privacy_policy), Ui.text(view(reg), R.id.tv_register_err));
        reg.findViewById(R.id.tv_register_agree).performClick();
        reg.findViewById(R.id.tv_register_signup).performClick();
        // The name demo is taken; after the name changes, the email is still taken, which the next
        // step checks.
        Ui.await(() -> Ui.text(view(reg), R.id.tv_register_err).equals(text(R.string.account_already_exists)));
        Ui.type(view(reg), R.id.tv_register_user, "ann");
        Ui.type(view(reg), R.id.tv_register_email, "demo@example.com");
        reg.findViewById(R.id.tv_register_signup).performClick();
        Ui.await(() -> Ui.text(view(reg), R.id.tv_register_err).equals(text(R.string.email_is_use)));
        Ui.type(view(reg), R.id.tv_register_email, "ann@example.com");
        reg.findViewById(R.id.tv_register_signup).performClick();
        // On success the verify section appears and the server has printed a code for ann.
        Ui.await(() -> reg.findViewById(R.id.LN_register_verify).getVisibility() == View.VISIBLE && server.codeFor("ann") != null);

        // not verified yet: signing in is refused
        signInDialog("ann", "pw 12&34");
        // An unverified account is refused with a toast built from _account, the name and
        // not_active, and the flag stays false.
        Ui.await(() -> ShadowToast.showedToast(text(R.string._account) + "ann" + text(R.string.not_active)));
        assertFalse(main.is_loginAccount);

        reg.findViewById(R.id.btn_register_verify).performClick();
        // Empty and short codes are refused locally without a request; 12 has too few digits.
        assertEquals(text(R.string.please_enter_code), Ui.text(view(reg), R.id.tv_err_verify));
        Ui.type(view(reg), R.id.tv_register_code, "12");
        reg.findViewById(R.id.btn_register_verify).performClick();
        assertEquals(text(R.string.verification_code_consists), Ui.text(view(reg), R.id.tv_err_verify));
        String first = server.codeFor("ann");
        reg.findViewById(R.id.btn_resend).performClick(); // still counting down from the sign-up
        // The resend button stays disabled until the 60 s countdown begun by sign-up ends; Ui.pass
        // runs the main looper's timers through it.
        assertFalse(reg.findViewById(R.id.btn_resend).isEnabled());
        Ui.pass(60000);
        reg.findViewById(R.id.btn_resend).performClick();
        // Resend makes the server print a new code, seen as a change from the first one.
        Ui.await(() -> !server.codeFor("ann").equals(first));
        // The wrong code is chosen to differ from the current one: 111111 if the code is 000000,
        // else 000000.
        Ui.type(view(reg), R.id.tv_register_code, "000000".equals(server.codeFor("ann")) ? "111111" : "000000");
        reg.findViewById(R.id.btn_register_verify).performClick();
        // A wrong code of the right length is judged by the server, so the error is awaited.
        Ui.await(() -> Ui.text(view(reg), R.id.tv_err_verify).equals(text(R.string.invalid_code)));
        Ui.type(view(reg), R.id.tv_register_code, server.codeFor("ann"));
        reg.findViewById(R.id.btn_register_verify).performClick();
        awaitNotice(R.string.verify_successful);
        signIn("ann", "pw 12&34");
        // A newly verified account starts with 10 stars.
        assertEquals("10", stars());
    }

    @Test
    public void activateAnInactiveAccountFromItsDialog() {
        main.findViewById(R.id.LN_account).performClick();
        Ui.dialog().findViewById(R.id.btn_account_register).performClick();
        Dialog reg = Ui.dialog();
        Ui.type(view(reg), R.id.tv_register_user, "bob");
        Ui.type(view(reg), R.id.tv_register_email, "bob@example.com");
        Ui.type(view(reg), R.id.tv_register_password, "pw1234");
        reg.findViewById(R.id.tv_register_agree).performClick();
        reg.findViewById(R.id.tv_register_signup).performClick();
        Ui.await(() -> server.codeFor("bob") != null);
        // The register dialog is closed after sign-up, leaving bob unverified for the activation
        // path.
        reg.findViewById(R.id.img_close_register).performClick();

        main.findViewById(R.id.LN_account).performClick();
        Ui.dialog().findViewById(R.id.btn_active_account).performClick();
        Dialog active = Ui.dialog();
        active.findViewById(R.id.btn_active_next).performClick();
        assertEquals(text(R.string.input_must_not_be_blank), Ui.text(view(active), R.id.tv_user_err));
        // A missing account and an already active one both give the same toast, and the next
        // button stays enabled after each.
        for (String user : new String[]{"nobody", "demo"}) {
            Ui.type(view(active), R.id.tf_active_user, user);
            active.findViewById(R.id.btn_active_next).performClick();
            Ui.await(() -> ShadowToast.showedToast(text(R.string.active_acc_exist)));
            assertTrue(active.findViewById(R.id.btn_active_next).isEnabled()); // to retry with another name
            // Clearing the toast record keeps the second name's check from matching the first
            // name's toast.
            ShadowToast.reset();
        }
        Ui.type(view(active), R.id.tf_active_user, "bob");
        active.findViewById(R.id.btn_active_next).performClick();
        // The name of an inactive account opens the code section.
        Ui.await(() -> active.findViewById(R.id.LN_active_verify).getVisibility() == View.VISIBLE);
        Ui.type(view(active), R.id.tf_active_code, "x");
        active.findViewById(R.id.btn_active_verify).performClick();
        Ui.await(() -> Ui.text(view(active), R.id.tv_code_err).equals(text(R.string.invalid_code)));
        // The code printed at sign-up is still accepted here.
        Ui.type(view(active), R.id.tf_active_code, server.codeFor("bob"));
        active.findViewById(R.id.btn_active_verify).performClick();
        awaitNotice(R.string.verify_successful);
        // signIn only returns if the account is now active.
        signIn("bob", "pw1234");
    }

    @Test
    public void resetPasswordThenSignInWithTheNewOne() {
        main.findViewById(R.id.LN_account).performClick();
        Ui.dialog().findViewById(R.id.btn_account_forgot).performClick();
        Dialog reset = Ui.dialog();
        // A lookup by a name that is not an account fails on the server.
        Ui.type(view(reset), R.id.reset_email, "nobody");
        reset.findViewById(R.id.btn_reset_get_code).performClick();
        Ui.await(() -> Ui.text(view(reset), R.id.tv_reset_email_err).equals(text(R.string.account_not_exist)));
        Ui.type(view(reset), R.id.reset_email, "demo");
        reset.findViewById(R.id.btn_reset_get_code).performClick();
        // The server found demo's email and the dialog shows it masked, not in full.
        Ui.await(() -> Ui.text(view(reset), R.id.tv_reset_email_info).equals("dem****xample.com"));
        // 0000 is a wrong code, judged by the server, so its error is awaited.
        Ui.type(view(reset), R.id.reset_code, "0000");
        Ui.type(view(reset), R.id.reset_new_pass, "fresh99");
        reset.findViewById(R.id.btn_reset_verify).performClick();
        Ui.await(() -> Ui.text(view(reset), R.id.tv_reset_code_err).equals(text(R.string.invalid_code)));
        // The code the server printed for demo is accepted, and after the reset only the new
        // password is used to sign in.
        Ui.type(view(reset), R.id.reset_code, server.codeFor("demo"));
        reset.findViewById(R.id.btn_reset_verify).performClick();
        Ui.await(() -> ShadowToast.showedToast(text(R.string.reset_password_success)));
        signIn("demo", "fresh99");
    }

    @Test
    public void panelSettingsEmailPasswordAndSignOut() {
        Dialog panel = signIn("demo", "demo123");
        Ui.type(view(panel), R.id.tv_account_user, "op");
        // A search time of 2000 is below the minimum and is refused locally; 5000 is then
        // accepted.
        Ui.type(view(panel), R.id.tv_account_time, "2000");
        panel.findViewById(R.id.btn_account_appSetting).performClick();
        assertEquals(text(R.string.minimum_search), Ui.text(view(panel), R.id.tv_setting_err));
        Ui.type(view(panel), R.id.tv_account_time, "5000");
        panel.findViewById(R.id.cb_account_auto).performClick();
        panel.findViewById(R.id.btn_account_appSetting).performClick();
        awaitNotice(R.string.update_setting_success);
        // Saving applies the user name to the main screen's device user field and the time to
        // c_app_time.
        assertEquals("op", Ui.text(main.getWindow().getDecorView(), R.id.edt_user));
        assertEquals(5000, main.c_app_time);

        // The more section holds the email and password forms.
        panel.findViewById(R.id.LN_panel_showmore).performClick();
        Ui.type(view(panel), R.id.tv_email, "me@example.com");
        panel.findViewById(R.id.btn_update_mail).performClick();
        awaitNotice(R.string.update_email_success);
        Ui.type(view(panel), R.id.tf_oldpw, "demo123");
        Ui.type(view(panel), R.id.tf_newpw, "next123");
        Ui.type(view(panel), R.id.tf_confirmpw, "other");
        panel.findViewById(R.id.btn_update_pw).performClick();
        // Mismatched new and confirm passwords are refused locally; a wrong old password is
        // refused by the server, so only that error is awaited.
        assertEquals(text(R.string.incorrect_conform_password), Ui.text(view(panel), R.id.err_email));
        Ui.type(view(panel), R.id.tf_confirmpw, "next123");
        Ui.type(view(panel), R.id.tf_oldpw, "wrong");
        panel.findViewById(R.id.btn_update_pw).performClick();
        Ui.await(() -> Ui.text(view(panel), R.id.err_email).equals(text(R.string.invalid_username_or_passwod)));
        Ui.type(view(panel), R.id.tf_oldpw, "demo123");
        panel.findViewById(R.id.btn_update_pw).performClick();
        awaitNotice(R.string.update_password_success);

        panel.findViewById(R.id.tv_account_logout).performClick();
        // Signing out clears the flag, and the shown balance drops to 0.
        assertFalse(main.is_loginAccount);
        assertEquals("0", stars());
        signIn("demo", "next123");
        // The user name saved earlier is shown again after signing back in with the new password.
        assertEquals("op", Ui.text(main.getWindow().getDecorView(), R.id.edt_user));
    }

    @Test
    public void attendanceGiftCodeAndWatchedAd() {
        Dialog panel = signIn("demo", "demo123");
        panel.findViewById(R.id.LN_attendance_ads).performClick();
        // Attendance adds 2 stars once a day: 20 becomes 22, and a second tap the same day is
        // refused.
        awaitNotice(R.string.get_gift_code_success);
        assertEquals("22", stars());
        panel.findViewById(R.id.LN_attendance_ads).performClick();
        awaitNotice(R.string.you_got_reward_today);

        panel.findViewById(R.id.LN_view_ads_gift).performClick();
        Dialog gift = Ui.dialog();
        gift.findViewById(R.id.get_giftcode).performClick();
        // An empty gift code is refused locally.
        assertEquals(text(R.string.pls_input_gift_code), Ui.text(view(gift), R.id.tv_gift_code_err));
        Ui.type(view(gift), R.id.tv_giftcode, "NOPE");
        gift.findViewById(R.id.get_giftcode).performClick();
        awaitNotice(R.string.gift_code_not_valid);
        Ui.type(view(gift), R.id.tv_giftcode, "WELCOME");
        gift.findViewById(R.id.get_giftcode).performClick();
        // WELCOME adds 20 stars: 22 becomes 42; the same code a second time is refused as used.
        awaitNotice(R.string.get_gift_code_success);
        assertEquals("42", stars());
        gift.findViewById(R.id.get_giftcode).performClick();
        awaitNotice(R.string.gift_code_has_been_used);

        // The panel is reopened by a method call; its ad view adds 1 star, 42 becomes 43, and the
        // balance is awaited because the reward arrives later.
        main.showAccountPanel();
        main.dialogAccountPanel.findViewById(R.id.LN_view_ads_15).performClick();
        Ui.await(() -> stars().equals("43"));
    }

    @Test
    public void presenterAndShareStars() {
        // ann is registered here so the presenter rules apply to a new account holding 10 stars.
        register("ann", "ann@example.com");
        Dialog panel = signIn("ann", "pw1234");
        panel.findViewById(R.id.LN_view_ads_user_share).performClick();
        Dialog presenter = Ui.dialog();
        presenter.findViewById(R.id.get_presenter).performClick();
        assertEquals(text(R.string.presenter_empty), Ui.text(view(presenter), R.id.tv_presenter_err));
        // Naming oneself is refused at once, an unknown name after the server answers; demo is
        // accepted and ann gets 10 stars, 10 becomes 20, once only.
        Ui.type(view(presenter), R.id.tv_account_presenter, "ann");
        presenter.findViewById(R.id.get_presenter).performClick();
        assertEquals(text(R.string.presenter_not_valid), notice());
        Ui.type(view(presenter), R.id.tv_account_presenter, "nobody");
        presenter.findViewById(R.id.get_presenter).performClick();
        awaitNotice(R.string.presenter_not_exist);
        Ui.type(view(presenter), R.id.tv_account_presenter, "demo");
        presenter.findViewById(R.id.get_presenter).performClick();
        awaitNotice(R.string.get_presenter_success);
        assertEquals("20", stars());
        presenter.findViewById(R.id.get_presenter).performClick();
        awaitNotice(R.string.you_got_reward_presenter);

        main.showShareStar();
        Dialog share = Ui.dialog();
        // These share checks run locally, one per tap: the password must match the signed-in one,
        // 21 is more than the 20 held, and the receiver cannot be oneself.
        Ui.type(view(share), R.id.tv_yourPassword, "bad");
        share.findViewById(R.id.get_confirm).performClick();
        assertEquals(text(R.string.invalid_share_password), Ui.text(view(share), R.id.tv_share_star_err));
        Ui.type(view(share), R.id.tv_yourPassword, "pw1234");
        Ui.type(view(share), R.id.tv_numberStar, "21");
        share.findViewById(R.id.get_confirm).performClick();
        assertEquals(text(R.string.star_not_valid), Ui.text(view(share), R.id.tv_share_star_err));
        Ui.type(view(share), R.id.tv_numberStar, "5");
        Ui.type(view(share), R.id.tv_accountGetStar, "ann");
        share.findViewById(R.id.get_confirm).performClick();
        assertEquals(text(R.string.share_dup_account), Ui.text(view(share), R.id.tv_share_star_err));
        Ui.type(view(share), R.id.tv_accountGetStar, "nobody");
        share.findViewById(R.id.get_confirm).performClick();
        // An unknown receiver is refused by the server.
        awaitNotice(R.string.received_account_not_exist);
        Ui.type(view(share), R.id.tv_accountGetStar, "demo");
        share.findViewById(R.id.get_confirm).performClick();
        awaitNotice(R.string.share_success);
        // 5 stars leave ann: 20 becomes 15; demo then shows 35, its 20, the 5 shared and 10 more
        // gained earlier in this test.
        assertEquals("15", stars());
        main.dialogAccountPanel.findViewById(R.id.tv_account_logout).performClick();
        signIn("demo", "demo123");
        assertEquals("35", stars());
    }

    @Test
    public void paidRebootTakesFiveStarsAndHistoryPages() {
        signIn("demo", "demo123");
        // The extras give the function list the signed-in account, its password and its 20-star
        // balance.
        android.content.Intent intent = FunctionListTest.loggedIn(mFunctionListActivity.class, 1)
                .putExtra("isLogin", 1).putExtra("c_star", 20).putExtra("ifast_account", "demo").putExtra("ifast_password", "demo123");
        mFunctionListActivity list = Robolectric.buildActivity(mFunctionListActivity.class, intent).setup().get();
        // The tap on RL_10 asks for confirmation after a 100 ms timer; answering yes charges 5
        // stars on the server, 20 becomes 15.
        list.findViewById(R.id.RL_10).performClick();
        Ui.pass(100);
        Ui.yes();
        Ui.await(() -> server.stars("demo") == 15);
        // 31 ad rewards of 1 star each take the balance from 15 to 46; awaiting each value makes
        // each reward land before the next ad. With the 5 used, 51 stars were received, as the
        // history page asserts.
        for (int i = 16; i <= 46; i++) {
            String balance = "" + i;
            com.unity3d.ads.UnityAds.show(main, "rewardedVideo");
            Ui.await(() -> stars().equals(balance));
        }

        main.dialogAccountPanel.findViewById(R.id.LN_logs_ads).performClick();
        // Counted before the history screen and its pages send requests, and compared at the end.
        int volleyThreads = volleyThreads();
        // The panel's logs tap started the history activity, which is built from that intent.
        aStarHistory history = Robolectric.buildActivity(aStarHistory.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View page = history.getWindow().getDecorView();
        // 33 entries fill page 1 with 30 and page 2 with 3; the balance text is awaited as well,
        // since it can fill after the page label.
        Ui.await(() -> Ui.text(page, R.id.tv_page).equals(text(R.string.page_logs) + " 1/2") && !Ui.text(page, R.id.balance).isEmpty());
        assertEquals(30, history.arrayLog.size());
        assertEquals(text(R.string.total_star) + " 51", Ui.text(page, R.id.tv_total_star));
        assertEquals(text(R.string.used) + " 5", Ui.text(page, R.id.tv_used));
        assertEquals(text(R.string.balance) + " 46", Ui.text(page, R.id.balance));
        history.findViewById(R.id.next_page).performClick();
        history.lv_log.scrollListBy(history.lv_log.getHeight()); // the shown page scrolls while the next one loads
        // Page 2 holds the 3 remaining entries, the second being the reboot charge of -5 with the
        // device address in its note.
        Ui.await(() -> Ui.text(page, R.id.tv_page).equals(text(R.string.page_logs) + " 2/2"));
        assertEquals(3, history.arrayLog.size());
        assertEquals("-5", history.arrayLog.get(1).getStar());
        assertEquals(text(R.string.logs_reboot) + " 127.0.0.33", history.arrayLog.get(1).getNote());
        // A next tap on the last page is followed by back, and the label must end on page 1 of 2.
        history.findViewById(R.id.next_page).performClick();
        history.findViewById(R.id.back_page).performClick();
        Ui.await(() -> Ui.text(page, R.id.tv_page).equals(text(R.string.page_logs) + " 1/2"));

        // An account with no entries shows the no-data view.
        aStarHistory empty = Robolectric.buildActivity(aStarHistory.class,
                new android.content.Intent(main, aStarHistory.class).putExtra("user", "nobody")).setup().get();
        Ui.await(() -> empty.findViewById(R.id.LN_noData).getVisibility() == View.VISIBLE);
        // the screens and their pages send through the app's one queue, which starts its threads once
        assertTrue(volleyThreads() <= volleyThreads + 5);
    }

    /**
     * Counts live threads whose class is in the Volley package; the check at the end allows up to
     * 5 more than the earlier count, not an exact match.
     */
    private static int volleyThreads() {
        return (int) Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }
}
