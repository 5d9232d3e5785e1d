/*
 * Fragment base that loads a whole list with one POST and shows exactly one of three views: the
 * list, the empty text, or the error view. refreshData sends getParams() to getUrl() on the shared
 * Volley queue. The answer passes through parseJson, checkResult and parseList into the data list,
 * which the subclass's adapter shows. setAdapter must be called after onCreateView and before a
 * good answer arrives, because onLoaded notifies that adapter. Tapping the error view sends the
 * request again.
 */
package com.cybevel.cloudinstitute.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cybevel.cloudinstitute.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A list loaded by POSTing getParams() to getUrl(); shows the empty text, or an error with a retry. */
public abstract class BaseListFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * A raw list cleared and refilled in place on each good answer; the adapter should hold this
     * same list, obtained through getData().
     */
    private final List data = new ArrayList();
    private ListView listView;
    private TextView emptyView;
    private View errorView;
    private BaseAdapter adapter;

    public abstract String getUrl();

    public abstract HashMap<String, String> getParams();

    public abstract Object parseJson(String json);

    /** [0]: the answer is good; [1]: it holds no data. */
    public abstract boolean[] checkResult(Object object);

    public abstract List parseList(Object object);

    public abstract String getEmptyText();

    protected int getEmptyImageRes() {
        return R.drawable.empty_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        errorView = view.findViewById(R.id.error_view);
        listView.setOnItemClickListener(this);
        emptyView.setText(getEmptyText());
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, getEmptyImageRes(), 0, 0);
        // The error view doubles as the retry button.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads once each time the view is created, so returning from the back stack loads again.
        refreshData();
    }

    public void refreshData() {
        // The params are read once here, so the request sends the values of this moment whenever
        // Volley later builds the body.
        final Map<String, String> params = getParams();
        BaseApplication.getRequestQueue().add(new StringRequest(Request.Method.POST, getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                onLoaded(json);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failed request shows the error view; data already loaded stays in the list
                // but is hidden.
                show(errorView);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    private void onLoaded(String json) {
        Object result = parseJson(json);
        boolean[] state = checkResult(result);
        // If state[0] is false, only the error view changes and the current data is kept.
        if (!state[0]) {
            show(errorView);
            return;
        }
        data.clear();
        // For a good answer with state[1] true, the data is cleared and parseList is never called.
        if (!state[1]) {
            data.addAll(parseList(result));
        }
        adapter.notifyDataSetChanged();
        // An empty parsed list also shows the empty view, even if checkResult reported data.
        show(data.isEmpty() ? emptyView : listView);
    }

    private void show(View shown) {
        for (View view : new View[]{listView, emptyView, errorView}) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns the live list, not a copy; edits appear only after the adapter is notified.
     */
    public List getData() {
        return data;
    }

    /**
     * Uses listView, so it works only after onCreateView.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public ListView getListView() {
        return listView;
    }

    /** This list has no pull-up loading to switch: it shows every paper at once. */
    public void setPullLoadEnabled(boolean enabled) {
    }
}
