/*
 * Holds the src value of a blog content node's attr, possibly null.
 */
package com.valvodor.data.model.blog

data class BlogAttr(val src:String?)
