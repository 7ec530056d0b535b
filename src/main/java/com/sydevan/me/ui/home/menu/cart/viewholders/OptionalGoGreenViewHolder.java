package com.sydevan.me.ui.home.menu.cart.viewholders;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.sydevan.me.data.model.GoGreenOptions;
import com.ksa.hardeesburger.fastfood.R;

import app.base.core.shared.common.classes.AppPreferences;

/**
 * One go-green option as a check box; checked while the option is enabled.
 */
public class OptionalGoGreenViewHolder extends RecyclerView.ViewHolder {
    public final CheckBox cbOption;

    public OptionalGoGreenViewHolder(View itemView) {
        super(itemView);
        cbOption = itemView.findViewById(R.id.cb_cart_option);
    }

    /**
     * A tap flips the option's ENABLE flag before the listener hears of it, with the given
     * position.
     */
    public void bind(int position, GoGreenOptions option, OnOptionClickListener listener) {
        cbOption.setOnCheckedChangeListener(null);
        cbOption.setText(AppPreferences.getInstance().getLanguage().equalsIgnoreCase("en")
                ? option.getName_en() : option.getName_ar());
        cbOption.setChecked(option.isENABLE() == 1);
        cbOption.setOnCheckedChangeListener((buttonView, isChecked) -> {
            option.setENABLE(isChecked ? 1 : 0);
            if (listener != null) {
                listener.onOptionClick(position, option);
            }
        });
    }

    public interface OnOptionClickListener {
        void onOptionClick(int position, GoGreenOptions goGreenOptions);
    }
}
