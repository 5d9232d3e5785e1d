package com.cybevel.cloudinstitute.ui.activity;

import com.cybevel.cloudinstitute.base.BaseActivity;

public class OverYearsResults extends BaseActivity {
}
