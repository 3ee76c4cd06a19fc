/*
 * Binds announcement items two per list row into an OrderDetailView. Row p shows item 2p in its
 * top half and item 2p+1 in its bottom half, and the bottom half is hidden when the list has an
 * odd count and p is the last row. For each item, status 2 or 3 shows a countdown footer and
 * status 4 shows the drawn result. Countdown expiry and taps reach the adapter's refresh and
 * item-click callbacks through small forwarding listener objects.
 */
package com.rennetia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.util.AppUtils;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.base.OnRefreshDataListener;
import com.rennetia.app.entity.AnnounceEntity.AnnounceItemEntity;
import com.rennetia.app.view.OrderDetailView;

public class AnnounceAdapter extends BaseListAdapter<AnnounceItemEntity> {
    /**
     * Receives taps from either half of a row with the item index, not the row index; while null,
     * taps are ignored.
     */
    ItemClickListener itemClickListener;
    /**
     * Notified when a row's countdown view fires its refresh; AnnounceRefreshListener reads it at
     * fire time, so setting it after binding still takes effect.
     */
    OnRefreshDataListener refreshListener;

    public AnnounceAdapter(Context context) {
        super(context);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // each row shows two items
    @Override
    public int getCount() {
        // Rounds up so an odd last item still gets a row: 5 items give (5+1)/2 = 3 rows, 4 give 2,
        // and an empty list gives 0.
        return (items.size()+1)/2;
    }

    public void setRefreshListener(OnRefreshDataListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row p always has a top item because p < (n+1)/2 gives 2p ≤ n-1; e.g. n = 5 and p = 2
        // reads item 4.
        AnnounceItemEntity topItem = this.getItem(position * 2);
        OrderDetailView holder;
        // A recycled row is reused as it is, so the visibility toggles below overwrite what the
        // previous item left in the same views.
        if (convertView == null) {
            holder = new OrderDetailView(context);
            convertView = holder;
        } else {
            holder = (OrderDetailView) convertView;
        }

        ImageLoader.getInstance().displayImage(topItem.getItem().getImage(), holder.imgIcon, BaseApplication.displayOptions);
        holder.tvName.setText(topItem.getItem().getName());
        final Resources resources = context.getResources();
        // One forwarder per bind, shared by the top and bottom countdown views of this row.
        AnnounceRefreshListener refreshCallback = new AnnounceRefreshListener(this);
        // The multiple is shown only above 1; otherwise the label is hidden so the previous item's
        // value does not linger.
        if (topItem.getMultiple() > 1) {
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvPrice.setText(String.valueOf(topItem.getMultiple()));
        } else {
            holder.tvPrice.setVisibility(View.GONE);
        }
        if (topItem.getConfine() > 0) {
            holder.tvCount.setVisibility(View.VISIBLE);
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }

        // Status 2 or 3 shows the countdown footer, which counts to the announce date and then
        // calls the forwarder; status 4 swaps to the right footer with the drawn result.
        if (topItem.getStatus() == 3 || topItem.getStatus() == 2) {
            holder.layoutFooter.setVisibility(View.VISIBLE);
            holder.layoutFooterRight.setVisibility(View.GONE);
            holder.tvFooterLabel.setText(Html.fromHtml(resources.getString(R.string.wincode) + "<font color=\"#555555\">" + topItem.getPeriodsNumber() + "</font>"));
            holder.timeViewFooter.setTime(topItem.getAnnounceDate());
            holder.timeViewFooter.setOnRefreshDataListener(refreshCallback);
        } else if (topItem.getStatus() == 4) {
            holder.layoutFooter.setVisibility(View.GONE);
            holder.layoutFooterRight.setVisibility(View.VISIBLE);
            holder.tvFooterValue.setText(Html.fromHtml(resources.getString(R.string.wincode) + "<font color=\"#555555\">" + topItem.getPeriodsNumber() + "</font>"));

            // The host and join lines are shown only when the entity carries an app user;
            // otherwise both are hidden and the nickname is never read.
            if (topItem.getAppUser() != null) {
                holder.tvFooterExtra.setVisibility(View.VISIBLE);
                holder.tvFooterNote.setVisibility(View.VISIBLE);
                holder.tvFooterExtra.setText(Html.fromHtml(resources.getString(R.string.host) + "<font color=\"" + resources.getColor(R.color.clr_project_blue) + "\">" + topItem.getAppUser().getNickName() + "</font>"));
                holder.tvFooterNote.setText(Html.fromHtml(resources.getString(R.string.join_time) + "<font color=\"#555555\">" + topItem.getAppUser().getParticipation() + "</font>"));
            } else {
                holder.tvFooterExtra.setVisibility(View.GONE);
                holder.tvFooterNote.setVisibility(View.GONE);
            }
            holder.tvSubtitle.setText(Html.fromHtml(resources.getString(R.string.luckynum) + "<font color=\"#FD2841\">" + topItem.getLuckyNumber() + "</font>"));
            holder.tvStatus.setText(resources.getString(R.string.announcetime) + AppUtils.formatDateMinute(topItem.getAnnounceDate()));

        }

        // The bottom half exists only when item 2p+1 exists: with 5 items, row 2 gives (2+1)*2 = 6
        // > 5 so it is hidden, while row 1 gives 4 ≤ 5 and shows item 3.
        if ((position + 1) * 2 <= items.size()) {
            holder.layoutBottom.setVisibility(View.VISIBLE);
            AnnounceItemEntity bottomItem = getItem(position * 2 + 1);
            ImageLoader.getInstance().displayImage(bottomItem.getItem().getImage(), holder.imgStatus, BaseApplication.displayOptions);
            holder.tvInfo.setText(bottomItem.getItem().getName());

            // Same status split as the top half, applied to the bottom half's own views.
            if (bottomItem.getStatus() == 3 || bottomItem.getStatus() == 2) {
                holder.layoutProgress.setVisibility(View.VISIBLE);
                holder.layoutStatus.setVisibility(View.GONE);
                holder.tvStatusTag.setText(Html.fromHtml(resources.getString(R.string.wincode) + "<font color=\"#555555\">" + bottomItem.getPeriodsNumber() + "</font>"));
                holder.timeViewCountdown.setTime(bottomItem.getAnnounceDate());
                holder.timeViewCountdown.setOnRefreshDataListener(refreshCallback);
            } else if (bottomItem.getStatus() == 4) {
                holder.layoutProgress.setVisibility(View.GONE);
                holder.layoutStatus.setVisibility(View.VISIBLE);
                holder.tvDate.setText(Html.fromHtml(resources.getString(R.string.wincode) + "<font color=\"#555555\">" + bottomItem.getPeriodsNumber() + "</font>"));
                if (bottomItem.getAppUser() != null) {
                    holder.tvAmount.setVisibility(View.VISIBLE);
                    holder.tvFee.setVisibility(View.VISIBLE);
                    holder.tvAmount.setText(Html.fromHtml(resources.getString(R.string.host) + "<font color=\"" + resources.getColor(R.color.clr_project_blue) + "\">" + bottomItem.getAppUser().getNickName() + "</font>"));
                    holder.tvFee.setText(Html.fromHtml(resources.getString(R.string.join_time) + "<font color=\"#555555\">" + bottomItem.getAppUser().getParticipation() + "</font>"));
                } else {
                    holder.tvAmount.setVisibility(View.GONE);
                    holder.tvFee.setVisibility(View.GONE);
                }

                holder.tvTax.setText(Html.fromHtml(resources.getString(R.string.luckynum) + "<font color=\"#FD2841\">" + bottomItem.getLuckyNumber() + "</font>"));
                holder.tvNote.setText(resources.getString(R.string.announcetime) + AppUtils.formatDateMinute(bottomItem.getAnnounceDate()));

            }

            if (bottomItem.getMultiple() > 1) {
                holder.tvPeriod.setVisibility(View.VISIBLE);
                holder.tvPeriod.setText(String.valueOf(bottomItem.getMultiple()));
            } else {
                holder.tvPeriod.setVisibility(View.GONE);
            }

            if (bottomItem.getConfine() > 0) {
                holder.tvPrivateBuy.setVisibility(View.VISIBLE);
            } else {
                holder.tvPrivateBuy.setVisibility(View.GONE);
            }

        } else {
            // INVISIBLE rather than GONE keeps the empty half taking up its space in the layout.
            holder.layoutBottom.setVisibility(View.INVISIBLE);
        }

        // Listeners are rebuilt on every bind so they carry this row's position, which they turn
        // into item indices 2p and 2p+1.
        holder.layoutTop.setOnClickListener(new LeftItemClickListener(this, holder, position));
        holder.layoutBottom.setOnClickListener(new RightItemClickListener(this, holder, position));


        return convertView;
    }

}
