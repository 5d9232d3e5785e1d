/*
 * Serializable package entry holding a long id and a title.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

public class PackagePageList implements Serializable {
    private long id;
    private String title;

    public long getId() { return id; }
    public String getTitle() { return title; }
}
