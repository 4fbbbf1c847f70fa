package com.jalvetix.smeclient.reimburse.book;

/**
 * A screen that reloads what it shows when the claim it holds has changed.
 */
public interface Invalidatable {
    void invalidate();
}
