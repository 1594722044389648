/*
 * Prepares a pull-to-refresh LRecyclerView for subclasses: onCreateView inflates fragment_recycler
 * and keeps the list in mList, then onActivityCreated gives it fixed size, a vertical
 * LinearLayoutManager and a divider before passing it to setAdapterAndDecor. mList must exist
 * before onActivityCreated runs, which the fragment lifecycle provides.
 */
package com.cn.altetix.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.altetix.R;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

public abstract class BaseDecorationFragment extends Fragment {
   protected LRecyclerViewAdapter mLRecyclerViewAdapter = null;
   public LRecyclerView mList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container,false);
        mList = (LRecyclerView) view.findViewById(R.id.list) ;

        mList.setPullRefreshEnabled(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.divider)
                .setColorResource(R.color.divider)
                .build();
        mList.setHasFixedSize(true);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.addItemDecoration(divider);

        // The hook runs last, so the divider already sits at decoration index 0 and a subclass can
        // add its own decorations after it.
        setAdapterAndDecor(mList);
    }

    protected abstract void setAdapterAndDecor(RecyclerView listitem);
}
