/*
 * Declares nothing; an empty interface.
 */
package com.it.hindisamanyagyan.utils;

public interface BaseInterface {
}
