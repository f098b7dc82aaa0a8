package com.velriza.monercat.contentvalue;

/**
 * Implemented by the app's screens, views and the request proxy; it declares nothing.
 */
public interface ServerUrlContent {

}
