/*
 * Plain mutable holder for a game role's attributes. Every attribute is kept as a String, with no
 * parsing, validation or derived values, and each getter returns exactly what the matching setter
 * last stored.
 */
package sdk.newsdk.com.juhesdk.model;

/**
 * Role input for create and update; sid and sname are the game server's id and name. "" until set,
 * as each goes into the role form.
 */
public class JuheCreatRoleModel {
    /**
     * A setter given null replaces the "" default, so a getter can return null afterwards.
     */
    private String rolename = "";
    private String roleid = "";
    private String professional = "";
    /**
     * level, fighting, experience and coins are typed String, so a number must be converted first:
     * setLevel(String.valueOf(30)) stores "30".
     */
    private String level = "";
    private String fighting = "";
    private String experience = "";
    private String conversion = "";
    /**
     * Nothing keeps sid and sname consistent with each other; each is set independently.
     */
    private String sid = "";
    private String sname = "";
    private String sex = "";
    private String coins = "";
    /**
     * roleData is an opaque string, and nothing here inspects its content.
     */
    private String roleData = "";
    /**
     * No format is enforced for createTime; it is stored exactly as given.
     */
    private String createTime = "";

    public String getRolename() {
        return rolename;
    }

    /**
     * Like every setter here, this overwrites without checks, so repeated calls keep only the last
     * value.
     */
    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFighting() {
        return fighting;
    }

    public void setFighting(String fighting) {
        this.fighting = fighting;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getConversion() {
        return conversion;
    }

    public void setConversion(String conversion) {
        this.conversion = conversion;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getRoleData() {
        return roleData;
    }

    public void setRoleData(String roleData) {
        this.roleData = roleData;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
