/*
 * Extends the explore-menu home widget holder so that each of up to five menu tiles also gets a
 * background view tinted from its media color code, and a title split onto two lines. bind takes
 * one of two paths. Payloads headed by an ImageReload rebind only the tiles whose image URL
 * matches. Any other call stores the widget, sets the header and CTA label, and may rebind every
 * tile. The per-tile overrides run the inherited binding first and then read the inherited widget
 * field, so a full bind must have stored a widget before any of them run.
 */
package com.sydevan.me.hardees.ui.home.viewholders;

import android.graphics.Color;
import android.view.View;

import butterknife.BindView;

import com.sydevan.me.data.db.entity.HomeWidgets;
import com.sydevan.me.data.model.ImageReload;
import com.sydevan.me.data.model.homeresponse.CtaAction;
import com.sydevan.me.data.model.homeresponse.Medium;
import com.sydevan.me.ui.home.viewholders.ExploreMenuViewHolder;
import com.ksa.hardeesburger.fastfood.R;

import java.util.List;

import app.base.core.shared.common.classes.AppPreferences;

public class HardeesExploreMenuViewHolder extends ExploreMenuViewHolder {
    @BindView(R.id.view1)
    public View view1;
    @BindView(R.id.view2)
    public View view2;

    @BindView(R.id.view3)
    public View view3;

    @BindView(R.id.view4)
    public View view4;
    @BindView(R.id.view5)
    public View view5;

    public HardeesExploreMenuViewHolder(View itemView, Listener listener) {
        super(itemView, listener);
    }

    @Override
    public void bind(HomeWidgets homeWidgets, List<Object> item) {
        // An image refresh leaves the header texts alone and never assigns homeWidgets to widget,
        // so tiles are rebound from the widget stored by the last full bind.
        if (item.size() > 0 && item.get(0) instanceof ImageReload) {
            // Reload only the item whose image URL matches; if none matches, reload all items
            for (int i = 0; i < item.size(); i++) {
                if (item.get(i) instanceof ImageReload) {
                    ImageReload imageReload = (ImageReload) item.get(i);
                    boolean reLoadFlag = false;
                    for (int j = 0; j < homeWidgets.getData().getMedia().size(); j++) {
                        // The stored base URL is prefixed to the media URL and compared ignoring
                        // case; base "base/" plus "m2.png" gives "base/m2.png", which matches a
                        // reload URL "BASE/M2.PNG", and at media index 1 that rebinds the second
                        // tile.
                        if ((AppPreferences.getInstance().getImageBaseUrl() + homeWidgets.getData().getMedia().get(j).getMediaUrl()).equalsIgnoreCase(imageReload.getImageUrl())) {
                            reLoadFlag = true;
                            // Only indexes 0 to 4 map to a tile; a match at index 5 or later sets
                            // the flag but rebinds nothing.
                            if (j == 0) {
                                bindFirstItem();
                            } else if (j == 1) {
                                bindSecondItem();
                            } else if (j == 2) {
                                bindThirdItem();
                            } else if (j == 3) {
                                bindFourthItem();
                            } else if(j==4){
                                bindFifthItem();
                            }
                            // The first match ends the search, so a duplicate URL refreshes only
                            // the earlier tile.
                            break;
                        }
                    }
                    // One unmatched payload rebinds all tiles and returns, so later payloads are
                    // not processed.
                    if (!reLoadFlag) {
                        bindAllItems();
                        return;
                    }
                }
            }
        } else {
            // Stored before any tile binding because the per-tile methods and bindTitles read
            // widget, not the parameter.
            this.widget = homeWidgets;
            // Header title and CTA label are shown or hidden together, shown only when at least
            // one CTA action exists; the label uses the first action's title.
            if (homeWidgets.getData().getCtaAction() != null && homeWidgets.getData().getCtaAction().size() > 0) {
                tvEnd.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(homeWidgets.getData().getTitle());
                tvEnd.setText(homeWidgets.getData().getCtaAction().get(0).getTitle());
            } else {
                tvEnd.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
            }
            if (item.size() == 0) {
                bindAllItems();
                bindTitles();
            } else if (((List<?>) item.get(0)).size() > 0) {
                if (((List<?>) item.get(0)).contains(3)) {
                    bindAllItems();
                    bindTitles();
                }
            }
        }
    }

