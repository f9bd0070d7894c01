/*
 * An immutable row model for the suggestion list: all four values are fixed by the constructor and
 * have only getters.
 */
package com.it.hindisamanyagyan.dto;

/**
 * A suggested app: its name, logo address, package name and whether it is installed.
 */
public class SubjectDto {
    private String className;
    /**
     * Holds a URI string, not a resource id.
     */
    private String classLogoString;
    private String packageName;
    /**
     * A snapshot taken when the row is built; nothing updates it later.
     */
    private boolean appInstall;

    public SubjectDto(String className, String classLogoString, String packageName, boolean appInstall) {
        this.className = className;
        this.classLogoString = classLogoString;
        this.packageName = packageName;
        this.appInstall = appInstall;
    }

    public String getClassName() {
        return className;
    }

    public String getClassLogoString() {
        return classLogoString;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isAppInstall() {
        return appInstall;
    }
}
