/*
 * Department record of id, stringValueId and title, with no serialized-name overrides.
 */
package com.ef.engage.datalayer.response

data class Department(val id: String,
                      val stringValueId: String,
                      val title: String)
