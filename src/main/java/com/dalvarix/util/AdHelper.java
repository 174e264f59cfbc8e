package com.dalvarix.util;

/**
 * Held by DingDetailActivity (its adManager field); nothing assigns or calls it.
 */
public class AdHelper {
}
