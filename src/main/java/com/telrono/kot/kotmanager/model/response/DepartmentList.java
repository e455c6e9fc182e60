/*
 * Response whose departments array gives each department's name, outlet count and image path, with
 * the inherited outlet and department ids. A missing totaloutlet reads as 0 because the field is
 * an int.
 */
package com.telrono.kot.kotmanager.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DepartmentList {

  @SerializedName("departments")
  public List<Department> departments;

  public final class Department extends BaseOutlet {


    @SerializedName("departmentname")
    public String departmentName;

    @SerializedName("totaloutlet")
    public int totalOutlet;

    @SerializedName("imagepath")
    public String imagePath;
  }

}
