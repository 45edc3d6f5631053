/*
 * Wraps a view as a SnapPageLayout page. It reports being at the top from the flag last passed to
 * returnTop.
 */
package com.albetia.autoparts.view;

import android.content.Context;
import android.view.View;

import com.albetia.autoparts.imp.OnScrollTop;

/**
 * SnapPageLayout 使用
 */

public class ProductContentPage  implements SnapPageLayout.SnapPage ,OnScrollTop{
    private View rootView = null;
    private boolean top;

    public ProductContentPage(Context context, View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean isAtTop() {
        return top;
    }

    @Override
    public boolean isAtBottom() {
        // Always false, so this page never reports being at its bottom.
        return false;
    }

    @Override
    public void returnTop(boolean top) {
        this.top = top;
    }
}
