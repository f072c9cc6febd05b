/* Stand-in for vivo's ad SDK (not served by any registry): only what this project calls. */
package com.vivo.mobilead.model;

public class BackUrlInfo {
    private final String text;

    public BackUrlInfo(String backUrl, String buttonText) {
        text = backUrl + " (" + buttonText + ")";
    }

    @Override
    public String toString() {
        return text;
    }
}
