/*
 * Declares the title, end-label and list views of an offer row for ButterKnife binding, with no
 * data logic of its own; its protected constructor passes null to the base view holder.
 */
package com.sydevan.me.hardees.ui.home.viewholders;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ksa.hardeesburger.fastfood.R;

import app.shared.common.core.support.util.BaseWidgetViewHolder;

public class HardeesGreatOfferViewHolderNew extends BaseWidgetViewHolder {

    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;
    @BindView(R.id.tv_end)
    public AppCompatTextView tvEnd;
    @BindView(R.id.rv)
    public RecyclerView rv;


    protected HardeesGreatOfferViewHolderNew() {
        super(null);

    }
}
