/*
 * The logged-in user as BaseApplication stores it. BaseApplication treats id 0 as logged out and
 * vip 1 as VIP. When a User with id 0 is saved, BaseApplication copies in the current id, vip and
 * category. birthday and sex have setters but no getters.
 */
package com.cybevel.cloudinstitute.data;

public class User {
    private int id;
    private String nick_name;
    private String mobile;
    private String avatar;
    private String birthday;
    private int sex;
    private int vip;
    private int category_id;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getNick_name() { return nick_name; }
    public void setNick_name(String nick_name) { this.nick_name = nick_name; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public void setSex(int sex) { this.sex = sex; }
    public int getVip() { return vip; }
    public void setVip(int vip) { this.vip = vip; }
    public int getCategory_id() { return category_id; }
    public void setCategory_id(int category_id) { this.category_id = category_id; }
}
