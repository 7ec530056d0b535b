/*
 * Parcelable creator that rebuilds Barcode.FlightSegment objects from a Parcel and creates arrays
 * of them. It uses the raw Creator type, so both methods return Object.
 */
package app.base.core.shared.common.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.barhopper.Barcode;

public final class FlightSegmentCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Barcode.FlightSegment(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Barcode.FlightSegment[size];
    }
}
