package app.base.core.shared.common.classes;

/**
 * A reverse-geocoded point: its formatted address and the short code of its country (e.g. "SA"),
 * both "" when unknown.
 */
public class GeocodeResult {
    public final String address;
    public final String countryCode;

    public GeocodeResult(String address, String countryCode) {
        this.address = address;
        this.countryCode = countryCode;
    }

    public String getAddress() {
        return address;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
