// Stand-in for CleverTap's inbox click listener: a tap on a message, with nothing to open here.
package app.base.core.shared.common.classes;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.clevertap.android.sdk.inbox.CTInboxMessage;

public class mt1 implements View.OnClickListener {
    public final int position;
    public final CTInboxMessage message;
    public final String buttonText;
    public final ot1 fragment;
    public final ViewPager pager;

    public mt1(int position, CTInboxMessage message, String buttonText, ot1 fragment, ViewPager pager) {
        this.position = position;
        this.message = message;
        this.buttonText = buttonText;
        this.fragment = fragment;
        this.pager = pager;
    }

    @Override
    public void onClick(View view) {
    }
}
