package app.location;

/** One city suggestion: its place id and its text ("City, Region, Country"). */
public class Prediction {
	public String placeId;
	public String description;

	public Prediction(String placeId, String description) {
		this.placeId = placeId;
		this.description = description;
	}
}
