/*
 * Shows withdrawal records in two tabs, pending and withdrawn, over a shared container, plus two
 * amounts passed in by the starting Intent. Each tab click sets its selected state and the two
 * indicator colours, then calls showFragment with a new fragment of that tab's class. showFragment
 * keeps the visible fragment in the showFragment field and reuses a fragment already added under
 * the same class-name tag. onCreate makes the first call, which selects the pending tab. A
 * separate button opens an explanation dialog.
 */
package com.tx.weituyuncommunity.view.sonview.my.agency.withdrawal;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.util.OnMultiClickListener;

/**
 * Description:提现记录
 */
public class WithdrawalrecordActivity extends AppCompatActivity {

    private LinearLayout pendingapproval, withdrawn;
    /**
     * The fragment now visible in containervisitor; it is null until showFragment first runs.
     */
    private Fragment showFragment;
    private FragmentManager fragmentManager;
    private AlertDialog alertDialog;
    private TextView hasWithdrawal,withdrawals;
    private View pendingapprovalview,withdrawnidview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawalrecord);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        hasWithdrawal = findViewById(R.id.hasWithdrawalid);
        withdrawals = findViewById(R.id.withdrawalids);
        Intent intent = getIntent();
        // Both extras are read as strings and shown unchanged; a missing extra yields null.
        String hasWithdrawalText = intent.getStringExtra("hasWithdrawal");
        String withdrawal = intent.getStringExtra("withdrawal");
        hasWithdrawal.setText(hasWithdrawalText);
        withdrawals.setText(withdrawal);


        pendingapprovalview = findViewById(R.id.pendingapprovalview);
        withdrawnidview = findViewById(R.id.withdrawnidview);
        fragmentManager = getSupportFragmentManager();
        pendingapproval = findViewById(R.id.pendingapprovalid);
        pendingapproval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingapproval.setSelected(true);
                withdrawn.setSelected(false);
                pendingapprovalview.setBackgroundColor(getResources().getColor(R.color.colorappblue));
                withdrawnidview.setBackgroundColor(getResources().getColor(R.color.white));
                // The new instance is dropped when a fragment with this tag already exists, so
                // switching back shows the earlier fragment with its loaded list instead of
                // requesting again.
                showFragment(new PendingapprovalFragment());
            }
        });
        withdrawn = findViewById(R.id.withdrawnid);
        withdrawn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingapproval.setSelected(false);
                withdrawn.setSelected(true);
                pendingapprovalview.setBackgroundColor(getResources().getColor(R.color.white));
                withdrawnidview.setBackgroundColor(getResources().getColor(R.color.colorappblue));
                showFragment(new WithdrawnFragment());
            }
        });
        // Sets the pending tab as selected before its fragment is shown, matching what its click
        // handler does.
        pendingapproval.setSelected(true);
        withdrawn.setSelected(false);
        showFragment(new PendingapprovalFragment());

        findViewById(R.id.cashwithdrawal).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showdiologdoubt();
            }
        });
    }

    /**
     * Example: the call from onCreate finds showFragment null, hides every fragment the manager
     * holds, finds no tagged PendingapprovalFragment, then adds the new one. A click on the
     * withdrawn tab hides it and adds a WithdrawnFragment. A later click on the pending tab finds
     * the tag and shows the first instance.
     */
    protected void showFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This is null only on the first call, from onCreate; after a recreation that call hides
        // the fragments the system restored.
        if (showFragment != null) {
            transaction.hide(showFragment);
        } else {
            for (Fragment restored : fragmentManager.getFragments()) transaction.hide(restored);
        }
        // The tag is the fully qualified class name, so at most one fragment per class is looked
        // up and reused.
        Fragment localfragmeng = fragmentManager.findFragmentByTag(fragment.getClass().getName());
        if (localfragmeng != null) {
            transaction.show(localfragmeng);
            showFragment = localfragmeng;
        } else {
            transaction.add(R.id.containervisitor, fragment, fragment.getClass().getName());
            showFragment = fragment;
        }
        transaction.commit();
    }

    /**
     * 提现疑问说明弹出框
     */
    private void showdiologdoubt() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_withdrawaldoubt, null);
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alertDialog is assigned below before the dialog is shown, so it is set by the
                // time this button can be clicked.
                alertDialog.dismiss();
            }
        });
        // Each call builds a new dialog and replaces the field with it.
        alertDialog = new AlertDialog.Builder(this).setView(view).create();
        alertDialog.show();
    }
}
