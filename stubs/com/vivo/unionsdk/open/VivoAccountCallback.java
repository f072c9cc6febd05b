/* Stand-in for vivo's union SDK (not served by any registry): only what this project calls. */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String username, String openid, String authtoken);
    void onVivoAccountLogout(int code);
    void onVivoAccountLoginCancel();
}
