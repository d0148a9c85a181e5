/*
 * Shows an agent's earnings and withdrawal figures passed in through the launching Intent, and
 * lets the user request a withdrawal. onCreate copies the extras into text views and wires the
 * buttons. Two buttons open the withdrawal-record and revenue-record screens, passing on the
 * matching figures; the rest open one of three dialogs. All three dialogs share the alertDialog
 * field, so each show method overwrites it and each dialog button dismisses whatever dialog was
 * shown last. The withdrawal dialog checks the typed amount against the withdrawable balance
 * before calling Withdrawal, whose network result either sends the user to ContactmeActivity or
 * reports failure by toast.
 */
package com.tx.weituyuncommunity.view.sonview.my.agency;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.api.ApiRetrofit;
import com.tx.weituyuncommunity.entity.Withdrawentity;
import com.tx.weituyuncommunity.util.OnMultiClickListener;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.view.sonview.my.ContactmeActivity;
import com.tx.weituyuncommunity.view.sonview.my.agency.profit.RevenuerecordsActivity;
import com.tx.weituyuncommunity.view.sonview.my.agency.withdrawal.WithdrawalrecordActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AgencyCenterActivity extends AppCompatActivity {
    private TextView canwithdrawal;
    private TextView withdrawal;
    private TextView hasWithdrawal;
    /**
     * Withdrawable balance exactly as received from the Intent; it is both the hint text in the
     * withdrawal dialog and the upper limit that the typed amount is parsed and compared against.
     */
    private String canwithdrawalstr;
    private TextView totalrevenueid;
    private TextView norecordedid;
    private TextView withdrawals;
    /**
     * The one dialog slot shared by showdiolog, showdiologdoubt and showdiologno; a dismiss
     * handler closes whatever dialog this field holds at the moment its button is pressed.
     */
    private AlertDialog alertDialog;
    /** The withdrawal request, cancelled when the activity is destroyed. */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_center);
        //浅色状态栏（深色图标）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // The light-status-bar flag exists only from API 23 (M), hence the version check;
            // older devices keep the default status bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        canwithdrawal = findViewById(R.id.canwithdrawalid);
        withdrawal = findViewById(R.id.withdrawalid);
        hasWithdrawal = findViewById(R.id.hasWithdrawalid);
        withdrawals = findViewById(R.id.withdrawalids);
        totalrevenueid = findViewById(R.id.totalrevenueid);
        norecordedid = findViewById(R.id.norecordedid);
        // Each extra is shown unformatted, and the same "withdrawal" string fills both the
        // withdrawal and withdrawals views. The strings are held in final locals so the click
        // listeners below can pass them on to the record screens.
        Intent intent=getIntent();
        canwithdrawalstr = intent.getStringExtra("canwithdrawal");
        canwithdrawal.setText(canwithdrawalstr);
        final String withdrawalstr = intent.getStringExtra("withdrawal");
        withdrawal.setText(withdrawalstr);
        final String hasWithdrawalstr = intent.getStringExtra("hasWithdrawal");
        hasWithdrawal.setText(hasWithdrawalstr);
        withdrawals.setText(withdrawalstr);
        final String totalrevenuestr = intent.getStringExtra("totalrevenue");
        totalrevenueid.setText(totalrevenuestr);
        final String norecordedstr = intent.getStringExtra("norecorded");
        norecordedid.setText(norecordedstr);
        //跳转提现记录
        findViewById(R.id.withdrawalidrecord).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(AgencyCenterActivity.this, WithdrawalrecordActivity.class);
                // The record screen gets only the two withdrawal figures, under the same extra
                // keys this activity read them from.
                intent.putExtra("hasWithdrawal",hasWithdrawalstr);
                intent.putExtra("withdrawal",withdrawalstr);
                startActivity(intent);
            }
        });
        //跳转收益记录
        findViewById(R.id.revenuerecords).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(AgencyCenterActivity.this, RevenuerecordsActivity.class);
                intent.putExtra("totalrevenue",totalrevenuestr);
                intent.putExtra("norecorded",norecordedstr);
                startActivity(intent);
            }
        });
        //提现
        findViewById(R.id.initiatingwithdrawal).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showdiolog();
            }
        });
        // Both cashwithdrawal and cashwithdrawals open the same explanatory dialog; doubtid opens
        // a different one built from dialog_doubt.
        findViewById(R.id.cashwithdrawal).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showdiologdoubt();
            }
        });
        findViewById(R.id.cashwithdrawals).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showdiologdoubt();
            }
        });
        findViewById(R.id.doubtid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showdiologno();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    //发起提现
    private void showdiolog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_withdrawalapply, null);
        final EditText amountofmoneyedt = view.findViewById(R.id.amountofmoneyedt);
        // Numeric keyboard with a decimal point; setPricePoint then controls the shape of the
        // number as it is typed.
        amountofmoneyedt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        //两位小数点
        setPricePoint(amountofmoneyedt);
        // For example, a balance extra of "88.50" gives the hint "≤88.50", the same string the
        // confirm handler parses as the limit.
        amountofmoneyedt.setHint("可提现金额≤" + canwithdrawalstr);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty text, then a non-positive amount, then an amount
                // above the balance. Only input that passes all three sends a request. With a
                // balance of "100", typing "150" shows the over-limit toast and leaves the dialog
                // open for correction, while "60" is sent and the dialog closes.
                String amount = amountofmoneyedt.getText().toString();
                if (!TextUtils.isEmpty(amount)) {
                    if (Double.parseDouble(amount)>0) {
                        if (Double.parseDouble(amount) <= Double.parseDouble(canwithdrawalstr)) {
                            // The dialog closes as soon as the request is sent. The outcome, or a
                            // network failure, is reported later by a toast in Withdrawal.
                            Withdrawal(amount);
                            alertDialog.dismiss();
                        } else {
                            Toast.makeText(AgencyCenterActivity.this, "超出可以提现余额", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AgencyCenterActivity.this, "提现余额为0", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AgencyCenterActivity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Built after the listeners are attached; storing it in the shared field is what lets the
        // cancel and confirm handlers above dismiss this dialog.
        alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        alertDialog.show();
    }
    //对于提现的描述
    private void showdiologdoubt() {
        // Information-only dialog whose single confirm button closes it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_withdrawaldoubt, null);
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        alertDialog.show();
    }
    private void showdiologno() {
        // Same pattern as showdiologdoubt, but it inflates the dialog_doubt layout.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_doubt, null);
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        alertDialog.show();
    }
    //提现的接口
    private void Withdrawal(String money){
        // The request carries the stored userID and the amount as typed, as a string. It runs on
        // the IO scheduler, and its callbacks arrive on the main thread so they can show toasts
        // and start activities. The Subscription is kept so onDestroy can stop delivery.
        subscription = ApiRetrofit.getInstance().getApiService().withdraw(SharedUtil.getString("userID"),money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Withdrawentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // An error from the request ends here with a generic network-failure
                        // toast, and the activity stays open.
                        Toast.makeText(AgencyCenterActivity.this, "提现申请失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Withdrawentity withdrawentity) {
                        System.out.println(withdrawentity);
                        // Only a code of 1 counts as success: the user is sent to
                        // ContactmeActivity and this screen finishes. Any other code shows a
                        // failure toast and leaves the screen as it is.
                        if(withdrawentity.getCode()==1){
                            Toast.makeText(AgencyCenterActivity.this, "您已成功发起提现申请， 请添加客服微信进行收款。", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(AgencyCenterActivity.this,ContactmeActivity.class));
                            finish();
                        }else{
                            Toast.makeText(AgencyCenterActivity.this, "提现申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
    //限制金额输入：最多两位小数，"."前补0，禁止以0开头的整数
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts off anything past two decimal places. Typing "1.234" leaves 5 - 1 - 1 = 3
                // digits after the dot, so the text becomes subSequence(0, 1 + 3) = "1.23" and the
                // cursor moves to the end. setText runs this callback again, and "1.23", with
                // exactly two decimals, passes unchanged.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", with the cursor placed after the dot at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading 0 may only be followed by a dot: "05" is cut back to "0" with the
                // cursor at 1, while "0.5" is left alone.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late response from reaching onNext or onError, which would
        // otherwise show toasts, start ContactmeActivity or call finish on a destroyed activity.
        if (subscription != null) subscription.unsubscribe();
    }
}
