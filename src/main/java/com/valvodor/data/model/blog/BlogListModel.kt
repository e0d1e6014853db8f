/*
 * Wraps the results list of BlogItemModel entries, which may be null.
 */
package com.valvodor.data.model.blog

import java.util.ArrayList

data class BlogListModel(
    val results: ArrayList<BlogItemModel>?
)
