/*
 * Shows the stored group welcome text under "groupwelcome" in SharedUtil and lets the user delete
 * it or go edit it. Delete asks for confirmation and then writes null for that key. Save opens
 * GroupAddwelcomeActivity without extras and closes this screen.
 */
package com.tx.weituyuncommunity.view.accessibility.automatic.group;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.util.SharedUtil;

public class GroupEdiwelcomeActivity extends AppCompatActivity {
    /**
     * Set in showdiogdelete before showing, so the dialog's buttons can dismiss it.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ediwelcome);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = findViewById(R.id.ediwelcome);
        String groupwelcome = SharedUtil.getString("groupwelcome");
        // When nothing is stored, the text view keeps its layout-defined text.
        if (groupwelcome != null) {
            textView.setText(groupwelcome);
        }

        TextView cancel = findViewById(R.id.cancel);
        cancel.setSelected(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdiogdelete();

            }
        });
        TextView save = findViewById(R.id.save);
        save.setSelected(true);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so the add screen has to find any current text itself.
                Intent intent = new Intent(GroupEdiwelcomeActivity.this, GroupAddwelcomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    public void showdiogdelete() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_deletekeyword, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The welcome is cleared by writing null under the key. The dialog is then
                // dismissed before the activity finishes.
                SharedUtil.putString("groupwelcome", null);
                alertDialog.dismiss();
                finish();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(view);
        // Created and stored before show(), so the cancel and confirm listeners find a non-null
        // field when tapped.
        alertDialog = builder.create();
        alertDialog.show();
    }
}
