/*
 * Stand-in for the vendor's proxy client library (not served here): only its class name is used.
 */
package com.mm.android.dhproxy.client;

public class MainActivity {
}
