/*
 * Stand-in for the OpenFeint game network SDK: an achievement; the game only names the type.
 */
package com.openfeint.api.resource;

public class Achievement {
}
