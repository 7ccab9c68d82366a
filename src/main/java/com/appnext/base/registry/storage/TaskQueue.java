package com.appnext.base.registry.storage;

/**
 * The registry's task queue, handed out by ComponentRegistry.getQueue(). The registry creates
 * one for its whole life; nothing calls a member of it yet.
 */
public class TaskQueue {
}
