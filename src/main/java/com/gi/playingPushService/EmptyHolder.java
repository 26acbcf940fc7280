/*
 * Declares an empty final class with no fields or methods.
 */
package com.gi.playingPushService;

public final class EmptyHolder
{
}
