package app.location;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.rennovo.ManuallySelectLocation;

/** When the search field gets the focus, every change of its text starts a new city search. */
public class SearchFocusListener implements View.OnFocusChangeListener {
	final ManuallySelectLocation location;
	boolean watching;

	public SearchFocusListener(ManuallySelectLocation location) {
		this.location = location;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus || watching) {
			return;
		}
		watching = true;
		location.searchEditText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			public void afterTextChanged(Editable s) {
				if (s.toString().trim().length() > 0) {
					ManuallySelectLocation.searchPlaces(location, s.toString());
				}
			}
		});
	}
}
