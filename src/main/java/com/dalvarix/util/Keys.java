package com.dalvarix.util;

/**
 * Please modify the corresponding value. DEFAULT_PARTNER partner id,
 * DEFAULT_SELLER seller account, PRIVATE private key, PUBLIC public key.
 */
public final class Keys {

    /**
     * Placeholder values meant to be replaced before any payment call is built from them.
     */
    public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";

    public static final String DEFAULT_SELLER = "seller@shop.example";

    public static final String PRIVATE =
            "";

    public static final String PUBLIC =
            "";
}
