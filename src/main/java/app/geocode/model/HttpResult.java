package app.geocode.model;

import org.json.JSONObject;

/**
 * A JSON answer of the maps web service: its status, error message and the parsed body.
 */
public class HttpResult {
    public final int code;
    public final String status;
    public final String errorMessage;
    public final JSONObject body;

    public HttpResult(int code, String status, String errorMessage, JSONObject body) {
        this.code = code;
        this.status = status;
        this.errorMessage = errorMessage;
        this.body = body;
    }

    /** "OK" is success; "ZERO_RESULTS" is a success with nothing found. */
    public boolean isOk() {
        return "OK".equals(status);
    }
}
