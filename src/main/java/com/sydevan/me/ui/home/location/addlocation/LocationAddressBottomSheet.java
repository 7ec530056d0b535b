package com.sydevan.me.ui.home.location.addlocation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.db.entity.Address;

/**
 * Bottom sheet that confirms the delivery point picked on the map: building, flat, landmark and
 * the tag to save the address under. A saved address fills the fields first.
 */
public class LocationAddressBottomSheet extends BottomSheetDialogFragment {
    private static final String KEY_ADDRESS_TEXT = "address_text";
    private static final String KEY_SERVICEABLE = "serviceable";
    private static final String KEY_SAVED_ADDRESS = "saved_address";

    private AddressSheetCallback callback;

    public static LocationAddressBottomSheet newInstance(String addressText, boolean serviceable, Address savedAddress) {
        Bundle args = new Bundle();
        args.putString(KEY_ADDRESS_TEXT, addressText);
        args.putBoolean(KEY_SERVICEABLE, serviceable);
        args.putParcelable(KEY_SAVED_ADDRESS, savedAddress);
        LocationAddressBottomSheet sheet = new LocationAddressBottomSheet();
        sheet.setArguments(args);
        return sheet;
    }

    /**
     * What the sheet reports. The location screens implement one of two shapes:
     * onAddressConfirmed/onChangeLocationClicked or onAddressSubmitted/onEditLocation; the sheet
     * calls the first, which hands over to the second unless it is overridden.
     */
    public interface AddressSheetCallback {

        /**
         * The address was confirmed, in the order LocationRepository.registerDeliveryAddress takes
         * them: isFlat (true, the form that sends the building as the house with the flat), building,
         * flat number, landmark, floor, comment, then the tag (HOME, OFFICE, HOTEL or OTHER) as the
         * address's name and as its type.
         */
        default void onAddressConfirmed(boolean isFlat, String building, String flatNo, String buildingLabel,
                                        String landmarkLabel, String office, String other, String addressType) {
            onAddressSubmitted(isFlat, building, flatNo, buildingLabel, landmarkLabel, office, other, addressType);
        }

        default void onAddressSubmitted(boolean isFlat, String building, String flatNo, String buildingLabel,
                                        String landmarkLabel, String office, String other, String addressType) {
        }

        default void onChangeLocationClicked() {
            onEditLocation();
        }

        default void onEditLocation() {
        }

        void onError(String message);

        void onDismissed();
    }

    public void setCallback(AddressSheetCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_location_address, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        TextView tvAddress = view.findViewById(R.id.tv_sheet_address);
        EditText etBuilding = view.findViewById(R.id.et_sheet_building);
        EditText etFlat = view.findViewById(R.id.et_sheet_flat);
        EditText etLandmark = view.findViewById(R.id.et_sheet_landmark);
        RadioGroup rgAddressType = view.findViewById(R.id.rg_sheet_address_type);

        tvAddress.setText(args.getString(KEY_ADDRESS_TEXT));
        Address savedAddress = args.getParcelable(KEY_SAVED_ADDRESS);
        if (savedAddress != null) {
            etBuilding.setText(savedAddress.getBuildingName());
            etFlat.setText(savedAddress.getFlatNo());
            etLandmark.setText(savedAddress.getLandmark());
            rgAddressType.check(radioIdForTag(savedAddress.getAddressTag()));
        }

        view.findViewById(R.id.tv_sheet_change_location).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onChangeLocationClicked();
            }
        });

        view.findViewById(R.id.btn_sheet_confirm).setOnClickListener(v -> {
            if (callback == null) {
                return;
            }
            if (!args.getBoolean(KEY_SERVICEABLE)) {
                callback.onError(getString(R.string.sorry_we_dont_deliver_here));
                return;
            }
            String tag = tagForRadioId(rgAddressType.getCheckedRadioButtonId());
            callback.onAddressConfirmed(true, etBuilding.getText().toString().trim(), etFlat.getText().toString().trim(),
                    etLandmark.getText().toString().trim(), "", "", tag, tag);
        });
    }

    /**
     * Shows a missing-field error on the sheet's own field (R.id.et_sheet_building or
     * R.id.et_sheet_flat), where the user typed, while the sheet is shown.
     */
    public void showFieldError(int fieldId, String message) {
        EditText field = getView() != null ? getView().findViewById(fieldId) : null;
        if (field != null) {
            field.setError(message);
            field.requestFocus();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onDismissed();
        }
    }

    private static int radioIdForTag(String tag) {
        if ("OFFICE".equalsIgnoreCase(tag)) {
            return R.id.rb_sheet_office;
        } else if ("HOTEL".equalsIgnoreCase(tag)) {
            return R.id.rb_sheet_hotel;
        } else if ("OTHER".equalsIgnoreCase(tag)) {
            return R.id.rb_sheet_other;
        }
        return R.id.rb_sheet_home;
    }

    private static String tagForRadioId(int radioId) {
        if (radioId == R.id.rb_sheet_office) {
            return "OFFICE";
        } else if (radioId == R.id.rb_sheet_hotel) {
            return "HOTEL";
        } else if (radioId == R.id.rb_sheet_other) {
            return "OTHER";
        }
        return "HOME";
    }
}
