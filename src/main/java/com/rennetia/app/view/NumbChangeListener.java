/*
 * Receives the number a CustomNumbSelector shows after each change.
 */
package com.rennetia.app.view;

public interface NumbChangeListener {

	void onNumberChanged(int number);
}
