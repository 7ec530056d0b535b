// Stand-in for ML Kit's internal barcode model (not published as a library): the flight segment
// of a boarding-pass barcode, read from a parcel.
package com.google.android.libraries.barhopper;

import android.os.Parcel;

public class Barcode {

    public static class FlightSegment {
        public final String departureAirportCode;
        public final String arrivalAirportCode;
        public final String flightNumber;

        public FlightSegment(Parcel parcel, Object unused) {
            departureAirportCode = parcel.readString();
            arrivalAirportCode = parcel.readString();
            flightNumber = parcel.readString();
        }
    }
}
