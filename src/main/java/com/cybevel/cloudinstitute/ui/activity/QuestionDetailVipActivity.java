/*
 * Shows the question passed in the intent extra "AskContentData": its content, the asker's nick
 * name after the label "提问者：", and the answer. When the answer is null or only whitespace,
 * "老师还未回答" is shown instead. onClick finishes the screen whichever view was clicked; only the back
 * image is registered here.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.data.AskContentData;
import com.cybevel.cloudinstitute.util.StringUtil;

/** One VIP question ("AskContentData") with its asker and answer. */
public class QuestionDetailVipActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail_vip);
        // The extra must hold an AskContentData, or the cast fails.
        AskContentData data = (AskContentData) getIntent().getSerializableExtra("AskContentData");
        ((TextView) findViewById(R.id.tv_question)).setText(data.getContent());
        ((TextView) findViewById(R.id.tv_asker)).setText("提问者：" + data.getNick_name());
        ((TextView) findViewById(R.id.tv_answer))
                .setText(StringUtil.isEmpty(data.getAnswer()) ? "老师还未回答" : data.getAnswer());
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
