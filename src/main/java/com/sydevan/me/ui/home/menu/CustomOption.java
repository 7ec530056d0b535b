package com.sydevan.me.ui.home.menu;

import com.sydevan.me.data.model.GoGreenOptions;

/**
 * A go-green option chosen in a list, with its position there.
 */
public class CustomOption {
    private final int position;
    private final GoGreenOptions option;

    public CustomOption(int position, GoGreenOptions option) {
        this.position = position;
        this.option = option;
    }

    public int getPosition() {
        return position;
    }

    public GoGreenOptions getOption() {
        return option;
    }
}
