/*
 * Plain holder for a city record with an id, names, code, type, hot index, hot flag and area, read
 * and written through getters and setters. Two instances count as equal when both share the same
 * non-null name, whatever their other fields hold.
 */
package com.jalvetix.smeclient.common.entity;

public class InterFlightCity {
  private int uId;//主键ID
  private String name;//中文名
  private String nameSpell;//拼音简写
  private String code;//编码
  private String type;//类型
  private int hotIndex;//热门指数
  private boolean isHot;//是否热门
  private String area;//区域名称

  public String getName() {
    return name;
  }

  public String getNameSpell() {
    return nameSpell;
  }

  public String getCode() {
    return code;
  }

  public int getHotIndex() {
    return hotIndex;
  }

  public String getType() {
    return type;
  }

  public boolean isHot() {
    return isHot;
  }

  public String getArea() {
    return area;
  }

  public void setUid(int uid) {
    this.uId = uid;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNameSpell(String nameSpell) {
    this.nameSpell = nameSpell;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setHotIndex(int hotIndex) {
    this.hotIndex = hotIndex;
  }

  public void setIsHot(boolean isHot) {
    this.isHot = isHot;
  }

  public void setArea(String area) {
    this.area = area;
  }

  /**
   * Compares by name only: a null argument or a null name on this object gives false, and two
   * cities with the same name but different codes are equal.
   */
  @Override
  public boolean equals(Object o) {
    InterFlightCity city = (InterFlightCity) o;
    return name != null && city != null && name.equals(city.name);
  }

  /**
   * Lists every field, including uId, which has no getter in this class.
   */
  @Override
  public String toString() {
    return "Place [uId=" + uId + ", code=" + code + ", name=" + name
        + ", nameSpell=" + nameSpell + ", type=" + type + ", hotIndex="
        + hotIndex + ", isHot=" + isHot + ", area="+ area + "]";
  }
}
