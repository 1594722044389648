/*
 * Keeps the attached context and inflates getContentViewId without attaching it to the container.
 * It binds views with ButterKnife, and once the view exists it calls initAllMembersView and then
 * initUi. The binding is released in onDestroyView. showBar fills a Toolbar and, if the subclass
 * implements Toolbar.OnMenuItemClickListener, routes menu clicks to it.
 */
package com.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：加载布局、绑定控件，视图建好后依次调用 initAllMembersView、initUi
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected View mRootView;
    private Unbinder baseUnbinder;

    public abstract int getContentViewId();

    protected abstract void initAllMembersView(Bundle savedInstanceState);

    public void initUi() {
    }

    public void requestData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getContentViewId(), container, false);
        // Kept so onDestroyView can unbind; the field is nulled afterwards, so a second
        // onDestroyView does nothing.
        baseUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    // 子类在 onCreateView 里调用 super 之后再绑定的，这里也已绑定完
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAllMembersView(savedInstanceState);
        initUi();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (baseUnbinder != null) {
            baseUnbinder.unbind();
            baseUnbinder = null;
        }
    }

    public void showBar(Toolbar toolbar, String title, int navIcon, int menuRes) {
        toolbar.setTitle(title);
        if (navIcon != 0) toolbar.setNavigationIcon(navIcon);
        if (menuRes != 0) {
            // Cleared first so that repeated calls do not add the same items twice.
            toolbar.getMenu().clear();
            toolbar.inflateMenu(menuRes);
        }
        // onMenuItemClick below has the interface's signature, so a subclass only needs to declare
        // the interface to receive clicks.
        if (this instanceof Toolbar.OnMenuItemClickListener) {
            toolbar.setOnMenuItemClickListener((Toolbar.OnMenuItemClickListener) this);
        }
    }

    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
