/*
 * Declares a class with no fields, methods or state of its own.
 */
package com.fenvonix.app;

public class EmptyEvent {
}
