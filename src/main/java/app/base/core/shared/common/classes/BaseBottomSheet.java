/*
 * Subclasses give only a layout id. onCreateView inflates that layout and binds the subclass's
 * annotated views and click handlers to it, so bindings exist from view creation onward.
 */
package app.base.core.shared.common.classes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import butterknife.ButterKnife;

/**
 * Base of the app's bottom sheets: inflates {@link #getLayoutId()} and binds its views.
 */
public abstract class BaseBottomSheet extends BottomSheetDialogFragment {

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding has to come after inflation, since it looks views up inside the new view.
        ButterKnife.bind(this, view);
        return view;
    }
}
