/*
 * Holds a notification's id, text, creation time and delete flag as plain fields. createdOn is
 * kept as text, and the flag stays false until setDeleted(true), so a fresh bean is not deletable.
 */
package quarelor.Model;

/**
 * One notification of the customer. isDeleted holds whether the user may delete it.
 */
public class NotificationBean {

    private int id = 0;
    private String body = "";
    private String createdOn = "";
    private boolean isDeleted = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }
}
