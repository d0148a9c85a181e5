/*
 * Drives each task screen from its start button to the hand-off and checks what the screen leaves
 * in Constant's static fields. The @Before registers a launchable com.tencent.mm activity, grants
 * the overlay right and sets flagstart back to 0, since those statics otherwise carry over between
 * tests. Most tests first become a member through a redeem code; the start helper then taps start,
 * expects WeChat's launcher activity and FloatingButtonService to be started, and checks the flag
 * value that screen sets. Group selection ranges and the floating button's tap are checked on
 * their own.
 */
package com.tx.weituyuncommunity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.tx.weituyuncommunity.adapter.GroupnameAdapter;
import com.tx.weituyuncommunity.entity.Groupnameentity;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.view.accessibility.addfriend.AutomaticverificationActivity;
import com.tx.weituyuncommunity.view.accessibility.addfriend.SuperAddFriendsActivity;
import com.tx.weituyuncommunity.view.accessibility.automatic.GroupAutoActivity;
import com.tx.weituyuncommunity.view.accessibility.automatic.PersonalAutoActivity;
import com.tx.weituyuncommunity.view.accessibility.groupsend.GroupassistantActivity;
import com.tx.weituyuncommunity.view.accessibility.groupsend.SelectgroupnameActivity;
import com.tx.weituyuncommunity.view.accessibility.groupsend.WechatGroupSendFriendsActivity;
import com.tx.weituyuncommunity.view.accessibility.groupsend.WechatGroupSendGroupActivity;
import com.tx.weituyuncommunity.view.accessibility.wechatphonetutil.Constant;
import com.tx.weituyuncommunity.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.tx.weituyuncommunity.view.sonview.my.member.ExchangecodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task screens: the server's check, the overlay right, the task's fields, then WeChat and the
 * floating button. WeChat's stand-in is a com.tencent.mm package with a launcher activity.
 */
public class TaskTest extends AppTest {
    private static final String PHONE = "13800000005";
    /**
     * The activity the app is expected to start when it opens WeChat.
     */
    private static final ComponentName WECHAT = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

    @Before
    public void installWeChat() {
        // Registers the activity and, below, a MAIN/LAUNCHER filter for it, so a lookup for the
        // package's launch intent finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(WECHAT);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(WECHAT, launcher);
        // The overlay right is granted by default; one test takes it away.
        ShadowSettings.setCanDrawOverlays(true);
        // flagstart is static; without this reset a value left by an earlier test would reach the
        // asserts on it.
        Constant.flagstart = 0;
    }

    /** Logs in and redeems an operator's code, as a member would have. */
    private void becomeMember() {
        login(PHONE);
        ExchangecodeActivity exchange = launch(ExchangecodeActivity.class);
        type(exchange, R.id.exchangecode, "WTY7-0001-ABCD");
        click(exchange, R.id.submission);
        // A finished exchange screen means the code was accepted.
        waitFor(exchange::isFinishing);
    }

    /** Taps start and waits for the hand-off: WeChat opened, the floating button started. */
    private void start(Activity screen, int flagstart) {
        click(screen, R.id.gotoforward);
        // A one-element array lets the lambda keep what it polled; each poll removes the intent it
        // returns, so the next call to this helper sees only the next start.
        Intent[] wechat = new Intent[1];
        waitFor(() -> (wechat[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WECHAT, wechat[0].getComponent());
        // The floating button service must have been started along with WeChat.
        assertEquals(FloatingButtonService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The flag takes the screen's own value; the tests pass 34 for the group assistant, 3 for
        // friend requests, 1 and 2 for personal and group replies, 5 for adding by phone, 32 and
        // 31 for sending to friends and to groups.
        assertEquals(flagstart, Constant.flagstart);
    }

    @Test
    public void groupAssistantCountRule() {
        becomeMember();
        GroupassistantActivity assistant = launch(GroupassistantActivity.class);
        // An empty count and a count of 0 both give a powder of 1, and 5 is taken as given; each
        // tap on start reruns the whole hand-off.
        type(assistant, R.id.fabulousnumber, "");
        start(assistant, 34);
        assertEquals(1, Constant.powder);
        type(assistant, R.id.fabulousnumber, "0");
        start(assistant, 34);
        assertEquals(1, Constant.powder);
        type(assistant, R.id.fabulousnumber, "5");
        start(assistant, 34);
        assertEquals(5, Constant.powder);
    }

    @Test
    public void nonMemberIsRefusedWithTheMembershipDialog() {
        // Logged in without redeeming, so the start tap is refused with a dialog, no activity is
        // started and the flag stays 0.
        login(PHONE);
        AutomaticverificationActivity screen = launch(AutomaticverificationActivity.class);
        click(screen, R.id.gotoforward);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.confirm).isShown());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, Constant.flagstart);
    }

