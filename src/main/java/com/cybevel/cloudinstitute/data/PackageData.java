/*
 * Serializable wrapper whose only field is a nested PackageInfo carrying a long id and a title.
 * Both levels are Serializable, so it can go into a Bundle.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

public class PackageData implements Serializable {
    private PackageInfo packageInfo;

    public PackageInfo getPackageInfo() { return packageInfo; }

    public static class PackageInfo implements Serializable {
        private long id;
        private String title;

        public long getId() { return id; }
        public String getTitle() { return title; }
    }
}
