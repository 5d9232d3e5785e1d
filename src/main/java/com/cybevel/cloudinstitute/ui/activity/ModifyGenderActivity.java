/*
 * Shows a single-choice list of either genders or identities, chosen by the "title_name" extra.
 * The current value is pre-checked by matching its text. Tapping an item saves it at once through
 * ModifyNameActivity.save, and on success the chosen label returns under "modifyGender" with
 * result code 200 for gender or 400 for identity.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Chooses the gender ("title_name" modity_gender) or the identity (modity_identity), "gender" being the current
 * one; the choice is saved with update_user and returned as "modifyGender" with result 200 or 400.
 */
public class ModifyGenderActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String[] GENDERS = {"男", "女"};
    private static final String[] IDENTITIES = {"学生", "老师", "上班族", "自由职业", "其他"};
    private boolean gender;
    /**
     * This array is fixed in onCreate and also supplies the label returned in onItemClick.
     */
    private String[] choices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_gender);
        // Any title_name other than exactly "modity_gender", including a missing one, gives the
        // identity list.
        gender = "modity_gender".equals(getIntent().getStringExtra("title_name"));
        choices = gender ? GENDERS : IDENTITIES;
        ((TextView) findViewById(R.id.tv_title)).setText(gender ? "修改性别" : "修改身份");
        ListView list = (ListView) findViewById(R.id.lv_choices);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, choices));
        // The list item whose text equals the "gender" extra is checked.
        list.setItemChecked(Arrays.asList(choices).indexOf(getIntent().getStringExtra("gender")), true);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> params = new HashMap<>();
        if (gender) {
            // The first item, 男, is sent as "1" and the second as "0".
            params.put("sex", position == 0 ? "1" : "0");
        } else {
            // Identity types are 1-based: position 2, 上班族, is sent as "3".
            params.put("identity_type", String.valueOf(position + 1));
        }
        // The caller tells the two modes apart by the result code, since the returned extra has
        // the same name in both.
        ModifyNameActivity.save(this, ModifyNameActivity.UPDATE_USER_URL, params, gender ? 200 : 400,
                new Intent().putExtra("modifyGender", choices[position]));
    }
}
