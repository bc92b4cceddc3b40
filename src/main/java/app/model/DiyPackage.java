package app.model;

/**
 * One custom ("DIY") app package of the user: id, app name, package name and its packaging status
 * (0 not activated, 1 not packaged, 10 waiting, 11 packaging, 20 packaged, 30 downloading,
 * 31 downloaded) with the server's status message. downloadPercent is kept on this side only.
 */
public class DiyPackage {
    private String id;
    private String name;
    private String packageName;
    private int status;
    private String statusMsg;
    public int downloadPercent;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }
}
