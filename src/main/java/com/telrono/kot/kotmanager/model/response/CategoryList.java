/*
 * Response whose category array yields categories with an id and a name plus the inherited outlet
 * and department ids; the Integer ids are null when absent.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class CategoryList {

  @SerializedName("category")
  public List<Category> category;

  public final class Category extends BaseOutlet {

    @SerializedName("categoryid")
    public Integer categoryId;

    @SerializedName("categoryname")
    public String categoryName;


  }

}
