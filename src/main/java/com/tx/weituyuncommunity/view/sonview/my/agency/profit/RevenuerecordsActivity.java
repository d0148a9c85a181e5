/*
 * Shows a records screen with two summary figures passed in by the launching Intent, three tabs
 * that each swap a list fragment into one container, and two info dialogs. Each tab's click
 * handler sets the selected state and underline color of all three tabs, then calls showFragment.
 * showFragment keeps one fragment per class, adds it under its class name as tag, and afterwards
 * only shows or hides it. The showFragment field remembers the visible fragment between calls. The
 * alertDialog field holds the last dialog built, so that dialog's confirm button can dismiss it.
 */
package com.tx.weituyuncommunity.view.sonview.my.agency.profit;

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

public class RevenuerecordsActivity extends AppCompatActivity {

    /**
     * Tab rows whose selected states are set together, so exactly one is true after onCreate and
     * after each tap.
     */
    private LinearLayout receivedaccountid,tobeissuedid,distributionfailedid;
    /**
     * Underline strips under the tabs; the tapped tab's strip turns the app blue and the other two
     * turn white.
     */
    private View receivedaccountidview,tobeissuedidview,distributionfailedidview;
    private FragmentManager fragmentManager;
    /**
     * The fragment now visible in the container, or null until the first showFragment call; after
     * a recreation it starts null again while restored fragments may already exist.
     */
    private Fragment showFragment;
    /**
     * Shared by both dialog methods; each call replaces it, and the confirm buttons dismiss
     * whatever it holds at click time.
     */
    private AlertDialog alertDialog;
    private TextView totalrevenueid,norecordedid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revenuerecords);
        // The light status bar flag exists only from API 23, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        totalrevenueid = findViewById(R.id.totalrevenueid);
        norecordedid = findViewById(R.id.norecordedid);
        Intent intent = getIntent();
        // Both figures arrive as ready-made strings from the caller and are shown as they are;
        // nothing here computes or parses them.
        String totalrevenue = intent.getStringExtra("totalrevenue");
        totalrevenueid.setText(totalrevenue);
        String norecorded = intent.getStringExtra("norecorded");
        norecordedid.setText(norecorded);

        receivedaccountidview = findViewById(R.id.receivedaccountidview);
        tobeissuedidview = findViewById(R.id.tobeissuedidview);
        distributionfailedidview =findViewById(R.id.distributionfailedidview);

        fragmentManager = getSupportFragmentManager();
        receivedaccountid = findViewById(R.id.receivedaccountid);
        // This handler reads tobeissuedid and distributionfailedid, which are assigned further
        // down; that works because clicks can only arrive after onCreate has returned.
        receivedaccountid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receivedaccountid.setSelected(true);
                tobeissuedid.setSelected(false);
                distributionfailedid.setSelected(false);
                receivedaccountidview.setBackgroundColor(getResources().getColor(R.color.colorappblue));
                tobeissuedidview.setBackgroundColor(getResources().getColor(R.color.white));
                distributionfailedidview.setBackgroundColor(getResources().getColor(R.color.white));
                // A new instance is built on every tap, but showFragment adds it only when no
                // fragment with its class-name tag exists yet; otherwise the existing one is shown
                // and this instance is dropped.
                showFragment(new ReceivedaccountFragment());
            }
        });

        tobeissuedid = findViewById(R.id.tobeissuedid);
        tobeissuedid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receivedaccountid.setSelected(false);
                tobeissuedid.setSelected(true);
                distributionfailedid.setSelected(false);
                receivedaccountidview.setBackgroundColor(getResources().getColor(R.color.white));
                tobeissuedidview.setBackgroundColor(getResources().getColor(R.color.colorappblue));
                distributionfailedidview.setBackgroundColor(getResources().getColor(R.color.white));
                showFragment(new TobeissuedFragment());
            }
        });
        distributionfailedid = findViewById(R.id.distributionfailedid);
        distributionfailedid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receivedaccountid.setSelected(false);
                tobeissuedid.setSelected(false);
                distributionfailedid.setSelected(true);
                receivedaccountidview.setBackgroundColor(getResources().getColor(R.color.white));
                tobeissuedidview.setBackgroundColor(getResources().getColor(R.color.white));
                distributionfailedidview.setBackgroundColor(getResources().getColor(R.color.colorappblue));
                showFragment(new DistributionfailedFragment());
            }
        });
        // Sets up the initial tab, but only its selected state; the underline colors stay as the
        // layout defines them until the first tap.
        receivedaccountid.setSelected(true);
        tobeissuedid.setSelected(false);
        distributionfailedid.setSelected(false);
        showFragment(new ReceivedaccountFragment());

        // OnMultiClickListener delivers clicks through onMultiClick rather than onClick.
        findViewById(R.id.doubtid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showdiologno();
            }
        });

        findViewById(R.id.distributionfailed).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showdiologdistributionfailed();
            }
        });
    }

    //切换Fragment
    protected void showFragment(Fragment fragment) {
        // Fragments are hidden, not removed, so each tab keeps its view and loaded list. Tapping
        // the current tab hides and shows the same fragment in one transaction, and it stays
        // visible. On the first call after a recreation, the fragments the system restored are
        // hidden.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        /** 之前显示的Fragment */
        if (showFragment != null) {
            //隐藏
            fragmentTransaction.hide(showFragment);
        } else {
            for (Fragment restored : fragmentManager.getFragments()) fragmentTransaction.hide(restored);
        }
        //通过Tag找到需要显示的Fragment
        Fragment newFragment = fragmentManager.findFragmentByTag(fragment.getClass().getName());
        if (newFragment != null) {
            //如果要显示的fragment已经存在Fragment管理中，则直接显示出来。
            fragmentTransaction.show(newFragment);
            showFragment = newFragment;
        } else {
            //如果要显示的Fragment没有被Fragment管理,则直接添加到布局文件中。
            fragmentTransaction.add(R.id.containervisitor, fragment, fragment.getClass().getName());
            showFragment = fragment;
        }
        // commit() applies the transaction asynchronously, and it throws IllegalStateException if
        // called after the activity has saved its state.
        fragmentTransaction.commit();
    }

    private void showdiologno() {
        // Inflating with a null parent drops the root's layout parameters from the dialog layout;
        // the AlertDialog supplies the container.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_doubt, null);
        //根据id在布局中找到控件对象
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, and by then the builder below has assigned this
                // dialog to it.
                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(this)
                //将布局设置给Dialog
                .setView(view)
                .create();
        alertDialog.show();
    }

    /**
     * Same pattern as showdiologno with a different layout; both write the single alertDialog
     * field.
     */
    private void showdiologdistributionfailed() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_distributionfailed, null);
        //根据id在布局中找到控件对象
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(this)
                //将布局设置给Dialog
                .setView(view)
                .create();
        alertDialog.show();
    }
}
