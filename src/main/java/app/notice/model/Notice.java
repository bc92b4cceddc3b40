package app.notice.model;

/**
 * One notice from the notice server. A notice that needs agreement is marked read only when the
 * user agrees; declining it ends the app.
 */
public class Notice {
    private String id;
    private boolean needAgree;

    public String getId() {
        return id;
    }

    public boolean isNeedAgree() {
        return needAgree;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNeedAgree(boolean needAgree) {
        this.needAgree = needAgree;
    }
}
