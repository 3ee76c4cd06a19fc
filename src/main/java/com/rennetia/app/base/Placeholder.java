/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package com.rennetia.app.base;

public class Placeholder {
}
