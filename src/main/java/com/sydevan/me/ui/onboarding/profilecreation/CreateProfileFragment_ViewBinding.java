/*
 * Connects a CreateProfileFragment to its view. The constructor fills the title, name and email
 * fields by id. It also gives the back and save views one debouncing listener that passes the
 * clicked view to onViewClicked. unbind nulls those fields, removes both listeners and drops the
 * view references; a second unbind throws because target is already null.
 */
package com.sydevan.me.ui.onboarding.profilecreation;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the title, name and email fields and routes the back and save buttons to onViewClicked.
 */
public class CreateProfileFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    public CreateProfileFragment target;
    public View view_iv_back;
    public View view_tv_save;

    @UiThread
    public CreateProfileFragment_ViewBinding(final CreateProfileFragment target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the layout lacks the id or holds a view of another
        // type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", AppCompatEditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", AppCompatEditText.class);
        // One listener covers both buttons; debouncing drops a second tap that arrives before the
        // main thread re-enables clicks, so a quick double tap on save reaches onViewClicked once.
        DebouncingOnClickListener onViewClicked = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        view_iv_back = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view_iv_back.setOnClickListener(onViewClicked);
        view_tv_save = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
        view_tv_save.setOnClickListener(onViewClicked);
    }

    @Override
    public void unbind() {
        CreateProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.etName = null;
        target.etEmail = null;

        // Listeners are detached before the references are cleared, so the views stop referring to
        // the fragment through them.
        view_iv_back.setOnClickListener(null);
        view_iv_back = null;
        view_tv_save.setOnClickListener(null);
        view_tv_save = null;
    }
}
