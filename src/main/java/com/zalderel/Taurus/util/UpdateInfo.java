package com.zalderel.Taurus.util;

/**
 * The server's newest version of the app and where its APK is.
 */
public class UpdateInfo {

    private String version;
    private String description;
    private String url;

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
