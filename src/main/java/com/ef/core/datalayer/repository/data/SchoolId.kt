package com.ef.core.datalayer.repository.data

/**
 * Wraps a single school identifier string as a data class with value equality.
 */
data class SchoolId(val schoolId: String)
