/*
 * Declares an empty public class with no fields or methods.
 */
package org.vellanor.aarti;

public class DataBindingTriggerClass {
}
