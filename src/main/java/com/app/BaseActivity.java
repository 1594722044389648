/*
 * Sets the layout from getContentViewId and binds views with ButterKnife in onCreate, then defers
 * initAllMembersView to the first onStart so that it runs once after the subclass's onCreate. The
 * back key and the toolbar home button both go through backFinish, which subclasses can override.
 * setMenu supplies an optional menu resource, and one progress dialog fragment is shown and closed
 * through showProgressDf and closeProgressDf.
 */
package com.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.df.DF_progress;

import butterknife.ButterKnife;

/**
 * 所有页面的基类：设置布局、绑定控件、标题栏、菜单、返回、等待框
 */
public abstract class BaseActivity extends AppCompatActivity {
    private DF_progress progressDf;
    /**
     * Kept from onCreate so the deferred initAllMembersView still receives the saved state.
     */
    private Bundle savedState;
    /**
     * Limits initAllMembersView to the first onStart; later starts, such as returning from another
     * page, skip it.
     */
    private boolean membersInited;

    public abstract int getContentViewId();

    protected abstract void initAllMembersView(Bundle savedInstanceState);

    /**
     * 菜单资源，0 为无菜单
     */
    public int setMenu() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        setContentView(getContentViewId());
        ButterKnife.bind(this);
    }

    /**
     * initAllMembersView 在子类 onCreate 之后（子类在那里再次绑定控件）、子类 onStart 的内容之前执行一次
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!membersInited) {
            membersInited = true;
            initAllMembersView(savedState);
        }
    }

    public void initBar(Toolbar toolbar, String title, int navIcon) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Passing 0 keeps the default up arrow.
            if (navIcon != 0) actionBar.setHomeAsUpIndicator(navIcon);
            actionBar.setTitle(title);
        }
    }

    /**
     * Single exit path for both the back key and the home button; override it to intercept leaving
     * the page.
     */
    public void backFinish() {
        finish();
    }

    @Override
    public void onBackPressed() {
        backFinish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (setMenu() != 0) {
            getMenuInflater().inflate(setMenu(), menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgressDf() {
        // At most one dialog exists at a time; calls made while one is shown do nothing.
        if (progressDf == null) {
            progressDf = new DF_progress();
            progressDf.show(getSupportFragmentManager(), "DF_progress");
        }
    }

    public void closeProgressDf() {
        if (progressDf != null) {
            if (progressDf.getFragmentManager() != null) {
                progressDf.dismissAllowingStateLoss();
            } else {
                // show() 的事务尚未执行
                getSupportFragmentManager().beginTransaction().remove(progressDf).commitAllowingStateLoss();
            }
            // Cleared so that the next showProgressDf creates a fresh dialog.
            progressDf = null;
        }
    }

    public Context getContext() {
        return this;
    }
}
