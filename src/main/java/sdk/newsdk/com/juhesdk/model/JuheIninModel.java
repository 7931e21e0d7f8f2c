package sdk.newsdk.com.juhesdk.model;

/**
 * Init input: product id and game id, used when the asset config leaves them empty.
 */
public class JuheIninModel {
    private String xy_pid = "";
    private String xy_gid = "";

    public String getXy_pid() {
        return xy_pid;
    }

    public void setXy_pid(String xy_pid) {
        // Passing null replaces the "" default, and the getter then returns null.
        this.xy_pid = xy_pid;
    }

    public String getXy_gid() {
        return xy_gid;
    }

    public void setXy_gid(String xy_gid) {
        this.xy_gid = xy_gid;
    }
}
