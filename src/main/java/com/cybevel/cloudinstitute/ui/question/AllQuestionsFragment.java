/*
 * Lists VIP questions in a ListView backed by the list field. On every resume it posts the
 * category id and user id from BaseApplication to getUrl(). When the reply's code is 1, it
 * replaces the rows with the page's entries; any other code leaves the previous rows. Subclasses
 * change only the endpoint by overriding getUrl. A tap opens the detail screen with the tapped
 * row's AskContentData.
 */
package com.cybevel.cloudinstitute.ui.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cybevel.cloudinstitute.adapter.QuestionAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.AskContentData;
import com.cybevel.cloudinstitute.data.AskIndexData;
import com.cybevel.cloudinstitute.net.ApiRequest;
import com.cybevel.cloudinstitute.ui.activity.QuestionDetailVipActivity;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import java.util.ArrayList;

/** The VIP's "全部" tab: the questions of the user's category, reloaded on resume; a tap opens the detail. */
public class AllQuestionsFragment extends com.indicator.a.a implements AdapterView.OnItemClickListener {
    /**
     * Handed to the adapter once and refilled in place on every successful reload.
     */
    private final ArrayList<AskContentData> list = new ArrayList<>();
    private QuestionAdapter adapter;

    /**
     * MyQuestionsFragment overrides this to list the user's own questions.
     */
    protected String getUrl() {
        return "http://api.example/api/vipAsk/vip_ask_index";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new QuestionAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the detail screen fetches the list again.
        HttpParamsMap map = new HttpParamsMap();
        map.put("categoryId", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        BaseApplication.getRequestQueue().add(new ApiRequest<AskIndexData>(Request.Method.POST, getUrl(),
                AskIndexData.class, map, new Response.Listener<AskIndexData>() {
                    @Override
                    public void onResponse(AskIndexData data) {
                        if (data.getCode() == 1) {
                            // Clearing first makes the reply replace the rows instead of appending
                            // to them.
                            list.clear();
                            list.addAll(data.getAskPage().getList());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, null));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the extra key that QuestionDetailVipActivity reads back with getSerializableExtra.
        startActivity(new Intent(getActivity(), QuestionDetailVipActivity.class)
                .putExtra("AskContentData", adapter.getAskContent(position)));
    }
}
