package com.cybevel.cloudinstitute.ui.activity;

import com.cybevel.cloudinstitute.base.BaseActivity;

public class LoginActivity extends BaseActivity {
}
