/*
 * Empty marker class with no fields or methods; only its type can distinguish it.
 */
package com.ef.evc2015.event;

public class WifiOnlyChangedEvent {
}
