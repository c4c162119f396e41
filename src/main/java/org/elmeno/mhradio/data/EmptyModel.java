/*
 * Declares a class with no fields or methods, carrying no data.
 */
package org.elmeno.mhradio.data;

public class EmptyModel {
}
