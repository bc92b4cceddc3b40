package app.notice.model;

/**
 * One notice from the notice server. A notice that needs agreement is marked read only when the
 * user agrees; declining it ends the app.
 */
public class Notice {
    private String id;
    private boolean needAgree;
    /** Shown by LNoticeActivity: the dialog title, the page (url, else the HTML content) and the button labels. */
    private String title;
    private String content;
    private String url;
    private String btnPositive;
    private String btnNegative;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getBtnPositive() {
        return btnPositive;
    }

    public String getBtnNegative() {
        return btnNegative;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBtnPositive(String btnPositive) {
        this.btnPositive = btnPositive;
    }

    public void setBtnNegative(String btnNegative) {
        this.btnNegative = btnNegative;
    }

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
