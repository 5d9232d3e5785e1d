/*
 * A read-only profile of nickname, mobile, sex, identity type, birthday and avatar. It has no id,
 * vip or category, unlike User.
 */
package com.cybevel.cloudinstitute.data;

public class UserData {
    private String nick_name;
    private String mobile;
    private int sex;
    private int identity_type;
    private String birthday;
    private String avatar;

    public String getNick_name() { return nick_name; }
    public String getMobile() { return mobile; }
    public int getSex() { return sex; }
    public int getIdentity_type() { return identity_type; }
    public String getBirthday() { return birthday; }
    public String getAvatar() { return avatar; }
}
