/*
 * Pairs a category tag id with its display name for one list row.
 */
package app.community.model;

// 社区模块板块类型标签列表项摘要
public class CategorySummary {
    public int categoryId;      // 板块类型标签ID
    public String name;         // 板块类型标签名

    public CategorySummary(int categoryId, String name) {
        this.categoryId = categoryId;
        this.name = name;
    }
}
