/*
 * Exercises membership against the shared stub through Robolectric: an order that is charged only
 * once it is paid, the member screen while logged out, redeem codes, and the update dialog.
 * Results are read back from SharedUtil, the latest toast or dialog, the stub's recorded request
 * paths and the due time it keeps per phone. Pausing and resuming MainActivity makes it send its
 * server checks again, so each later check waits for a request path before asserting.
 */
package com.tx.weituyuncommunity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.view.main.activity.MainActivity;
import com.tx.weituyuncommunity.view.sonview.my.member.ExchangecodeActivity;
import com.tx.weituyuncommunity.view.sonview.my.member.MemberActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MembershipTest extends AppTest {
    private static final String PHONE = "13800000002";
    /**
     * Path of the order check; the test waits for it once and later asserts it is not sent after
     * the order is settled.
     */
    private static final String DEAL_ORDER = "/SrabbitCloud/Wechartpay/dealOrder";

    @Test
    public void orderStaysPendingUntilPaidThenIsChargedOnce() {
        login(PHONE);
        // Due time before any payment; later asserts compare against it to tell whether a charge
        // happened.
        String registered = stub.dueTime(PHONE);
        MemberActivity member = launch(MemberActivity.class);
        click(member, R.id.buy);
        // The buy tap stores the new order number under out_trade_no asynchronously, so the test
        // polls for it.
        waitFor(() -> SharedUtil.getString("out_trade_no") != null);
        // No WeChat package is registered in this test, so the buy flow ends at the not-installed
        // toast with the order already stored.
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
        String order = SharedUtil.getString("out_trade_no");

        // the billing stand-in answers unpaid: nothing is charged and the order stays
        ActivityController<MainActivity> main = start(MainActivity.class, new Intent());
        waitFor(() -> stub.requests.contains(DEAL_ORDER));
        // Lets the unpaid answer be handled before pausing, so the asserts below see its outcome.
        settle();
        main.pause();
        assertEquals(order, SharedUtil.getString("out_trade_no"));
        assertEquals(registered, stub.dueTime(PHONE));

        stub.markPaid(order);
        main.resume();
        // Once the check sees a paid order it removes out_trade_no; the key's absence signals that
        // the charge went through.
        waitFor(() -> SharedUtil.getString("out_trade_no") == null);
        assertEquals("充值成功，会员延长365天", ShadowToast.getTextOfLatestToast());
        String charged = stub.dueTime(PHONE);
        assertFalse(charged.equals(registered));

        // Cleared so the wait and the dealOrder check below only see requests from this resume.
        stub.requests.clear();
        main.pause().resume();
        // getUserInfo marks that the resume's checks have gone out; with no order stored,
        // dealOrder must not follow and the due time stays at its once-charged value.
        waitFor(() -> stub.requests.contains("/SrabbitCloud/Usertwo/getUserInfo"));
        settle();
        assertFalse(stub.requests.contains(DEAL_ORDER));
        assertEquals(charged, stub.dueTime(PHONE));
    }

    @Test
    public void membershipStateAsTheToolsTabShowsIt() {
        MemberActivity member = launch(MemberActivity.class);
        assertEquals("您当前暂未登录", ((TextView) member.findViewById(R.id.memberdatenumber)).getText().toString());
        // Selecting one plan leaves the others deselected, as plan3 shows.
        click(member, R.id.plan1);
        assertTrue(member.findViewById(R.id.plan1).isSelected());
        assertFalse(member.findViewById(R.id.plan3).isSelected());
    }

    @Test
    public void redeemCodeValidUsedAndEmpty() {
        login(PHONE);
        ExchangecodeActivity exchange = launch(ExchangecodeActivity.class);
        // An empty code is refused with a prompt before anything is sent.
        click(exchange, R.id.submission);
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());

        type(exchange, R.id.exchangecode, "WTY30-0003-JKLM");
        click(exchange, R.id.submission);
        // A successful redeem finishes the screen; the same code used again, below, leaves it open
        // and the due time unchanged.
        waitFor(exchange::isFinishing);
        assertEquals("兑换成功，会员延长30天", ShadowToast.getTextOfLatestToast());
        String extended = stub.dueTime(PHONE);

        ExchangecodeActivity again = launch(ExchangecodeActivity.class);
        type(again, R.id.exchangecode, "WTY30-0003-JKLM");
        click(again, R.id.submission);
        waitFor(() -> "兑换码无效或已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(extended, stub.dueTime(PHONE));
    }

    @Test
    public void updateDialogOnlyForAHigherVersion() {
        login(PHONE);
        ActivityController<MainActivity> main = start(MainActivity.class, new Intent());
        waitFor(() -> stub.requests.contains("/SrabbitCloud/Softwaretwo/sqGetSoftware"));
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        // Makes the stub report a version the app treats as higher; the resume repeats the version
        // request.
        stub.setVersion("2");
        main.pause().resume();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.confirm));
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
