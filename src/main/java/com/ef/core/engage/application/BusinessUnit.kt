/*
 * Maps each business unit constant to a string value: b2b to "corporate" and b2c to "englishtown".
 */
package com.ef.core.engage.application

enum class BusinessUnit(val value : String) {
    b2b("corporate"),
    b2c("englishtown");
}
