/* Stand-in for vivo's union SDK (not served by any registry): only what this project calls. */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
