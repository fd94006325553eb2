/*
 * Declares no fields or methods, so an instance signals only through its type.
 */
package sybeto.chengyun.model;

public class SystemRefreshEvent {
}
