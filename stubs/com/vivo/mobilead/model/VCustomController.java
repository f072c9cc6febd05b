/* Stand-in for vivo's ad SDK (not served by any registry): only what this project calls. */
package com.vivo.mobilead.model;

public interface VCustomController {
    boolean isCanUseIp();

    boolean isCanPersonalRecommend();
}
