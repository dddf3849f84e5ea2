/*
 * A checked exception type that declares no fields, constructors or methods of its own.
 */
package com.evdevel.Exception;

public class TimeroutException extends Exception {
}
