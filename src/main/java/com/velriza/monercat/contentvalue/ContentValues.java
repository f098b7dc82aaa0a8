package com.velriza.monercat.contentvalue;

/**
 * Implemented by the app's screens and views; it declares nothing.
 */
public interface ContentValues {

}
