package app.location;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.rennovo.ManuallySelectLocation;

import java.util.ArrayList;

/** Puts the suggestions of a search into the screen's list. */
public class PredictionsCallback implements OnSuccessListener<FindAutocompletePredictionsResponse> {
	final ManuallySelectLocation location;

	public PredictionsCallback(ManuallySelectLocation location) {
		this.location = location;
	}

	@Override
	public void onSuccess(FindAutocompletePredictionsResponse response) {
		location.predictions = new ArrayList<>();
		for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
			location.predictions.add(new Prediction(prediction.getPlaceId(), prediction.getFullText(null).toString()));
		}
		ManuallySelectLocation.showPredictions(location);
	}
}
