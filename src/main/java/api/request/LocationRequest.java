package api.request;

/**
 * A point (latitude, longitude) whose nearby cell towers are asked for.
 */
public class LocationRequest extends BaseRequest {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
