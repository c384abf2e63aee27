/*
 * Pairs a constant code of 7 with a mutable static server_version that starts at 0.
 */
package com.gallatia.casino.info;

public class Version {
    public static final long code = 7;
    public static long server_version;
}
