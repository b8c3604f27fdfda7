package com.rendara.data;

/**
 * A newer version of an app, as the update list gives it.
 */
public final class UpdateApp {

    public String packageName;
    public String url;
    /**
     * Names the downloaded file. Example: version 12 of package p gives p_12.apk.
     */
    public int version;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
