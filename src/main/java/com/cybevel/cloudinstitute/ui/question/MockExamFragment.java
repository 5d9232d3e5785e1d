/*
 * Lists mock exams by reusing the parent list's request, adding type "2" to its parameters and
 * giving its own empty-list message.
 */
package com.cybevel.cloudinstitute.ui.question;

import java.util.HashMap;

/**
 * Description: 模拟考试
 */

public class MockExamFragment extends OverYearsListFragment {
    public static MockExamFragment newInstance() {
        return new MockExamFragment();
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = super.getParams();
        params.put("type", "2");

        return params;
    }

    @Override
    public String getEmptyText() {
        return "模拟考试内容为空";
    }
}
