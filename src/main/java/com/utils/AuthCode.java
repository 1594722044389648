/*
 * Keeps one lazily created shared instance that produces random numeric codes; getInstance is
 * synchronized so concurrent first calls get the same instance.
 */
package com.utils;

import java.util.Random;

/**
 * 生成短信验证码
 */
public class AuthCode {
    private static AuthCode instance;
    private final Random random = new Random();

    public static synchronized AuthCode getInstance() {
        if (instance == null) instance = new AuthCode();
        return instance;
    }

    /**
     * 6位数字
     */
    public String createCode() {
        // nextInt gives 0 to 999999, zero-padded to six digits; for example, 42 becomes "000042".
        return String.format("%06d", random.nextInt(1000000));
    }
}
