/*
 * Shows one saved keyword rule that maps keywords to a chat group name, and lets the user delete
 * it or edit it. The "keyword" extra picks the rule out of the JSON stored under
 * "keywordgotogrouplist" in SharedUtil. The rule's group name fills a text view, and its keywords
 * fill a three-column grid. The delete dialog rewrites that JSON without the matching rules. Save
 * passes the keyword string to AddkeywordGroupnameActivity. Either way this screen finishes
 * afterwards, so it holds no state beyond what it read at start.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.adapter.KeywordlookAdapter;
import com.tx.weituyuncommunity.entity.PersonalAutogotogroupentity;
import com.tx.weituyuncommunity.util.SharedUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EdikeywordGroupnameActivity extends AppCompatActivity {
    private TextView edigroupname;
    /**
     * The matching rule, or null when storage is empty or no keyword string equals the extra; all
     * later view setup checks for null first.
     */
    private PersonalAutogotogroupentity.InfoBean infoBean;
    private RecyclerView recyclerView;
    private KeywordlookAdapter myAdapter;
    private List<String> listkey;
    /**
     * Key of this rule, used for both the lookup in onCreate and the removal on confirm.
     */
    private String keywordstr;
    /**
     * Held as a field so the cancel and confirm handlers can close the dialog they belong to.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edikeywordgroupname);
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
        // A missing extra yields null, and since equals(null) is false, no rule matches and the
        // screen shows empty.
        keywordstr=getIntent().getStringExtra("keyword");
        String keywordgotogrouplist = SharedUtil.getString("keywordgotogrouplist");
        if (keywordgotogrouplist != null) {
            PersonalAutogotogroupentity personalAutogotogroupentity = new Gson().fromJson(keywordgotogrouplist, PersonalAutogotogroupentity.class);
            // With no break, the last rule whose keyword string matches wins when there are
            // duplicates.
            for (int i = 0; i <personalAutogotogroupentity.getInfo().size() ; i++) {
                if (personalAutogotogroupentity.getInfo().get(i).getKeywordstr().equals(keywordstr)){
                    infoBean=personalAutogotogroupentity.getInfo().get(i);
                }
            }
        }

        edigroupname = findViewById(R.id.edigroupname);
        // An empty or missing group name leaves the field with its layout text.
        if (infoBean!=null && !TextUtils.isEmpty(infoBean.getGroupname())){
            edigroupname.setText(infoBean.getGroupname());
        }

        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false));
        myAdapter = new KeywordlookAdapter(this);
        recyclerView.setAdapter(myAdapter);
        if (infoBean!=null){
            // "[a, b]" loses its brackets, then splits on ", " into "a" and "b"; a keyword
            // containing ", " would show as two cells.
            String withoutbrackets = infoBean.getKeywordstr().toString().replace("[", "").replace("]", "");
            // Joins keywords that were saved across several lines.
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
                // Hands the keyword string to AddkeywordGroupnameActivity for editing (a new rule
                // when none matches it), and finishes here so going back skips this screen.
                Intent intent = new Intent(EdikeywordGroupnameActivity.this, AddkeywordGroupnameActivity.class);
                intent.putExtra("keyword",keywordstr);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Each call inflates and shows a fresh dialog, and the field is set to it so the handlers
     * close the right one.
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
                // Stays empty when nothing is stored, so confirm then saves an empty rule list.
                List<PersonalAutogotogroupentity.InfoBean> list=new ArrayList<>();
                String keywordgotogrouplist = SharedUtil.getString("keywordgotogrouplist");
                if (keywordgotogrouplist != null) {
                    PersonalAutogotogroupentity personalAutogotogroupentity = new Gson().fromJson(keywordgotogrouplist, PersonalAutogotogroupentity.class);
                    list=personalAutogotogroupentity.getInfo();
                    // Removing at i shifts the next rule down into i, so i-- rechecks that slot
                    // and adjacent duplicates are all removed.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getKeywordstr().equals(keywordstr)) {
                            list.remove(i);
                            i--;
                        }
                    }
                }
                // The remaining rules replace the whole stored value under the same key.
                PersonalAutogotogroupentity personalAutogotogroupentity = new PersonalAutogotogroupentity(true, list);
                String json=new Gson().toJson(personalAutogotogroupentity);
                SharedUtil.putString("keywordgotogrouplist",json);
                Log.d("print",getClass().getSimpleName()+">>>>--------数据----->"+json);
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog = new AlertDialog.Builder(this).setView(view).create();
        alertDialog.show();
    }
}
