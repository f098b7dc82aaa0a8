/*
 * Declares an empty final class in the app package, with no members.
 */
package com.velriza.monercat;

public final class Manifest {
}
