package com.cybevel.cloudinstitute.ui.activity;

import com.cybevel.cloudinstitute.base.BaseFragmentActivity;

public class OverYearsdoExame extends BaseFragmentActivity {
}
