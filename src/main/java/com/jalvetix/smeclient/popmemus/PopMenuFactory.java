package com.jalvetix.smeclient.popmemus;

/**
 * Gives the menu screen for a menu flag of a list screen (null for an unknown flag).
 */
public interface PopMenuFactory {
    Class<? extends PopMenuBase> createPopMenu(int menuFlag);
}
