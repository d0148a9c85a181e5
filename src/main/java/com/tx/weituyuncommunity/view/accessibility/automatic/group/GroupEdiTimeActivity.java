/*
 * Shows one saved timed group entry so the user can review, delete or re-edit it. The entry is
 * found by the "keyword" intent extra in a JSON list that SharedUtil keeps under "grouptiemlist",
 * which Gson reads as a PersonalAutoentity. Its reply text, picture and keywords fill the screen,
 * with the keywords in a three-column grid. Delete asks for confirmation, removes every entry with
 * that keyword and writes the whole list back under the same key. Save passes the keyword string
 * on to GroupAddTimeActivity and closes this screen.
 */
package com.tx.weituyuncommunity.view.accessibility.automatic.group;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.adapter.KeywordlookAdapter;
import com.tx.weituyuncommunity.entity.PersonalAutoentity;
import com.tx.weituyuncommunity.util.SharedUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupEdiTimeActivity extends AppCompatActivity {

    /**
     * The stored entry whose keyword string equals keywordstr; it stays null when nothing matches.
     */
    private PersonalAutoentity.InfoBean infoBean;
    private KeywordlookAdapter myAdapter;
    /**
     * The keyword string split into items for the grid; Arrays.asList makes it a fixed-size view
     * of the split array.
     */
    private List<String> listkey;
    private RecyclerView recyclerView;
    private AlertDialog alertDialog;
    /**
     * The keyword passed in by the caller; the delete dialog uses it again to find the same
     * entries.
     */
    private String keywordstr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupeditime);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        keywordstr = getIntent().getStringExtra("keyword");
        //通过群关键词查找该关键词的所有信息
        String timekeywordlist = SharedUtil.getString("grouptiemlist");

        // When nothing is stored under the key, no lookup runs and infoBean stays null.
        if (timekeywordlist != null) {
            Gson gson = new Gson();
            PersonalAutoentity personalAutoentity = gson.fromJson(timekeywordlist, PersonalAutoentity.class);
            // The loop does not stop at the first match, so when several entries share the
            // keyword, the last one wins.
            for (int i = 0; i < personalAutoentity.getInfo().size(); i++) {
                if (personalAutoentity.getInfo().get(i).getKeywordstr().equals(keywordstr)) {
                    infoBean = personalAutoentity.getInfo().get(i);
                }
            }
        }
        TextView textView = findViewById(R.id.edireply);
        if (!TextUtils.isEmpty(infoBean.getReplystr())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(infoBean.getReplystr());
        }
        ImageView imageView = findViewById(R.id.addimage);
        if (!TextUtils.isEmpty(infoBean.getPicturepath())) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(infoBean.getPicturepath())
                    .into(imageView);
        }


        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        myAdapter = new KeywordlookAdapter(this);
        recyclerView.setAdapter(myAdapter);

        if (infoBean != null) {
            // The keyword string is handled as a list's printed form: "[a, b]" loses its brackets
            // and line breaks to become "a, b", and splitting on ", " then gives "a" and "b".
            String oneline = infoBean.getKeywordstr().toString().replace("[", "").replace("]", "").replaceAll("\r\n|\r|\n", "");
            listkey = Arrays.asList(oneline.split(", "));
            myAdapter.setDatas(listkey);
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
                // The raw keyword string is passed, not the split list, so the add screen receives
                // the same key this screen looked up.
                Intent intent = new Intent(GroupEdiTimeActivity.this, GroupAddTimeActivity.class);
                intent.putExtra("keyword", infoBean.getKeywordstr());
                startActivity(intent);
                finish();
            }
        });
    }

    public void showdiogdelete() {
        // Inflated with no parent; the dialog built below becomes the view's container.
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
                // If nothing is stored, this empty list is saved, leaving an empty list under the
                // key.
                List<PersonalAutoentity.InfoBean> arrayList = new ArrayList<>();
                String timekeywordlist = SharedUtil.getString("grouptiemlist");

                if (timekeywordlist != null) {
                    Gson gson = new Gson();
                    PersonalAutoentity personalAutoentity = gson.fromJson(timekeywordlist, PersonalAutoentity.class);
                    arrayList = personalAutoentity.getInfo();
                    // Stepping i back after a removal re-checks the item that moved into slot i:
                    // in [A, B, B, C], removing B at 1 gives [A, B, C], and the second B at 1 is
                    // then removed too.
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).getKeywordstr().equals(keywordstr)) {
                            arrayList.remove(i);
                            i--;
                        }
                    }

                }
                // The whole remaining list is wrapped with the flag true and replaces the stored
                // JSON, rather than being edited in place.
                PersonalAutoentity personalAutoentity = new PersonalAutoentity(true, arrayList);
                String json = new Gson().toJson(personalAutoentity);
                SharedUtil.putString("grouptiemlist", json);
                Log.d("print", this.getClass().getSimpleName() + ">>>>--------数据----->" + json);
                alertDialog.dismiss();
                finish();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(view);
        // The dialog is kept in a field because the button listeners read alertDialog only when
        // clicked, after it has been set.
        alertDialog = builder.create();
        alertDialog.show();
    }
}
