package app.location;

import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rennovo.ManuallySelectLocation;
import com.sydatro.timezone.TimeZoneLookup;
import com.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * City suggestions, one text row each. A tap looks the city up with the Geocoder and saves it as the
 * manual location (coordinates, city, country, country code, time zone), then closes the screen.
 */
public class PredictionAdapter extends RecyclerView.Adapter<PredictionAdapter.Holder> {
	final ManuallySelectLocation location;
	final ArrayList<Prediction> predictions;
	final boolean googleApiDisabled;

	public PredictionAdapter(ManuallySelectLocation location, ArrayList<Prediction> predictions, boolean googleApiDisabled) {
		this.location = location;
		this.predictions = predictions;
		this.googleApiDisabled = googleApiDisabled;
	}

	static class Holder extends RecyclerView.ViewHolder {
		final TextView text;

		Holder(View view) {
			super(view);
			text = (TextView) view.findViewById(android.R.id.text1);
		}
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final Prediction prediction = predictions.get(position);
		holder.text.setText(prediction.description);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				location.hideKeyboard(v);
				select(prediction);
			}
		});
	}

	@Override
	public int getItemCount() {
		return predictions == null ? 0 : predictions.size();
	}

	void select(Prediction prediction) {
		try {
			List<Address> addresses = new Geocoder(location, Locale.ENGLISH).getFromLocationName(prediction.description, 1);
			if (addresses == null || addresses.isEmpty()) {
				return;
			}
			Address address = addresses.get(0);
			String city = address.getLocality() != null ? address.getLocality() : prediction.description.split(",")[0];
			String country = address.getCountryName() != null ? address.getCountryName() : "";
			AppSettings.setStringSetting(AppSettings.userLatitudeKey, "" + address.getLatitude());
			AppSettings.setStringSetting(AppSettings.userLongitudeKey, "" + address.getLongitude());
			AppSettings.setStringSetting(AppSettings.userCityKey, city);
			AppSettings.setStringSetting(AppSettings.userCountryKey, country);
			AppSettings.setStringSetting(AppSettings.userLocationKey, city + "," + country);
			AppSettings.setStringSetting(AppSettings.countryCodeKey, "" + address.getCountryCode());
			AppSettings.setBooleanSetting(AppSettings.manualLocationKey, true);
			TimeZone zone = TimeZone.getTimeZone(TimeZoneLookup.findTimeZoneId(address.getLatitude(), address.getLongitude()));
			AppSettings.setStringSetting(AppSettings.userTimeZoneKey, String.valueOf(zone.getRawOffset() / 3600000f));
			AppSettings.loadSettings();
			location.finish();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(location, "Could not look up this location, please try again", Toast.LENGTH_SHORT).show();
		}
	}
}
