package api.request;

/**
 * Fetches the signed-in user; scene tells where it is asked from ("sync", "renewal").
 */
public class SyncRequest extends BaseRequest {
    private String scene;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
