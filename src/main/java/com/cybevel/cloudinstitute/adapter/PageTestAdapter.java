/*
 * Renders each paper as a row with its name and a state label taken from STATES by the paper's
 * userDone value. New papers get one colour and all others another. The list is stored as passed,
 * not copied, so changes made elsewhere appear after notifyDataSetChanged.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.PageTest;

import java.util.List;

/** Papers: the name and what a tap does by userDone (0 new, 1 started, 2 and 3 done). */
public class PageTestAdapter extends BaseAdapter {
    /**
     * Indexed by userDone: 0 and 1 have their own labels, while 2 and 3 share one.
     */
    private static final String[] STATES = {"开始做题", "重新做题", "查看结果", "查看结果"};
    private final Context context;
    private final List<PageTest> list;

    public PageTestAdapter(Context context, List<PageTest> list, int type) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PageTest getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the ListView has none to recycle, and every field is set
        // again below so no text from an earlier paper remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_page_test, parent, false);
        }
        PageTest paper = list.get(position);
        int done = paper.getUserDone();
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(paper.getName());
        TextView state = (TextView) convertView.findViewById(R.id.tv_state);
        // The bounds check keeps an unexpected userDone, such as 4 or -1, from throwing and leaves
        // the label blank.
        state.setText(done >= 0 && done < STATES.length ? STATES[done] : "");
        // Only userDone 0 gets the tab_main_text_orange resource; every other value, out-of-range
        // ones included, gets tab_main_text1.
        state.setTextColor(context.getResources().getColor(done == 0 ? R.color.tab_main_text_orange : R.color.tab_main_text1));
        return convertView;
    }
}
