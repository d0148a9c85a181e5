/*
 * Robolectric tests of login, the My page profile, sign-out, session expiry and WeChat binding.
 * Each test drives real screens through AppTest's helpers against StubServer, which is reset
 * before every test. Login goes through LoginActivity using the code the server recorded. The
 * tests then check SharedUtil keys and the texts of MyFragment's views. Most checks go through
 * waitFor, because profile replies arrive asynchronously and only land once main-thread work runs.
 */
package com.tx.weituyuncommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.view.main.activity.MainActivity;
import com.tx.weituyuncommunity.view.main.fragment.MyFragment;
import com.tx.weituyuncommunity.view.sonview.my.login.LoginActivity;
import com.tx.weituyuncommunity.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
    private static final String PHONE = "13800000001";

    /** MyFragment's page, opened from the bottom bar. */
    private View myPage() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.bottom_navigation_bar_5);
        // MainActivity adds each tab's fragment with its class name as the tag, so MyFragment can
        // be found only after its bottom tab has been clicked.
        return main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName()).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void loginThenMyPageShowsProfile() {
        login(PHONE);
        assertEquals(PHONE, SharedUtil.getString("phonenumber"));
        // The server numbers this account 10000. The same id appears below in the invitation link
        // and, after binding, in the WeChat name.
        assertEquals("10000", SharedUtil.getString("userIDS"));

        View page = myPage();
        // The name text becomes the bind-WeChat prompt only when the profile reply arrives without
        // a WeChat binding, so every later assertion depends on that reply having landed.
        waitFor(() -> text(page, R.id.mynametext).equals("绑定微信"));
        assertEquals("账号：" + PHONE, text(page, R.id.mynumber));
        assertEquals("会员已到期", text(page, R.id.memberdatenumber));
        assertEquals("退出登录", text(page, R.id.signoutid));
        assertEquals(View.GONE, page.findViewById(R.id.nologin).getVisibility());
        // MainActivity's own profile call keeps the keys the other screens read
        assertEquals(stub.url + "/invite?from=10000", SharedUtil.getString("InvitationUrl"));
        assertTrue(SharedUtil.getBoolean("Discount"));

        page.findViewById(R.id.imagemyheard).performClick();
        // No WeChat is installed under Robolectric, so tapping the avatar shows the not-installed
        // toast and starts no authorisation.
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolsCardShowsTheMembershipRightAfterLogin() {
        // start is used instead of launch because it keeps the controller, which the test needs to
        // pause and resume MainActivity around the login.
        ActivityController<MainActivity> main = start(MainActivity.class, new Intent());
        click(main.get(), R.id.automaticverification);
        assertNotNull(started(LoginActivity.class));
        // Pausing before login and resuming after it mirrors a user coming back from the login
        // screen. The membership text must refresh in onResume alone, without a relaunch.
        main.pause();
        login(PHONE);
        main.resume();
        View tools = main.get().getWindow().getDecorView();
        waitFor(() -> text(tools, R.id.memberdatenumber).equals("会员已到期"));
    }

    /** The user taps a checked tool and leaves before the server check answers: no crash. */
    @Test
    public void leavingBeforeTheServerCheckAnswers() {
        login(PHONE);
        ActivityController<MainActivity> main = start(MainActivity.class, new Intent());
        // performClick is called directly here instead of through click, so the clock is moved
        // forward by hand to get past the one-second multi-click guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        main.get().findViewById(R.id.automaticverification).performClick();
        // answered polls without running main-thread work, so the reply's callback is still queued
        // when the screen is destroyed. settle then runs that callback against the finished
        // screen, and the crash handler would fail the test if it threw.
        answered("/SrabbitCloud/Log/addAPPBehavior");
        main.get().finish();
        main.pause().stop().destroy();
        settle();
    }

    @Test
    public void wrongCodeShowsServerMessage() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.phone, PHONE);
        click(login, R.id.getcode);
        waitFor(() -> stub.code(PHONE) != null);
        // Types a code that can never match the one sent: 111111 if the server sent 000000, and
        // 000000 otherwise.
        type(login, R.id.code, stub.code(PHONE).equals("000000") ? "111111" : "000000");
        click(login, R.id.login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SharedUtil.getString("userID"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void malformedPhoneOrEmptyCodeRefused() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.phone, "1380000");
        click(login, R.id.getcode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone, PHONE);
        click(login, R.id.login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Neither refusal may reach the network. The bad number is rejected before a code is
        // requested, and the empty code is rejected before registration.
        assertFalse(stub.requests.contains("/SrabbitCloud/Login/sendVerifyMsg"));
        assertFalse(stub.requests.contains("/SrabbitCloud/Logintwo/registerNew"));
    }

    @Test
    public void signOutClearsTheLogin() {
        login(PHONE);
        View page = myPage();
        waitFor(() -> text(page, R.id.signoutid).equals("退出登录"));
        // clickIn is used because the button lives inside the fragment's view and not at the
        // activity level.
        clickIn(page, R.id.signoutid);
        assertNull(SharedUtil.getString("userID"));
        assertNull(SharedUtil.getString("membershipduetime"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.nologin).getVisibility());
        assertEquals("您当前暂未登录", text(page, R.id.memberdatenumber));
        // The sign-out event is reported to the server asynchronously, so the test waits for it
        // after the local state has already been cleared.
        waitFor(() -> stub.events.contains("社群APP退出"));
    }

    @Test
    public void expiredSessionOpensLogin() {
        // The server does not know this token. When MyFragment's profile request is rejected, the
        // app clears userID and opens the login screen.
        SharedUtil.putString("userID", "a-token-the-server-forgot");
        View page = myPage();
        waitFor(() -> SharedUtil.getString("userID") == null);
        assertNotNull(started(LoginActivity.class));
    }

    @Test
    public void authorisationReplyBindsWeChat() {
        login(PHONE);
        // Builds the reply WeChat would send: a successful SendAuth.Resp carrying a code, written
        // into a bundle.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wechat-auth-code";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // MMessageActV2.send addresses the intent to WXEntryActivity. Robolectric records the
        // started activity instead of running it, so the test takes that intent and launches the
        // screen with it.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + WXEntryActivity.WX_APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        WXEntryActivity entry = launch(WXEntryActivity.class, reply);
        // The screen finishes only in onCompleted or onError, after the server's toast.
        waitFor(entry::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        View page = myPage();
        // The profile now shows the bound WeChat name built from this account's id.
        waitFor(() -> text(page, R.id.mynametext).equals("微信用户10000"));
    }
}
