/*
 * Pairs a package name with a boxed frequency that is set once and read back through getters; the
 * frequency may be null.
 */
package com.appnext.base.registry.model;

public class PackageEntry extends Record {

    private String packageName;
    private Integer frequency;
    public PackageEntry(String packageName, Integer frequency) {
        this.packageName = packageName;
        this.frequency = frequency;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public String getPackageName() {
        return packageName;
    }
}
