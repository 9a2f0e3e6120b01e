package com.solvevio.happyworld.services;

/**
 * Selector of connection type.
 */
public enum ConnectionType {
    /**
     * NETWORK is the default set in the ConnectionManager constructor.
     */
    NETWORK, FAKE
}
