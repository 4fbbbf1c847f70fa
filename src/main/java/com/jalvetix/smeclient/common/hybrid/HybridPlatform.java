package com.jalvetix.smeclient.common.hybrid;

/**
 * The page's "SmePlatform" object. It offers no call to the page.
 */
public class HybridPlatform {
}
