/*
 * Plain seniority record of id, stringValueId and title, without Gson annotations.
 */
package com.ef.engage.datalayer.response

data class Seniority(val id: String, val stringValueId: String, val title: String)
