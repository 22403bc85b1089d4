/*
 * Lists the three deployment environments, each carrying its own name as its string value.
 */
package com.ef.core.engage.application

enum class ApplicationEnvironment(val value: String) {
    LIVE("LIVE"),
    QA("QA"),
    DEV("DEV")
}
