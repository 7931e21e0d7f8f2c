/*
 * Plain holder for a login result's uid, uname and token. Fields start as "" and setters store
 * values unchecked, null included.
 */
package sdk.newsdk.com.juhesdk.model;

/**
 * Login result handed to the game with CallBack_Login.
 */
public class JuheLoginback {
    private String uid = "";
    private String uname = "";
    /**
     * The token is stored exactly as given and never parsed or checked here.
     */
    private String token = "";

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
