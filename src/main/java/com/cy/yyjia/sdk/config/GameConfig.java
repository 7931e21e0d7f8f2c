package com.cy.yyjia.sdk.config;

/**
 * Game id and channel read from the manifest at init; sent with every request.
 */
public class GameConfig {
    public static int gameId;
    public static String channel;
}
