package app.update.model;

public class VersionInfo {

    public String name;
    public int code;
    public int isAvailable;
    /**
     * UpdateDismissListener compares this with 1, so any other value, including the default 0,
     * counts as not forced.
     */
    public int isForceUpdate;
    public String flavor;
    public String log;
    public String title;
    public String btnUpdate;
    public String btnCancel;
    public String btnInstall;
    public String releaseTime;
    public String apkUrl;

    public String getName() {
        return name;
    }
    public int getCode() {
        return code;
    }
    public String getFlavor() {
        return flavor;
    }
    public String getLog() {
        return log;
    }
    public String getTitle() {
        return title;
    }
    public String getReleaseTime() {
        return releaseTime;
    }
    /**
     * Named like a boolean getter but returns the raw int flag, so callers must compare it with a
     * number.
     */
    public int isAvailable() {
        return isAvailable;
    }
    public int isForceUpdate() {
        return isForceUpdate;
    }

    public String getApkUrl() {
        return apkUrl;
    }
    public String getBtnCancel() {
        return btnCancel;
    }
    public String getBtnInstall() {
        return btnInstall;
    }
    public String getBtnUpdate() {
        return btnUpdate;
    }

    public void setCode(int code) {
        this.code = code;
    }
    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }
    public void setLog(String log) {
        this.log = log;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
    public void setAvailable(int available) {
        isAvailable = available;
    }
    public void setForceUpdate(int forceUpdate) {
        isForceUpdate = forceUpdate;
    }
    public void setBtnCancel(String btnCancel) {
        this.btnCancel = btnCancel;
    }
    public void setBtnInstall(String btnInstall) {
        this.btnInstall = btnInstall;
    }
    public void setBtnUpdate(String btnUpdate) {
        this.btnUpdate = btnUpdate;
    }

}
