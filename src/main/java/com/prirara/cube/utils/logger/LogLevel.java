/*
 * How much LoggerBuilder writes: FULL writes every entry, NONE writes nothing.
 */
package com.prirara.cube.utils.logger;

public enum LogLevel {
    FULL,
    NONE
}
