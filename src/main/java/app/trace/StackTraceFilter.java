/*
 * Single-method contract that maps a stack trace array to a filtered array.
 */
package app.trace;

public interface StackTraceFilter {
  StackTraceElement[] filter(StackTraceElement[] stack);
}
