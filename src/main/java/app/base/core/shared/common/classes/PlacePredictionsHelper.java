/*
 * Runs place searches and place lookups through the app's API manager and passes the results to a
 * single PlaceSelectionListener. Each request is enqueued asynchronously, and its callback turns
 * the server response into the Places model types AutocompletePrediction and Place. Every listener
 * call is posted to the main looper through one shared Handler. The query's country and language
 * are read from the app preferences at call time, so a preference change affects only later calls.
 */
package app.base.core.shared.common.classes;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.sydevan.me.data.model.places.PlaceAutocompleteResponse;
import com.sydevan.me.data.model.places.PlaceDetailsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Place search for the location screen, through the maps place autocomplete and details
 * services. Results reach the listener on the main thread; a failed search reports an empty list.
 */
public class PlacePredictionsHelper {
    private final PlaceSelectionListener listener;
    /**
     * Bound to the main looper, so listener calls run on the UI thread whatever thread the API
     * callback uses.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PlacePredictionsHelper(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    public interface PlaceSelectionListener {
        void onPredictionsReceived(List<AutocompletePrediction> items);

        void onPlaceDetailsReceived(Place place);
    }

    /**
     * Places in the current country whose name or address matches the query. May be called from
     * any thread.
     */
    public void fetchPredictions(String query) {
        AppPreferences preferences = AppComponent.getInstance().getPreferences();
        AppComponent.getInstance().getApiManager()
                .getPlacePredictions(query, preferences.getCountry(), preferences.getLanguage())
                .enqueue(new ApiCallback<PlaceAutocompleteResponse>() {
                    @Override
                    public void onResponse(ApiCall<PlaceAutocompleteResponse> call, ApiResponse<PlaceAutocompleteResponse> response) {
                        // Built fresh for each response and captured by the posted lambda. A
                        // missing body or a null predictions list gives an empty list rather than
                        // skipping the callback, so the listener is called once per request either
                        // way. For example, a body with two predictions gives a two-item list in
                        // server order.
                        List<AutocompletePrediction> items = new ArrayList<>();
                        if (response.body() != null && response.body().getPredictions() != null) {
                            for (PlaceAutocompleteResponse.Prediction prediction : response.body().getPredictions()) {
                                // Only the place id and the two text parts of each server
                                // prediction are carried over.
                                items.add(new AutocompletePrediction(prediction.getPlaceId(), prediction.getMainText(), prediction.getSecondaryText()));
                            }
                        }
                        mainHandler.post(() -> listener.onPredictionsReceived(items));
                    }

                    @Override
                    public void onFailure(ApiCall<PlaceAutocompleteResponse> call, Throwable t) {
                        ErrorLogger.logException(t);
                        mainHandler.post(() -> listener.onPredictionsReceived(new ArrayList<>()));
                    }
                });
    }

    /**
     * Name, address and position of the place; nothing is reported when the lookup fails.
     */
    public void fetchPlace(String placeId) {
        AppComponent.getInstance().getApiManager()
                .getPlaceDetails(placeId, AppComponent.getInstance().getPreferences().getLanguage())
                .enqueue(new ApiCallback<PlaceDetailsResponse>() {
                    @Override
                    public void onResponse(ApiCall<PlaceDetailsResponse> call, ApiResponse<PlaceDetailsResponse> response) {
                        // An empty body, or a body without a result, ends here without calling the
                        // listener, just as a failure does.
                        if (response.body() == null || response.body().getResult() == null) {
                            return;
                        }
                        PlaceDetailsResponse.PlaceResult result = response.body().getResult();
                        // Stays null unless both the geometry and its location are present, so the
                        // Place can carry no position.
                        LatLng latLng = null;
                        if (result.getGeometry() != null && result.getGeometry().getLocation() != null) {
                            latLng = new LatLng(result.getGeometry().getLocation().getLat(), result.getGeometry().getLocation().getLng());
                        }
                        Place place = new Place(result.getPlaceId(), result.getName(), result.getFormattedAddress(), latLng);
                        mainHandler.post(() -> listener.onPlaceDetailsReceived(place));
                    }

                    @Override
                    public void onFailure(ApiCall<PlaceDetailsResponse> call, Throwable t) {
                        ErrorLogger.logException(t);
                    }
                });
    }
}
