/*
 * Robolectric tests of the agency centre: the withdrawal dialog's rules, and the tabbed record
 * screens for withdrawals and revenue. Earnings are put straight into StubServer with
 * addEarning(phone, status, amount, note). In these assertions, status "1" is withdrawable or
 * received, "2" is not yet credited or still to be issued, and "3" is a failed distribution. Each
 * records tab is a fragment tagged with its class name that loads a RecyclerView with the id rv.
 * The tests also recreate screens to check that the first tab comes back selected and that exactly
 * one fragment is visible.
 */
package com.tx.weituyuncommunity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tx.weituyuncommunity.view.main.activity.MainActivity;
import com.tx.weituyuncommunity.view.main.fragment.MyFragment;
import com.tx.weituyuncommunity.view.sonview.my.ContactmeActivity;
import com.tx.weituyuncommunity.view.sonview.my.agency.AgencyCenterActivity;
import com.tx.weituyuncommunity.view.sonview.my.agency.profit.DistributionfailedFragment;
import com.tx.weituyuncommunity.view.sonview.my.agency.profit.ReceivedaccountFragment;
import com.tx.weituyuncommunity.view.sonview.my.agency.profit.RevenuerecordsActivity;
import com.tx.weituyuncommunity.view.sonview.my.agency.profit.TobeissuedFragment;
import com.tx.weituyuncommunity.view.sonview.my.agency.withdrawal.PendingapprovalFragment;
import com.tx.weituyuncommunity.view.sonview.my.agency.withdrawal.WithdrawalrecordActivity;
import com.tx.weituyuncommunity.view.sonview.my.agency.withdrawal.WithdrawnFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AgencyTest extends AppTest {
    private static final String PHONE = "13800000004";

    /** Opens the agency centre from the My page, as the user does. */
    private AgencyCenterActivity agencyCentre() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.bottom_navigation_bar_5);
        clickIn(main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName()).getView(), R.id.agencycenter);
        // Tapping the agency entry first fetches the centre's data and only then starts the
        // screen, so the test waits for that request before looking for the intent.
        waitFor(() -> stub.requests.contains("/Api5/Agent/agentCenter"));
        // A one-element array is used because the lambda cannot assign a local variable. started
        // discards intents of other kinds, so polling goes on until the centre's intent appears.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = started(AgencyCenterActivity.class)) != null);
        return launch(AgencyCenterActivity.class, intent[0]);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The list a records tab shows, once its request has answered. */
    private static RecyclerView tab(AppCompatActivity activity, Class<? extends Fragment> type, int rows) {
        View page = activity.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
        RecyclerView list = page.findViewById(R.id.rv);
        // Both conditions are needed: while loading, or when showing the empty or error text, the
        // list is hidden or holds a different number of rows.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void withdrawalRulesThenARequest() {
        login(PHONE);
        stub.addEarning(PHONE, "1", "100.50", "好友充值会员");
        stub.addEarning(PHONE, "2", "8.00", "好友充值会员");
        AgencyCenterActivity centre = agencyCentre();
        // 100.50 comes from the status "1" earning and appears as withdrawable. 8.00 comes from
        // status "2" and appears as not yet credited.
        assertEquals("100.50", text(centre.getWindow().getDecorView(), R.id.canwithdrawalid));
        assertEquals("8.00", text(centre.getWindow().getDecorView(), R.id.norecordedid));
        assertTrue(reachable(centre.findViewById(R.id.doubtid)));

        click(centre, R.id.initiatingwithdrawal);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.amountofmoneyedt);
        // An empty amount, zero, and an amount above the balance are each refused with a toast,
        // before any request is sent.
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("提现余额为0", ShadowToast.getTextOfLatestToast());
        // 100.51 is one cent over the 100.50 balance.
        amount.setText("100.51");
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("超出可以提现余额", ShadowToast.getTextOfLatestToast());
        // The input keeps at most two decimal places, so 12.345 is stored as 12.34.
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        // With the server down, the request fails and the failure toast shows. A fresh dialog is
        // then opened for the retry.
        stub.down = true;
        dialog.findViewById(R.id.confirm).performClick();
        waitFor(() -> "提现申请失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        stub.down = false;
        click(centre, R.id.initiatingwithdrawal);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.amountofmoneyedt)).setText("12.34");
        dialog.findViewById(R.id.confirm).performClick();
        // A successful request finishes the centre and opens ContactmeActivity.
        waitFor(centre::isFinishing);
        assertNotNull(started(ContactmeActivity.class));

        AgencyCenterActivity after = agencyCentre();
        // 100.50 − 12.34 = 88.16 stays withdrawable, and the 12.34 now appears as withdrawn.
        assertEquals("88.16", text(after.getWindow().getDecorView(), R.id.canwithdrawalid));
        assertEquals("12.34", text(after.getWindow().getDecorView(), R.id.withdrawalid));
    }

    @Test
    public void withdrawalRecordTabs() {
        login(PHONE);
        stub.addEarning(PHONE, "1", "50.00", "好友充值会员");
        click(agencyCentre(), R.id.initiatingwithdrawal);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.amountofmoneyedt)).setText("20");
        dialog.findViewById(R.id.confirm).performClick();
        // The record screen is opened only after the withdraw request has reached the server, so
        // the pending tab's fetch includes it.
        waitFor(() -> stub.requests.contains("/SrabbitCloud/User/withdraw"));

        WithdrawalrecordActivity records = launch(WithdrawalrecordActivity.class);
        RecyclerView pending = tab(records, PendingapprovalFragment.class, 1);
        // The 20 requested is listed under pending as +20.00.
        assertEquals("+20.00", text(pending.getChildAt(0), R.id.profitnumber));
        click(records, R.id.withdrawnid);
        View withdrawn = records.getSupportFragmentManager().findFragmentByTag(WithdrawnFragment.class.getName()).getView();
        waitFor(() -> "暂无记录".equals(text(withdrawn, R.id.tv_no_date)));

        // payWithdrawals moves this account's pending withdrawals to paid. A new screen is started
        // so its tabs fetch again.
        stub.payWithdrawals(PHONE);
        ActivityController<WithdrawalrecordActivity> paid = start(WithdrawalrecordActivity.class, new Intent());
        click(paid.get(), R.id.withdrawnid);
        tab(paid.get(), WithdrawnFragment.class, 1);
        // After recreation the screen must reset to the pending tab, selected, with no restored
        // fragment overlapping it.
        paid.recreate();
        assertTrue(shownFragment(paid.get()) instanceof PendingapprovalFragment);
        assertTrue(paid.get().findViewById(R.id.pendingapprovalid).isSelected());
    }

    @Test
    public void revenueRecordTabsAndTheErrorState() {
        login(PHONE);
        stub.addEarning(PHONE, "1", "5.97", "好友A充值会员");
        stub.addEarning(PHONE, "2", "14.70", "好友B充值会员");
        stub.addEarning(PHONE, "2", "20.70", "好友C充值会员");
        stub.addEarning(PHONE, "3", "5.97", "好友D退款");
        ActivityController<RevenuerecordsActivity> screen = start(RevenuerecordsActivity.class, new Intent());
        RevenuerecordsActivity records = screen.get();
        // The row counts follow the seeded statuses: one "1", two "2" and one "3".
        tab(records, ReceivedaccountFragment.class, 1);
        click(records, R.id.tobeissuedid);
        tab(records, TobeissuedFragment.class, 2);
        click(records, R.id.distributionfailedid);
        tab(records, DistributionfailedFragment.class, 1);
        screen.recreate();
        assertTrue(shownFragment(screen.get()) instanceof ReceivedaccountFragment);
        assertTrue(screen.get().findViewById(R.id.receivedaccountid).isSelected());

        // With the server down, the received tab shows the error text and a reload button. Once
        // the server is back, reload fetches again and the row appears.
        stub.down = true;
        RevenuerecordsActivity offline = launch(RevenuerecordsActivity.class);
        View page = offline.getSupportFragmentManager().findFragmentByTag(ReceivedaccountFragment.class.getName()).getView();
        waitFor(() -> "网络故障，请检查网络".equals(text(page, R.id.tv_no_date)));
        assertEquals("重新加载", text(page, R.id.loaddata));
        stub.down = false;
        clickIn(page, R.id.loaddata);
        tab(offline, ReceivedaccountFragment.class, 1);
    }
}
