/*
 * Robolectric tests of invitations and daily tasks: the share counter and its reward, invite
 * progress, the poster's QR code, and the invited friends list. loginWithProfile logs in and
 * launches MainActivity so its profile reply stores InvitationUrl and Invitationnumber in
 * SharedUtil, which the task screen, the poster and inviteFriend all read. inviteFriend plays the
 * friend by requesting the invitation link directly with an added phone parameter. Screens that
 * show stored counts are paused and resumed so they read them again.
 */
package com.tx.weituyuncommunity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tx.weituyuncommunity.adapter.MyInvitationAdapter;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.view.accessibility.addfriend.AutomaticverificationActivity;
import com.tx.weituyuncommunity.view.main.activity.MainActivity;
import com.tx.weituyuncommunity.view.sonview.my.AwardrecordActivity;
import com.tx.weituyuncommunity.view.sonview.my.DailytasksActivity;
import com.tx.weituyuncommunity.view.sonview.my.invitation.InvitationActivity;
import com.tx.weituyuncommunity.view.sonview.my.invitation.InvitationPosterActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InviteTest extends AppTest {
    private static final String PHONE = "13800000003";

    /** Logs in and lets MainActivity store the profile keys (the invitation link and count). */
    private void loginWithProfile() {
        login(PHONE);
        launch(MainActivity.class);
        // The profile reply arrives asynchronously, so the test waits for the stored link.
        waitFor(() -> SharedUtil.getString("InvitationUrl") != null);
    }

    /** A friend opens the invitation link and registers with a phone number. */
    private static void inviteFriend(String friendPhone) throws Exception {
        // The stored link already has a query (from=10000 in AccountTest), so the phone is added
        // with &.
        URL url = new URL(SharedUtil.getString("InvitationUrl") + "&phone=" + friendPhone);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // A 200 answer means the server accepted the friend's registration.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void shareCounterAndReward() {
        loginWithProfile();
        ActivityController<DailytasksActivity> tasks = start(DailytasksActivity.class, new Intent());
        assertEquals("分享(0/2)", text(tasks.get(), R.id.sharegroup));

        click(tasks.get(), R.id.sharegroup);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // No WeChat is installed, so the share itself fails locally, yet the app still reports the
        // share to the server.
        share.findViewById(R.id.wechathaoyou).performClick();
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
        waitFor(() -> stub.requests.contains("/SrabbitCloud/Userextend/shareInvite"));
        // settle lets the reply land, and pause/resume makes the screen read the new counter.
        settle();
        tasks.pause().resume();
        assertEquals("分享(1/2)", text(tasks.get(), R.id.sharegroup));
        assertEquals("奖励已经发放", ShadowToast.getTextOfLatestToast());

        // Two more shares make three in total, but the counter stops at 2/2, the daily limit.
        click(tasks.get(), R.id.sharegroup);
        click(tasks.get(), R.id.sharegroup);
        tasks.pause().resume();
        assertEquals("分享(2/2)", text(tasks.get(), R.id.sharegroup));

        click(tasks.get(), R.id.awardrecordid);
        // The click only records the intent, so the test launches the award screen with it.
        AwardrecordActivity awards = launch(AwardrecordActivity.class, started(AwardrecordActivity.class));
        RecyclerView list = awards.findViewById(R.id.rv);
        // Only two awards exist: one per counted share, not one per click.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("每日分享奖励：会员+1天", ((TextView) list.getChildAt(0).findViewById(R.id.type)).getText().toString());

        // two rewarded shares: two days of membership, which pass the tools' server check
        MainActivity main = launch(MainActivity.class);
        // Two rewards of one day each give a membership of 2 days.
        waitFor(() -> text(main, R.id.memberdatenumber).equals("会员时长：2天"));
        click(main, R.id.automaticverification);
        waitFor(() -> started(AutomaticverificationActivity.class) != null);
    }

    @Test
    public void inviteProgressCompletesAtTen() throws Exception {
        loginWithProfile();
        ActivityController<DailytasksActivity> tasks = start(DailytasksActivity.class, new Intent());
        assertEquals("累计邀请（0/10）", text(tasks.get(), R.id.sharetasknumbers));
        assertEquals("未完成", text(tasks.get(), R.id.sharesharetasknumbergroups));

        // Registers ten friends, 13900000000 to 13900000009, which reaches the target of 10.
        for (int i = 0; i < 10; i++) {
            inviteFriend("1390000000" + i);
        }
        // Launching MainActivity again fetches the profile, which stores the new count that the
        // resumed task screen reads.
        launch(MainActivity.class);
        waitFor(() -> "10".equals(SharedUtil.getString("Invitationnumber")));
        tasks.pause().resume();
        assertEquals("累计邀请（10/10）", text(tasks.get(), R.id.sharetasknumbers));
        assertEquals("已完成", text(tasks.get(), R.id.sharesharetasknumbergroups));
    }

    @Test
    public void posterQrCodeCarriesTheLinkAndSaves() throws Exception {
        loginWithProfile();
        InvitationPosterActivity poster = launch(InvitationPosterActivity.class);
        // The QR code decoded from the image must equal the stored invitation link.
        assertEquals(SharedUtil.getString("InvitationUrl"), qrText(poster.findViewById(R.id.invitationqrimage)));

        assertTrue(reachable(poster.findViewById(R.id.shares)));
        click(poster, R.id.savepost);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("海报保存至"));
        // The toast ends with the saved file's path, and that file must not be empty.
        assertTrue(new File(toast.substring("海报保存至".length())).length() > 0);
    }

    @Test
    public void invitedFriendsListed() throws Exception {
        loginWithProfile();
        InvitationActivity empty = launch(InvitationActivity.class);
        waitFor(() -> "您暂时还未邀请好友".equals(text(empty, R.id.tv_no_date)));
        assertTrue(shown(empty, R.id.tv_no_date));

        inviteFriend("13900000099");
        InvitationActivity invitations = launch(InvitationActivity.class);
        // The count text shows 1 and the re-invite button appears once the list has a friend.
        waitFor(() -> "1".equals(text(invitations, R.id.countid)));
        RecyclerView list = invitations.findViewById(R.id.rv);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shown(invitations, R.id.reinvitation));
        // The name ends with the last four digits of the friend's number, 13900000099, which gives
        // 0099.
        assertEquals("普通用户0099", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // the friend has no avatar; bound to a row that showed another user's, it shows the default
        ImageView avatar = list.getChildAt(0).findViewById(R.id.imagemyheard);
        // The red drawable plays a recycled row that showed another user's avatar. Rebinding must
        // replace it, and the image loads asynchronously, so the test waits.
        avatar.setImageDrawable(new ColorDrawable(Color.RED));
        MyInvitationAdapter adapter = (MyInvitationAdapter) list.getAdapter();
        adapter.onBindViewHolder((MyInvitationAdapter.MyViewHolder) list.getChildViewHolder(list.getChildAt(0)), 0);
        waitFor(() -> avatar.getDrawable() != null && !(avatar.getDrawable() instanceof ColorDrawable));
    }
}
