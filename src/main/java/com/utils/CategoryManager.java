/*
 * Saves a category list to the category database on construction and reads recommended categories
 * back from it.
 */
package com.utils;

import android.content.Context;

import com.melvonix.DBManagerCategory;
import com.list.bean.Category;

import java.util.List;

public class CategoryManager {
    private List<Category> categoryList;
    private DBManagerCategory dbManagerCategory;
    public CategoryManager(Context mContext, List<Category> categoryList) {
        this.categoryList = categoryList;
        dbManagerCategory = DBManagerCategory.getInstance(mContext);
        dbManagerCategory.updateData(categoryList);
    }

    public List<Category> getRecommend(){
        // Returns null when the list given at construction was null or empty, without querying the
        // database.
        if (categoryList == null || categoryList.size() == 0) {
            return null;
        }
        return dbManagerCategory.getCategroysRec();
    }
}
