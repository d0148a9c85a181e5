/*
 * Shows one saved auto-reply keyword rule and lets the user delete it or go on to edit it.
 * onCreate takes the "keyword" extra and looks it up in the JSON stored under "keywordlist" in
 * SharedUtil. When a rule matches, its reply text, its picture and a three-column grid of its
 * keywords are shown. Delete opens a confirmation dialog whose confirm button writes that JSON
 * back without the matching rules. Save hands the same keyword string to AddkeywordActivity. Both
 * paths finish this screen, so the stored list is the only state the two paths share.
 */
package com.tx.weituyuncommunity.view.accessibility.automatic.personal;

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

public class EdikeywordActivity extends AppCompatActivity {
    /**
     * The rule being shown; it stays null when nothing is stored or no rule matches, and every
     * view fill below checks for that.
     */
    private PersonalAutoentity.InfoBean infoBean;
    private RecyclerView recyclerView;
    private KeywordlookAdapter myAdapter;
    private List<String> listkey;
    /**
     * Key of the rule on this screen, used both to find it here and to remove it in the delete
     * dialog.
     */
    private String keywordstr;
    /**
     * Kept as a field so the dialog's own buttons, set up before it is built, can dismiss it.
     */
    private AlertDialog alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edikeyword);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra gives null; equals(null) is false for every rule, so the screen then
        // stays blank.
        keywordstr=getIntent().getStringExtra("keyword");
        String keywordlist = SharedUtil.getString("keywordlist");
        if (keywordlist != null) {
            PersonalAutoentity personalAutoentity = new Gson().fromJson(keywordlist, PersonalAutoentity.class);
            // The loop does not stop at the first hit, so if several rules share the same keyword
            // string, the last one is shown.
            for (int i = 0; i <personalAutoentity.getInfo().size() ; i++) {
                if (personalAutoentity.getInfo().get(i).getKeywordstr().equals(keywordstr)){
                    infoBean=personalAutoentity.getInfo().get(i);
                }
            }
        }


        TextView edireply = findViewById(R.id.edireply);
        // The reply text and the picture are only made visible when present; otherwise they keep
        // the visibility set in the layout.
        if (infoBean!=null && !TextUtils.isEmpty(infoBean.getReplystr())){
            edireply.setVisibility(View.VISIBLE);
            edireply.setText(infoBean.getReplystr());
        }
        ImageView addimage = findViewById(R.id.addimage);
        if (infoBean!=null && !TextUtils.isEmpty(infoBean.getPicturepath())){
            addimage.setVisibility(View.VISIBLE);
            Glide.with(this).load(infoBean.getPicturepath()).into(addimage);
        }

        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false));
        myAdapter = new KeywordlookAdapter(this);
        recyclerView.setAdapter(myAdapter);
        if (infoBean!=null){
            // The stored keyword string has the bracketed, comma-separated form of a list, e.g.
            // "[hi, hello]" becomes "hi, hello" and then splits into "hi" and "hello"; a keyword
            // that itself contains ", " would be split in two.
            String withoutbrackets = infoBean.getKeywordstr().toString().replace("[", "").replace("]", "");
            // Line breaks are dropped, so a keyword typed over several lines shows as one.
            String oneline = withoutbrackets.replaceAll("\r\n|\r|\n", "");
            listkey= Arrays.asList(oneline.split(", "));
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
                // Editing passes the same keyword string on to AddkeywordActivity, which starts a
                // new rule when none matches it. This screen is then finished, so going back does
                // not land on it again.
                Intent intent = new Intent(EdikeywordActivity.this, AddkeywordActivity.class);
                intent.putExtra("keyword",keywordstr);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Builds a new dialog on each call and replaces the field, so the buttons always dismiss the
     * dialog now on screen.
     */
    public void showdiogdelete() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.dialog_deletekeyword, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts empty, so when nothing is stored an empty rule list is still written
                // back.
                List<PersonalAutoentity.InfoBean> list=new ArrayList<>();
                String keywordlist = SharedUtil.getString("keywordlist");
                if (keywordlist != null) {
                    PersonalAutoentity personalAutoentity = new Gson().fromJson(keywordlist, PersonalAutoentity.class);
                    list=personalAutoentity.getInfo();
                    // After a removal, i-- makes the loop look at slot i again: matches at 2 and 3
                    // remove 2, step back to 1, then check 2, which now holds the former 3.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getKeywordstr().equals(keywordstr)) {
                            list.remove(i);
                            i--;
                        }
                    }
                }
                // Wraps what is left and stores it under the same key, replacing the whole stored
                // rule list.
                PersonalAutoentity personalAutoentity = new PersonalAutoentity(true, list);
                String json=new Gson().toJson(personalAutoentity);
                SharedUtil.putString("keywordlist",json);
                Log.d("print",getClass().getSimpleName()+">>>>--------数据----->"+json);
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog = new AlertDialog.Builder(this).setView(view).create();
        alertDialog.show();
    }
}
