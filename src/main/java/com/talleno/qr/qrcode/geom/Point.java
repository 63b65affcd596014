/*
 * Empty public class with no members.
 */
package com.talleno.qr.qrcode.geom;

public class Point {
}
