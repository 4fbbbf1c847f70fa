package com.jalvetix.update;

/**
 * The app-update helper; SplashActivity keeps a field of it and calls nothing on it.
 */
public class UpdateAgent {
}
