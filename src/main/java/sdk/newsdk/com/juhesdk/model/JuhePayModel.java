/*
 * Holds one payment request as Strings that start as "", so a getter called before its setter
 * returns an empty string rather than null. The setters store whatever they get, null included,
 * with no checks.
 */
package sdk.newsdk.com.juhesdk.model;

/**
 * Pay input: the game's goods, amount, role and its own order reference (other). "" until set, as
 * each goes into the order form.
 */
public class JuhePayModel {
    private String goodid = "";
    private String goodname = "";
    private String other = "";
    private String money = "";
    private String roleid = "";
    private String rolename = "";
    private String curcode = "";

    public String getGoodid() {
        return goodid;
    }

    public void setGoodid(String goodid) {
        this.goodid = goodid;
    }

    public String getGoodname() {
        return goodname;
    }

    public void setGoodname(String goodname) {
        this.goodname = goodname;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getMoney() {
        return money;
    }

    /**
     * Money is kept as text. Nothing here checks its number format or range, so whoever reads it
     * does the parsing and checking.
     */
    public void setMoney(String money) {
        this.money = money;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getCurcode() {
        return curcode;
    }

    public void setCurcode(String curcode) {
        this.curcode = curcode;
    }
}
