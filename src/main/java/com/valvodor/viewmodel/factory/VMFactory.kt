/*
 * Builds each screen's ViewModel for ViewModelProvider, giving it a repository over the ApiService
 * passed to the factory. create tests the requested class against a fixed list in order and
 * returns the first match, and an unlisted class raises IllegalArgumentException. Every call
 * builds a new MainRepository, so whatever state a repository keeps belongs to one ViewModel and
 * is not shared between them.
 */
package com.valvodor.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valvodor.data.ApiService
import com.valvodor.data.MainRepository
import com.valvodor.viewmodel.BaseChatVM
import com.valvodor.viewmodel.ChatListVM
import com.valvodor.viewmodel.ChatVM
import com.valvodor.viewmodel.CommentsVM
import com.valvodor.viewmodel.DetailVM
import com.valvodor.viewmodel.FiltersVM
import com.valvodor.viewmodel.HomeVM
import com.valvodor.viewmodel.LoginVM
import com.valvodor.viewmodel.MainVM
import com.valvodor.viewmodel.OrderVM
import com.valvodor.viewmodel.SearchVM
import com.valvodor.viewmodel.SpecialsVM
import com.valvodor.viewmodel.SplashVM
import com.valvodor.viewmodel.blog.BlogCatsVM
import com.valvodor.viewmodel.blog.BlogDetailVM
import com.valvodor.viewmodel.blog.BlogListVM
import com.valvodor.viewmodel.profile.BookmarksVM
import com.valvodor.viewmodel.profile.OrdersVM
import com.valvodor.viewmodel.profile.ProfileVM

class VMFactory(
    private val service: ApiService
) : ViewModelProvider.Factory {

    /**
     * The cast holds because a branch is taken only when the created class is the requested class
     * or a subtype of it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches supertypes, so requesting a common parent such as
        // ViewModel itself picks the first listed class, LoginVM. Order therefore matters whenever
        // one listed class extends another.
        return when {
            modelClass.isAssignableFrom(LoginVM::class.java) -> LoginVM(MainRepository(service)) as T
            modelClass.isAssignableFrom(MainVM::class.java) -> MainVM(MainRepository(service)) as T
            modelClass.isAssignableFrom(SplashVM::class.java) -> SplashVM(MainRepository(service)) as T
            modelClass.isAssignableFrom(DetailVM::class.java) -> DetailVM(MainRepository(service)) as T
            modelClass.isAssignableFrom(CommentsVM::class.java) -> CommentsVM(MainRepository(service)) as T
            modelClass.isAssignableFrom(SpecialsVM::class.java) -> SpecialsVM(MainRepository(service)) as T
            modelClass.isAssignableFrom(SearchVM::class.java) -> SearchVM(MainRepository(service)) as T
            modelClass.isAssignableFrom(FiltersVM::class.java) -> FiltersVM(MainRepository(service)) as T
            modelClass.isAssignableFrom(OrderVM::class.java) -> OrderVM(MainRepository(service)) as T
            modelClass.isAssignableFrom(ProfileVM::class.java) -> ProfileVM(MainRepository(service)) as T
            modelClass.isAssignableFrom(BookmarksVM::class.java) -> BookmarksVM(MainRepository(service)) as T
            modelClass.isAssignableFrom(OrdersVM::class.java) -> OrdersVM(MainRepository(service)) as T
            modelClass.isAssignableFrom(ChatVM::class.java) -> ChatVM(MainRepository(service)) as T
            modelClass.isAssignableFrom(ChatListVM::class.java) -> ChatListVM(MainRepository(service)) as T
            modelClass.isAssignableFrom(BaseChatVM::class.java) -> BaseChatVM(MainRepository(service)) as T
            modelClass.isAssignableFrom(BlogDetailVM::class.java) -> BlogDetailVM(MainRepository(service)) as T
            // BlogCatsVM starts loading categories in its constructor, so creating it here already
            // begins that request.
            modelClass.isAssignableFrom(BlogListVM::class.java) -> BlogListVM(MainRepository(service)) as T
            modelClass.isAssignableFrom(BlogCatsVM::class.java) -> BlogCatsVM(MainRepository(service)) as T
            modelClass.isAssignableFrom(SpecialsVM::class.java) -> SpecialsVM(MainRepository(service)) as T
            modelClass.isAssignableFrom(HomeVM::class.java) -> HomeVM(MainRepository(service)) as T
            else -> throw IllegalArgumentException("Unknown class name")
        }
    }
}
