/*
 * Declares an empty class with no fields or methods.
 */
package com.melvotro.homestay.app.store;

public class AppStore {

}
