/*
 * Pairs a category's ID with its name; only the ID has a getter.
 */
package belrilio.info.ebazzar.ProductScreenPages;

public class CategoryModel {
    String CategoryID;
    String CategoryName;

    public CategoryModel(String categoryID, String categoryName) {
        CategoryID = categoryID;
        CategoryName = categoryName;
    }

    public String getCategoryID() {
        return CategoryID;
    }
}
