/*
 * Public, non-final static strings holding a base URL and pid, gid and code values, which other
 * code may reassign.
 */
package sdk.newsdk.com.juhesdk;

public class Bean {

    // 基地址
    public static String BeanURL_Base = "[BeanURL_Base]";
    public static String BeanPid = "[BeanPid]";
    public static String BeanGid = "[BeanGid]";
    public static String BeanCode = "[BeanCode]";
}
