/*
 * Callbacks for the three tap targets of a collection record row.
 */
package com.rennetia.app.adapter;

import android.view.View;

public interface RecordItemListener {
    public void onItemClick(View v, int position);

    public void onWinnerClick(int position);

    public void onInfoClick(int position);
}
