package app.geocode;

import org.json.JSONObject;

import java.io.IOException;

import app.geocode.model.HttpResult;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads a JSON answer of the maps web service and passes it to the listener: an answer whose status
 * is "OK" or "ZERO_RESULTS" goes to onSuccess, anything else (HTTP error, other status, bad JSON,
 * network failure) to onError with the service's error message or status. Runs on OkHttp's thread.
 */
public class JsonResponseCallback implements Callback {
    public final ClientHolder holder;
    public final ClientHolder.ResultListener listener;

    public JsonResponseCallback(ClientHolder holder, ClientHolder.ResultListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        listener.onError(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            ResponseBody body = response.body();
            String text = body != null ? body.string() : "";
            if (!response.isSuccessful()) {
                listener.onError("HTTP " + response.code() + (text.isEmpty() ? "" : ": " + text));
                return;
            }
            JSONObject json = new JSONObject(text);
            String status = json.optString("status", "OK");
            String message = json.optString("error_message", null);
            HttpResult result = new HttpResult(response.code(), status, message, json);
            if (result.isOk() || "ZERO_RESULTS".equals(status)) {
                listener.onSuccess(result);
            } else {
                listener.onError(message != null ? status + ": " + message : status);
            }
        } catch (Exception e) {
            listener.onError(e.getMessage() != null ? e.getMessage() : e.toString());
        } finally {
            response.close();
        }
    }
}
