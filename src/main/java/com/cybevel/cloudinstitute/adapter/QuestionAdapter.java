/*
 * Shows each VIP question as a row with its text, the asker's nickname, its creation time to the
 * minute, and an answered or waiting label. The label depends on whether an answer string is
 * present. Rows are recycled by the ListView, and getAskContent gives a typed lookup alongside the
 * untyped getItem.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.AskContentData;
import com.cybevel.cloudinstitute.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** VIP questions: text, asker, time and whether it is answered. */
public class QuestionAdapter extends BaseAdapter {
    private final Context context;
    private final List<AskContentData> list;
    /**
     * One formatter serves every row and uses the device's default zone and locale.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public QuestionAdapter(Context context, List<AskContentData> list) {
        this.context = context;
        this.list = list;
    }

    public AskContentData getAskContent(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A view is inflated only when none is offered for reuse, and every field is rewritten, so
        // recycled rows show no stale question.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_vip_question, parent, false);
        }
        AskContentData data = list.get(position);
        ((TextView) view.findViewById(R.id.tv_question)).setText(data.getContent());
        ((TextView) view.findViewById(R.id.tv_asker)).setText(data.getNick_name());
        ((TextView) view.findViewById(R.id.tv_time)).setText(format.format(new Date(data.getCreate_time())));
        // Whatever StringUtil.isEmpty reports as empty counts as waiting; any other answer counts
        // as answered.
        boolean answered = !StringUtil.isEmpty(data.getAnswer());
        TextView state = (TextView) view.findViewById(R.id.tv_state);
        state.setText(answered ? "已回答" : "待回答");
        // Both colours are full-alpha ARGB literals, one for answered and one for waiting.
        state.setTextColor(answered ? 0xFF2E9E44 : 0xFFFF8A00);
        return view;
    }
}
