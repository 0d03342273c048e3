package com.lanlevio.utils;

/**
 * One recorded break-in attempt: the front photo's path, the package name of the app and the
 * time in epoch milliseconds as text.
 */
public class Hack {
    private String path;
    private String app;
    private String timestamp;

    public Hack(String path, String app, String timestamp) {
        this.path = path;
        this.app = app;
        this.timestamp = timestamp;
    }

    public String getPath() {
        return path;
    }

    public String getApp() {
        return app;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
