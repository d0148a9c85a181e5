/*
 * Lets the user choose chat group names for a group send. The chosen names are kept in list and
 * saved as JSON under "groupnamechatlistsendmessage" after every change. onResume loads the names
 * from "groupnamechatlist" into a two-column staggered grid. Picks come from the adapter's item
 * callback, from seven checkboxes that each cover a block of 60 positions, or from a clear
 * checkbox. The adapter's mSelectMap holds the check mark per name, while list holds what gets
 * saved. Names containing "不发(" can be marked but are never added to list.
 */
package com.tx.weituyuncommunity.view.accessibility.groupsend;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.adapter.GroupnameAdapter;
import com.tx.weituyuncommunity.entity.Groupnameentity;
import com.tx.weituyuncommunity.util.OnMultiClickListener;
import com.tx.weituyuncommunity.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectgroupnameActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private GroupnameAdapter groupnameAdapter;
    /**
     * Chosen names in the order they were picked, without duplicates; savelist stores it after
     * each change.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectgroupname);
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
        // The stored send selection is reset to null when the screen opens, so it stays empty until
        // the next pick; each pick after that rewrites it, and a resume leaves it as it is.
        SharedUtil.putString("groupnamechatlistsendmessage",null);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        groupnameAdapter = new GroupnameAdapter(this);
        recyclerView.setAdapter(groupnameAdapter);
        groupnameAdapter.setOnItemClickListener(new GroupnameAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String content, boolean checked) {
                if (checked){
                    // Skips names already chosen and names containing "不发(", so a tap on those
                    // changes nothing in the saved list.
                    if (!list.contains(content)&&!content.contains("不发(")){
                        list.add(content);
                    }
                }else {
                    if (list.contains(content)){
                        // remove(Object) drops the first equal name, which is the only one, since
                        // duplicates are never added.
                        list.remove(content);
                    }
                }
                savelist();
            }
        });

        CheckBox checknumber1 = findViewById(R.id.checknumber1);
        checknumber1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Blocks cover positions 0–59, 60–119 and so on up to 360–419, so these boxes
                // reach at most the first 420 names.
                checknumber(checknumber1, isChecked, 0, 60);
            }
        });
        CheckBox checknumber2 = findViewById(R.id.checknumber2);
        checknumber2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checknumber(checknumber2, isChecked, 60, 120);
            }
        });
        CheckBox checknumber3 = findViewById(R.id.checknumber3);
        checknumber3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checknumber(checknumber3, isChecked, 120, 180);
            }
        });
        CheckBox checknumber4 = findViewById(R.id.checknumber4);
        checknumber4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checknumber(checknumber4, isChecked, 180, 240);
            }
        });
        CheckBox checknumber5 = findViewById(R.id.checknumber5);
        checknumber5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checknumber(checknumber5, isChecked, 240, 300);
            }
        });
        CheckBox checknumber6 = findViewById(R.id.checknumber6);
        checknumber6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checknumber(checknumber6, isChecked, 300, 360);
            }
        });
        CheckBox checknumber7 = findViewById(R.id.checknumber7);
        checknumber7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checknumber(checknumber7, isChecked, 360, 420);
            }
        });

        CheckBox checknumber11 = findViewById(R.id.checknumber11);
        checknumber11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clears the marks and the selection first, so the range boxes unchecked below
                // have nothing left to remove.
                groupnameAdapter.mSelectMap.clear();
                list.clear();
                groupnameAdapter.notifyDataSetChanged();
                checknumber1.setChecked(false);
                checknumber2.setChecked(false);
                checknumber3.setChecked(false);
                checknumber4.setChecked(false);
                checknumber5.setChecked(false);
                checknumber6.setChecked(false);
                checknumber7.setChecked(false);
                // Unchecking itself makes this box act as a button. It is unchecked again after
                // every tap, and that nested change runs this handler a second time.
                checknumber11.setChecked(false);
                savelist();
                Toast.makeText(SelectgroupnameActivity.this, "已经清空", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.gotowechat).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Only closes the screen; the selection stays stored under its key.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the names each time the screen returns but leaves list and mSelectMap as they
        // are; a missing key leaves the grid's current data.
        String grouplist = SharedUtil.getString("groupnamechatlist");
        if (grouplist!=null){
            Groupnameentity groupnameentity = new Gson().fromJson(grouplist, Groupnameentity.class);
            List<String> groupnamelist = groupnameentity.getList();
            groupnameAdapter.setDatas(groupnamelist);
        }
    }
    /**
     * Rewrites the whole selection, so the stored entry matches list as of the last change.
     */
    private void savelist() {
        Groupnameentity groupnameentity = new Groupnameentity();
        groupnameentity.setList(list);
        SharedUtil.putString("groupnamechatlistsendmessage",new Gson().toJson(groupnameentity));
        Log.d("print",getClass().getSimpleName()+">>>>-------xx------>"+list.size());
    }

    /**
     * Applies one checkbox's block to the marks and the selection. It returns true when the block
     * starts inside the data. Example with 130 names: the box for 120–180 clamps to 130 and marks
     * 120–129, while the box for 180–240 fails.
     */
    public boolean checknumber(CheckBox checknumber, boolean isChecked, int starindex, int endindex) {
        List<String> datas = groupnameAdapter.getDatas();
        if (datas.size() > starindex) {
            if (datas.size() < endindex) {
                endindex = datas.size();
            }
            if (isChecked) {
                for (int i = starindex; i < endindex; i++) {
                    // Marks are keyed by name, so equal names at different positions share one
                    // check state.
                    groupnameAdapter.mSelectMap.put(datas.get(i), true);
                    // The same exclusions as a single tap: no duplicates and no "不发(" names.
                    if (!list.contains(datas.get(i))&&!datas.get(i).contains("不发(")){
                        list.add(datas.get(i));
                    }
                }
                groupnameAdapter.notifyDataSetChanged();
            } else {
                for (int i = starindex; i < endindex; i++) {
                    groupnameAdapter.mSelectMap.put(datas.get(i), false);
                    if (list.contains(datas.get(i))){
                        list.remove(datas.get(i));
                    }
                }
                groupnameAdapter.notifyDataSetChanged();
            }
            savelist();
            return true;
        } else {
            // Undoing the check fires the listener again with false, which lands in this branch
            // once more before the toast.
            checknumber.setChecked(false);
            Toast.makeText(this, "勾选失败", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
