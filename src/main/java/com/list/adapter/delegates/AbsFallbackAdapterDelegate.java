/*
 * Base for a delegate that takes every item at every position, since isForViewType always returns
 * true.
 */
package com.list.adapter.delegates;

import android.support.annotation.NonNull;

public abstract class AbsFallbackAdapterDelegate<T> extends AdapterDelegate<T> {

    @Override protected final boolean isForViewType(@NonNull Object items, int position) {
        return true;
    }
}
