/*
 * Holds one user row: a user id, an avatar URL and a user name, all public.
 */
package app.community.model;

// 关注与粉丝列表项摘要
public class PlateSummary {
    public int userId;          // 用户ID
    public String avatar;       // 头像 URL
    public String name;         // 用户名

    public PlateSummary(int userId, String avatar, String name) {
        this.userId = userId;
        this.avatar = avatar;
        this.name = name;
    }
}
