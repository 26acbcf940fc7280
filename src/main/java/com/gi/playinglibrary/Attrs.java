/*
 * Declares an empty final class with no members in this package.
 */
package com.gi.playinglibrary;

public final class Attrs {
}
