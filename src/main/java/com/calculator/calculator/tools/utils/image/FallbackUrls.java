/*
 * Keeps a process-wide map from an image URL to its fallback; a second put for a URL replaces the
 * first, and an unknown URL gives null.
 */
package com.calculator.calculator.tools.utils.image;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片地址加载失败时的备用地址
 */
public class FallbackUrls {

    private static final Map<String, String> FALLBACKS = new HashMap<>();

    public static void putFallbackUrl(String url, String fallback) {
        FALLBACKS.put(url, fallback);
    }

    public static String getFallbackUrl(String url) {
        return FALLBACKS.get(url);
    }
}