    @Override
    public void bindFirstItem() {
        super.bindFirstItem();
        // A non-empty color code sets the background and shows the view, and a null or empty code
        // leaves it unchanged. A missing media entry hides the view but keeps its space. The other
        // four tiles follow the same rule for indexes 1 to 4. Color.parseColor throws
        // IllegalArgumentException for an unparseable code.
        if (this.widget.getData().getMedia().size() > 0) {
            String color = widget.getData().getMedia().get(0).getBgColorCode();
            if (color != null && !color.isEmpty()) {
                view1.setBackgroundColor(Color.parseColor(color));
                view1.setVisibility(View.VISIBLE);
            }
        } else {
            view1.setVisibility(View.INVISIBLE);

        }

    }

    @Override
    public void bindSecondItem() {
        super.bindSecondItem();
        if (widget.getData().getMedia().size() > 1) {
            String color = widget.getData().getMedia().get(1).getBgColorCode();
            if (color != null && !color.isEmpty()) {
                view2.setVisibility(View.VISIBLE);
                view2.setBackgroundColor(Color.parseColor(color));

            }
        } else {
            view2.setVisibility(View.INVISIBLE);

        }

    }

    @Override
    public void bindThirdItem() {
        super.bindThirdItem();
        if (widget.getData().getMedia().size() > 2) {
            String color = widget.getData().getMedia().get(2).getBgColorCode();
            if (color != null && !color.isEmpty()) {
                view3.setBackgroundColor(Color.parseColor(color));
                view3.setVisibility(View.VISIBLE );
            }
        } else {
            view3.setVisibility(View.INVISIBLE);

        }

    }

    @Override
    public void bindFourthItem() {
        super.bindFourthItem();
        if (widget.getData().getMedia().size() > 3) {
            String color = widget.getData().getMedia().get(3).getBgColorCode();
            if (color != null && !color.isEmpty()) {
                view4.setBackgroundColor(Color.parseColor(color));
                view4.setVisibility(View.VISIBLE);

            }
        } else {
            view4.setVisibility(View.INVISIBLE);

        }

    }

    @Override
    public void bindFifthItem() {
        super.bindFifthItem();
        if (widget.getData().getMedia().size() > 4) {
            String color = widget.getData().getMedia().get(4).getBgColorCode();
            if (color != null && !color.isEmpty()) {
                view5.setBackgroundColor(Color.parseColor(color));
                view5.setVisibility(View.VISIBLE);

            }
        } else {
            view5.setVisibility(View.INVISIBLE);

        }

    }

    /**
     * Replaces only the first whitespace character with a newline, so "Big Burger Meal" becomes
     * "Big" above "Burger Meal", and a title without whitespace is returned unchanged.
     */
    public final String formatTitle(String title) {
        return title.replaceFirst("\\s", "\n");
    }

    /**
     * Each title view is set only when its media entry exists and has a non-null title; otherwise
     * it keeps whatever text it already showed.
     */
    public final void bindTitles() {
        if (widget.getData().getMedia().size() > 0&&widget.getData().getMedia().get(0).getTitle()!=null) {
            tvOne.setText(formatTitle(widget.getData().getMedia().get(0).getTitle()));
        }
        if (widget.getData().getMedia().size() > 1&&widget.getData().getMedia().get(1).getTitle()!=null) {
            tvTwo.setText(formatTitle(widget.getData().getMedia().get(1).getTitle()));
        }
        if (widget.getData().getMedia().size() > 2&&widget.getData().getMedia().get(2).getTitle()!=null) {
            tvThree.setText(formatTitle(widget.getData().getMedia().get(2).getTitle()));
        }
        if (widget.getData().getMedia().size() > 3&&widget.getData().getMedia().get(3).getTitle()!=null) {
            tvFour.setText(formatTitle(widget.getData().getMedia().get(3).getTitle()));
        }
        if (widget.getData().getMedia().size() > 4&&widget.getData().getMedia().get(4).getTitle()!=null) {
            tvFive.setText(formatTitle(widget.getData().getMedia().get(4).getTitle()));
        }
    }

}
