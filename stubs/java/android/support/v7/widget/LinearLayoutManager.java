/*
 * Stand-in for the support library's LinearLayoutManager: the RecyclerView stand-in lays its rows
 * out in a vertical list.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Lays nothing out, unlike the support class; the context is ignored.
     */
    public LinearLayoutManager(Context context) {
    }
}
