package com.lanlevio.object;

/**
 * One background choice: url is a drawable index or a Base64 image, type marks the saved choice.
 */
public class BackgroundData {
    private String url;
    private String type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
