/*
 * Keeps a blog-list binding, a Parcelable state and blog items in one process-wide object, so
 * every field starts null and is shared by all callers.
 */
package com.valvodor.helper

import android.os.Parcelable
import com.valvodor.data.model.blog.BlogItemModel
import com.valvodor.databinding.FragmentBlogListBinding
import java.util.ArrayList

object ViewBindingKeeper {
    var blogListBinding: FragmentBlogListBinding? = null
    var blogListState: Parcelable? = null
    var blogList: ArrayList<BlogItemModel>? = null
}
