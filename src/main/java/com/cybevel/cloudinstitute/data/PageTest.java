package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** One paper of the question bank. userDone: 0 new, 1 started, 2 and 3 done. */
public class PageTest implements Serializable {
    private int id;
    private String name;
    private int userDone;

    public int getId() { return id; }
    public String getName() { return name; }
    public int getUserDone() { return userDone; }
}
