/*
 * Callback for a tap, with the tapped view and an item position.
 */
package com.rennetia.app.adapter;

import android.view.View;

public interface ItemClickListener {
    void onClick(View v, int position);
}
