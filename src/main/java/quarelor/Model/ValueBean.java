package quarelor.Model;

/**
 * One id and name pair of a picker list (states, cities). The id stays a String as it is sent
 * back to the server.
 */
public class ValueBean {

    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
