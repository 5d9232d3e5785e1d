/*
 * Hosts the question-bank fragment and offers two buttons: the VIP zone and the member centre. The
 * member centre opens only for a logged-in user; otherwise the login flow starts.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseFragmentActivity;
import com.cybevel.cloudinstitute.ui.question.OverYearsIndexFragment;
import com.cybevel.cloudinstitute.util.LoginChecker;

/** The start: the question bank, and the way to the VIP zone and the member centre. */
public class MainActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_vip).setOnClickListener(this);
        findViewById(R.id.btn_member).setOnClickListener(this);
        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // a first start to avoid a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new OverYearsIndexFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_vip) {
            startActivity(new Intent(this, VipPrivateZone.class));
        } else if (BaseApplication.getInstance().isLogin()) {
            startActivity(new Intent(this, MemberInfoActivity.class));
        } else {
            LoginChecker.toLogin(this);
        }
    }
}