    @Test
    public void withoutTheOverlayRightItsSettingOpens() {
        becomeMember();
        // Denied after becoming a member: start opens the overlay permission setting instead, and
        // the flag is not set.
        ShadowSettings.setCanDrawOverlays(false);
        AutomaticverificationActivity screen = launch(AutomaticverificationActivity.class);
        click(screen, R.id.gotoforward);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next[0].getAction());
        assertEquals(0, Constant.flagstart);
    }

    @Test
    public void acceptFriendRequests() {
        becomeMember();
        start(launch(AutomaticverificationActivity.class), 3);
    }

    @Test
    public void personalAndGroupAutoReply() {
        becomeMember();
        start(launch(PersonalAutoActivity.class), 1);
        // Both screens in one test; the second start overwrites the flag with its own value.
        start(launch(GroupAutoActivity.class), 2);
    }

    @Test
    public void addFriendsByPhoneNumber() {
        becomeMember();
        SuperAddFriendsActivity screen = launch(SuperAddFriendsActivity.class);
        // Whitespace and a newline alone count as empty.
        type(screen, R.id.phonenumbers, " \n");
        click(screen, R.id.gotoforward);
        assertEquals("请输入要添加的手机号", ShadowToast.getTextOfLatestToast());
        // Blank lines are dropped and spaces trimmed, so this input yields exactly the two
        // numbers.
        type(screen, R.id.phonenumbers, "13900000001\n\n 13900000002 \n");
        start(screen, 5);
        assertEquals(Arrays.asList("13900000001", "13900000002"), Constant.phonelist);
    }

    @Test
    public void sendToFriends() {
        becomeMember();
        WechatGroupSendFriendsActivity screen = launch(WechatGroupSendFriendsActivity.class);
        click(screen, R.id.gotoforward);
        assertEquals("请输入群发内容", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.message, "新品上架");
        start(screen, 32);
        // The typed message is copied into Constant.sendmessage for the task.
        assertEquals("新品上架", Constant.sendmessage);
    }

    @Test
    public void sendToTheGroupsChosen() {
        becomeMember();
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= 130; i++) {
            // 130 names, the 62nd given a different name, stored as the group list the screens
            // read.
            names.add(i == 62 ? "不发(内部群)" : "群" + i);
        }
        SharedUtil.putString("groupnamechatlist", json(names));
        ActivityController<WechatGroupSendGroupActivity> controller = start(WechatGroupSendGroupActivity.class, new Intent());
        WechatGroupSendGroupActivity screen = controller.get();
        type(screen, R.id.message, "新品上架");
        click(screen, R.id.selectgroup);
        SelectgroupnameActivity select = launch(SelectgroupnameActivity.class, started(SelectgroupnameActivity.class));
        // Two rows are ticked and then the clear box, leaving nothing chosen, so start below is
        // refused.
        RecyclerView rows = select.findViewById(R.id.rv);
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.tv)).setChecked(true);
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.tv)).setChecked(true);
        ((CheckBox) select.findViewById(R.id.checknumber11)).setChecked(true);
        click(select, R.id.gotowechat);
        controller.pause().resume();
        click(screen, R.id.gotoforward);
        assertEquals("请选择要群发的群", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.selectgroup);
        select = launch(SelectgroupnameActivity.class, started(SelectgroupnameActivity.class));
        // 61-120: rows below the first screen, which no redraw writes
        ((CheckBox) select.findViewById(R.id.checknumber2)).setChecked(true);
        click(select, R.id.gotowechat);
        controller.pause().resume();
        RecyclerView chosen = screen.findViewById(R.id.rv);
        shadowOf(Looper.getMainLooper()).idle();
        // Of the 60 names in 61 to 120, 59 reach the chosen list; the 62nd is left out.
        assertEquals(59, chosen.getAdapter().getItemCount());
        ((CheckBox) chosen.getChildAt(0).findViewById(R.id.tv)).setChecked(false);
        // After 群61 is unticked and the screen resumes, 58 names remain, the first being 群63 since
        // 62 was left out.
        controller.pause().resume();

        // With groups chosen, an empty message is still refused.
        type(screen, R.id.message, "");
        click(screen, R.id.gotoforward);
        assertEquals("请输入群发内容", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.message, "新品上架");
        start(screen, 31);
        // The 58 remaining names are handed to Constant.groupnames in list order.
        assertEquals(58, Constant.groupnames.size());
        assertEquals("群63", Constant.groupnames.get(0));
    }

    @Test
    public void selectGroupRangesAndClear() {
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= 130; i++) {
            names.add("群" + i);
        }
        SharedUtil.putString("groupnamechatlist", json(names));
        SelectgroupnameActivity select = launch(SelectgroupnameActivity.class);
        CheckBox third = select.findViewById(R.id.checknumber3);
        third.setChecked(true);
        // With 130 names this range box ticks 10 of them.
        assertEquals(10, checked(select));

        CheckBox fourth = select.findViewById(R.id.checknumber4);
        fourth.setChecked(true);
        // The fourth box is refused with a toast and stays unticked.
        assertFalse(fourth.isChecked());
        assertEquals("勾选失败", ShadowToast.getTextOfLatestToast());

        ((CheckBox) select.findViewById(R.id.checknumber11)).setChecked(true);
        // The clear box reports with a toast and unticks the range box and every name.
        assertEquals("已经清空", ShadowToast.getTextOfLatestToast());
        assertFalse(third.isChecked());
        assertEquals(0, checked(select));
    }

    @Test
    public void floatingButtonTapEndsTheTask() {
        Constant.flagstart = 34;
        // The flag is preset to a running task; creating and starting the service adds one view to
        // the window manager.
        ServiceController<FloatingButtonService> service = Robolectric.buildService(FloatingButtonService.class).create().startCommand(0, 1);
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Activity.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(windowManager);
        assertEquals(1, windows.getViews().size());
        // Tapping that view resets the flag, removes the view and has the service stop itself.
        windows.getViews().get(0).performClick();
        assertEquals(0, Constant.flagstart);
        assertTrue(windows.getViews().isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** How many names the list shows ticked. */
    private static int checked(SelectgroupnameActivity select) {
        // Counts true values in the adapter's selection map rather than checked views on screen.
        GroupnameAdapter adapter = (GroupnameAdapter) ((RecyclerView) select.findViewById(R.id.rv)).getAdapter();
        int checked = 0;
        for (Boolean ticked : adapter.mSelectMap.values()) {
            checked += ticked ? 1 : 0;
        }
        return checked;
    }

    private static String json(List<String> names) {
        Groupnameentity groups = new Groupnameentity();
        groups.setList(names);
        // Wraps the names in Groupnameentity and serializes it with Gson, the form stored under
        // groupnamechatlist.
        return new Gson().toJson(groups);
    }
}
