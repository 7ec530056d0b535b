package com.sydevan.me.ui.custonviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ksa.hardeesburger.fastfood.R;

import java.util.ArrayList;
import java.util.List;

import app.base.core.shared.common.classes.MenuCategory;

/**
 * The menu's categories in a bottom sheet. A tap closes the sheet and asks the host activity, when
 * it is a {@link Listener}, to show the menu at that category.
 */
public class MegaMenuBottomSheet extends BottomSheetDialogFragment {
    private final List<MenuCategory> categories = new ArrayList<>();

    public MegaMenuBottomSheet(List<MenuCategory> categories) {
        if (categories != null) {
            this.categories.addAll(categories);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_mega_menu, container, false);
        RecyclerView list = view.findViewById(R.id.rv_mega_menu);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(new CategoryAdapter());
        return view;
    }

    private void onCategoryClicked(MenuCategory category) {
        dismiss();
        if (getActivity() instanceof Listener) {
            ((Listener) getActivity()).showMenuForCategory(category.getCategory().getId());
        }
    }

    /**
     * Implemented by the activity that shows the sheet.
     */
    public interface Listener {
        void showMenuForCategory(int categoryId);
    }

    private final class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {
        @NonNull
        @Override
        public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mega_menu_category, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
            MenuCategory category = categories.get(position);
            holder.name.setText(category.getCategory() != null ? category.getCategory().getName() : "");
            holder.itemView.setOnClickListener(v -> {
                if (category.getCategory() != null) {
                    onCategoryClicked(category);
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

    private static final class CategoryHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView name;

        CategoryHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_category_name);
        }
    }
}
