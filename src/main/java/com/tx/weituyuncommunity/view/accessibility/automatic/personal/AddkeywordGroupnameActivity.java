package com.tx.weituyuncommunity.view.accessibility.automatic.personal;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.entity.PersonalAutogotogroupentity;
import com.tx.weituyuncommunity.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a keyword to group invitation rule into "keywordgotogrouplist": its keywords and the group
 * the friend who sends one is invited to. Editing works as in AddkeywordActivity.
 */
public class AddkeywordGroupnameActivity extends AddkeywordActivity {
    private EditText edigroupname;

    @Override
    protected int layout() {
        return R.layout.activity_addkeywordgroupname;
    }

    @Override
    protected void load() {
        edigroupname = findViewById(R.id.edigroupname);
        for (PersonalAutogotogroupentity.InfoBean infoBean : rules()) {
            if (infoBean.getKeywordstr().equals(keyword)) {
                addkeywords(infoBean.getKeywordstr());
                edigroupname.setText(infoBean.getGroupname());
            }
        }
    }

    @Override
    protected void save() {
        String groupname = edigroupname.getText().toString().trim();
        if (TextUtils.isEmpty(groupname)) {
            Toast.makeText(this, "请输入群名称", Toast.LENGTH_SHORT).show();
            return;
        }
        List<PersonalAutogotogroupentity.InfoBean> rules = rules();
        int index = rules.size();
        for (int i = rules.size() - 1; i >= 0; i--) {
            if (rules.get(i).getKeywordstr().equals(keyword)) {
                rules.remove(i);
                index = i;
            }
        }
        rules.add(index, new PersonalAutogotogroupentity.InfoBean(keywords.toString(), groupname));
        SharedUtil.putString("keywordgotogrouplist", new Gson().toJson(new PersonalAutogotogroupentity(true, rules)));
        finish();
    }

    private List<PersonalAutogotogroupentity.InfoBean> rules() {
        String json = SharedUtil.getString("keywordgotogrouplist");
        return json == null ? new ArrayList<PersonalAutogotogroupentity.InfoBean>()
                : new Gson().fromJson(json, PersonalAutogotogroupentity.class).getInfo();
    }
}
