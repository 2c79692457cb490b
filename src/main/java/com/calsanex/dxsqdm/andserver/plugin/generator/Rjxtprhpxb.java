/*
 * Declares an empty final class with no fields or methods.
 */
package com.calsanex.dxsqdm.andserver.plugin.generator;

public final class Rjxtprhpxb {
}
