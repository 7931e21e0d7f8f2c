/*
 * Plain getters and setters with no validation and no derived values; each setter simply replaces
 * the stored string, and each getter returns it unchanged.
 */
package sdk.newsdk.com.juhesdk;

/**
 * One aggregation server from assets/xxy_juhe_config.txt and what its answers gave. Every value goes
 * into a form, so each is "" until set.
 */
public class JuheConfigBean {
    /**
     * Setters accept null, which replaces the "" default, so a getter can return null after a null
     * was set.
     */
    private String url = "";
    private String pid = "";
    private String gid = "";
    private String uid = "";
    private String uname = "";
    private String sid = "";
    private String gsid = "";

    public String getUrl() {
        return url;
    }

    /**
     * No format check is made: the URL is stored exactly as given, and so is every id below.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getGsid() {
        return gsid;
    }

    public void setGsid(String gsid) {
        this.gsid = gsid;
    }
}
