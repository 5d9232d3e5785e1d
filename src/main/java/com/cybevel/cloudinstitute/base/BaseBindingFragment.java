/*
 * Fragment base that inflates the subclass's layout and builds a binding of type T from its root
 * view by reflection; the context is stored in onAttach.
 */
package com.cybevel.cloudinstitute.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.ParameterizedType;

/** Inflates getLayoutId() and makes the binding T from its root view (T's constructor takes the View). */
public abstract class BaseBindingFragment<T> extends Fragment {
    protected T binding;
    protected Context context;

    protected abstract int getLayoutId();

    protected abstract boolean isLazyLoad();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        try {
            // T is read from the direct superclass's type argument. The concrete class must
            // therefore extend BaseBindingFragment<SomeBinding> directly; a raw or still-generic
            // superclass gives a ClassCastException here.
            Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // T needs a public constructor taking one View. Reflective failures are rethrown as
            // IllegalStateException, so a wrong binding type fails at view creation.
            binding = type.getConstructor(View.class).newInstance(root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return root;
    }
}
