/*
 * Holds one upgrade notice that UpgradeManager parses from remote config.
 */
package f.d.d.upgrade;

/**
 * 触摸精灵升级提示
 */
public class UpgradeInfo {
    public int type; //1:可跳过的更新 其他:强制更新
    public int newVerCode;
    public String newVerName;
    public String msg;
    public String localizedMsg;
    public String lang;
}
