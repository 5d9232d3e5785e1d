/*
 * Pairs a status code with the UserData profile of a user-info answer.
 */
package com.cybevel.cloudinstitute.data;

public class UserInfo {
    private int code;
    private UserData user;

    public int getCode() { return code; }
    public UserData getUser() { return user; }
}
