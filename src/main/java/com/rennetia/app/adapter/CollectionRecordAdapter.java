/*
 * Binds participation records into ProgressItemView rows, one record per row. Each row shows the
 * cover, name, period, price and the user's count, then switches on the string status. Statuses
 * "1" and "2" show the progress bar and remaining count, "3" shows the announcing block, and "4"
 * shows the winner, lucky number and announce time. Taps on the action button, winner name and
 * info row go, with the record position, to the one RecordItemListener set through setListener.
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
import com.rennetia.app.entity.CollectionRecordEntity.RecordItemEntity;
import com.rennetia.app.view.ProgressItemView;

public class CollectionRecordAdapter extends BaseListAdapter<RecordItemEntity> {
    /**
     * Fixed at construction; it picks the action button's label for status "1" and is read again
     * for status "2".
     */
    protected boolean showActions;
    /**
     * Receives all three kinds of taps; while null, taps are ignored.
     */
    RecordItemListener listener;

    public CollectionRecordAdapter(Context context, boolean showActions) {
        super(context);
        this.showActions = showActions;
    }

    public void setListener(RecordItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecordItemEntity entity = getItem(position);

        ProgressItemView piv;
        // A recycled row is reused as it is, so the visibility toggles below overwrite what the
        // previous record left in it.
        if (convertView == null) {
            piv = new ProgressItemView(context);
            convertView = piv;
        } else {
            piv = (ProgressItemView) convertView;
        }

        ImageLoader.getInstance().displayImage(entity.getImage(), piv.imgCover, BaseApplication.displayOptions);
        final Resources resources = context.getResources();
        piv.tvTitle.setText(entity.getName());
        piv.tvSubtitle.setText(resources.getString(R.string.period_no) + entity.getPeriodsNumber());
        piv.tvLeft.setText(resources.getString(R.string.price_no) + entity.getNumber());
        piv.tvInfo.setText(Html.fromHtml(resources.getString(R.string.my_number) + "<font color=\""+resources.getColor(R.color.clr_default)+"\">" + entity.getParticipation() + "</font>" + resources.getString(R.string.zhu)));
        // A confine above 0 shows the alternate tag, and a multiple above 1 shows its value in the
        // main tag: multiple 2 shows "2", while multiple 1 hides the tag.
        if (entity.getConfine() > 0) {
            piv.tvTagAlt.setVisibility(View.VISIBLE);
        } else {
            piv.tvTagAlt.setVisibility(View.GONE);
        }

        if (entity.getMultiple() > 1) {
            piv.tvTag.setVisibility(View.VISIBLE);
            piv.tvTag.setText(String.valueOf(entity.getMultiple()));
        } else {
            piv.tvTag.setVisibility(View.GONE);
        }


        // Status is compared as a string, so only the exact values "1" to "4" match; any other
        // value leaves the views as the recycled row had them.
        switch (entity.getStatus()) {
            case "1": // 上架
                piv.progressBar.setVisibility(View.VISIBLE);
                // The schedule value goes straight into the progress bar, so it is read on the
                // bar's own scale.
                piv.progressBar.setProgress(entity.getSchedule());
                piv.btnAction.setVisibility(View.VISIBLE);
                piv.tvRight.setVisibility(View.VISIBLE);
                piv.tvRight.setText(Html.fromHtml(resources.getString(R.string.surplus) + "<font color=\"#FD2841\">" + entity.getSurplusNumber() + "</font>"));
                piv.layoutRowAlt.setVisibility(View.GONE);

                // showActions picks only the button's label; the buy listener is attached either
                // way.
                if(showActions){
                    piv.btnAction.setText(R.string.immediate_buy);
                }else{
                    piv.btnAction.setText(R.string.record_time_buy);
                }

                piv.btnAction.setOnClickListener(new RecordBuyClickListener(this, piv, position));
                break;
            case "2": // 已满
                piv.progressBar.setVisibility(View.VISIBLE);
                piv.progressBar.setProgress(entity.getSchedule());
                if(showActions){
                    piv.btnAction.setVisibility(View.VISIBLE);
                }else{
                    piv.btnAction.setVisibility(View.GONE);
                }

                piv.tvRight.setVisibility(View.VISIBLE);
                piv.tvRight.setText(resources.getString(R.string.surplus) + entity.getSurplusNumber());
                piv.layoutRowAlt.setVisibility(View.GONE);
                piv.btnAction.setVisibility(View.GONE);
                break;
            case "3": // 开奖中
                piv.tvRight.setVisibility(View.GONE);
                piv.progressBar.setVisibility(View.VISIBLE);
                piv.layoutAnnouncing.setVisibility(View.VISIBLE);
                piv.layoutRowAlt.setVisibility(View.VISIBLE);
                piv.layoutExtra.setVisibility(View.GONE);
                piv.progressBar.setVisibility(View.GONE);
                piv.btnAction.setVisibility(View.GONE);
                break;
            case "4": // 已揭晓
                piv.tvRight.setVisibility(View.GONE);
                piv.progressBar.setVisibility(View.VISIBLE);
                piv.layoutAnnouncing.setVisibility(View.GONE);
                piv.layoutRowAlt.setVisibility(View.VISIBLE);
                piv.layoutExtra.setVisibility(View.VISIBLE);
                piv.progressBar.setVisibility(View.GONE);
                piv.btnAction.setVisibility(View.GONE);

                // The winner name, the winner's count and the lucky number are built as HTML so
                // each value gets its own colour; the announce time is plain text formatted to the
                // minute.
                piv.tvExtraOne.setText(Html.fromHtml(resources.getString(R.string.winner)
                        + "<font color=\"#FD2841\">" + entity.getNickName()
                        + "</font>"));

                piv.tvExtraTwo.setText(Html.fromHtml(resources.getString(R.string.my_number)
                        + "<font color=\""+resources.getColor(R.color.clr_default)+"\">" + entity.getWinParticipation()
                        + "</font>"
                        + resources.getString(R.string.zhu) ));

                piv.tvExtraThree.setText(Html.fromHtml(resources.getString(R.string.luckynum) + "<font color=\""+resources.getColor(R.color.clr_default)+"\">" + entity.getLuckyNumber() + "</font>"));
                piv.tvExtraFour.setText(resources.getString(R.string.announcetime) + AppUtils.formatDateMinute(entity.getAnnounceDate()));
                break;

        }

        // The winner and info listeners are rebuilt on every bind so they report this row's
        // current position, whatever the status.
        piv.tvExtraOne.setOnClickListener(new RecordWinnerClickListener(this, position));
        piv.layoutRow.setOnClickListener(new RecordInfoClickListener(this, position));
        return convertView;
    }
}
