/*
 * Stand-in for the OpenFeint game network SDK: the game's hooks into it; the game overrides none.
 */
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
