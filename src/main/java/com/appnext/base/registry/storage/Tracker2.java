package com.appnext.base.registry.storage;

/**
 * The registry's tracker, handed out by ComponentRegistry.getTracker(). The registry creates
 * one for its whole life; nothing calls a member of it yet.
 */
public class Tracker2 {
}
