/*
 * Maps the app's twenty data-binding layouts to their binding classes, in both directions.
 * getDataBinder turns an R.layout id into a small local id through INTERNAL_LAYOUT_ID_LOOKUP,
 * checks the root view's tag against the one string that layout accepts, and then builds the
 * matching binding implementation on that root. getLayoutId goes the other way, from tag string to
 * R.layout id, through the InnerLayoutIdLookup holder. convertBrIdToString names the two BR ids,
 * and collectDependencies returns the base-adapters mapper so that it is merged alongside this
 * one. The static tables are filled once, when their class is initialized, and are only read after
 * that.
 */
package com.valvodor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvodor.databinding.ActivityLoginBindingImpl;
import com.valvodor.databinding.ActivityMainBindingImpl;
import com.valvodor.databinding.ActivityTestBindingImpl;
import com.valvodor.databinding.FragmentBlogCatsBindingImpl;
import com.valvodor.databinding.FragmentBlogDetailBindingImpl;
import com.valvodor.databinding.FragmentBlogListBindingImpl;
import com.valvodor.databinding.FragmentBookmarksBindingImpl;
import com.valvodor.databinding.FragmentChatBindingImpl;
import com.valvodor.databinding.FragmentChatListBindingImpl;
import com.valvodor.databinding.FragmentCommentBindingImpl;
import com.valvodor.databinding.FragmentFiltersBindingImpl;
import com.valvodor.databinding.FragmentHomeBindingImpl;
import com.valvodor.databinding.FragmentImagesBindingImpl;
import com.valvodor.databinding.FragmentOrderBindingImpl;
import com.valvodor.databinding.FragmentOrderDialogBindingImpl;
import com.valvodor.databinding.FragmentOrdersBindingImpl;
import com.valvodor.databinding.FragmentProfileBindingImpl;
import com.valvodor.databinding.FragmentProjectDetailBindingImpl;
import com.valvodor.databinding.FragmentSearchBindingImpl;
import com.valvodor.databinding.FragmentSpecialsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's mapper: layout id -> binding class, for every layout that has a binding class. Each
 * layout root carries the tag "layout/<name>_0"; a root with another tag is rejected.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so a result of
     * 0 can only mean the layout is not one of these twenty.
     */
    private static final int LAYOUT_ACTIVITYLOGIN = 1;
    private static final int LAYOUT_ACTIVITYMAIN = 2;
    private static final int LAYOUT_ACTIVITYTEST = 3;
    private static final int LAYOUT_FRAGMENTBLOGCATS = 4;
    private static final int LAYOUT_FRAGMENTBLOGDETAIL = 5;
    private static final int LAYOUT_FRAGMENTBLOGLIST = 6;
    private static final int LAYOUT_FRAGMENTBOOKMARKS = 7;
    private static final int LAYOUT_FRAGMENTCHAT = 8;
    private static final int LAYOUT_FRAGMENTCHATLIST = 9;
    private static final int LAYOUT_FRAGMENTCOMMENT = 10;
    private static final int LAYOUT_FRAGMENTFILTERS = 11;
    private static final int LAYOUT_FRAGMENTHOME = 12;
    private static final int LAYOUT_FRAGMENTIMAGES = 13;
    private static final int LAYOUT_FRAGMENTORDER = 14;
    private static final int LAYOUT_FRAGMENTORDERDIALOG = 15;
    private static final int LAYOUT_FRAGMENTORDERS = 16;
    private static final int LAYOUT_FRAGMENTPROFILE = 17;
    private static final int LAYOUT_FRAGMENTPROJECTDETAIL = 18;
    private static final int LAYOUT_FRAGMENTSEARCH = 19;
    private static final int LAYOUT_FRAGMENTSPECIALS = 20;

    /**
     * Keys are R.layout ids and values are the local ids above. The initial capacity of 20 fits
     * the twenty entries put below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

    static {
        // These entries are added in the static initializer, so the table is complete before any
        // getDataBinder call can read it.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test, LAYOUT_ACTIVITYTEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_blog_cats, LAYOUT_FRAGMENTBLOGCATS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_blog_detail, LAYOUT_FRAGMENTBLOGDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_blog_list, LAYOUT_FRAGMENTBLOGLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bookmarks, LAYOUT_FRAGMENTBOOKMARKS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat, LAYOUT_FRAGMENTCHAT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_list, LAYOUT_FRAGMENTCHATLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_comment, LAYOUT_FRAGMENTCOMMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_filters, LAYOUT_FRAGMENTFILTERS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_images, LAYOUT_FRAGMENTIMAGES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order, LAYOUT_FRAGMENTORDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_dialog, LAYOUT_FRAGMENTORDERDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_orders, LAYOUT_FRAGMENTORDERS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_project_detail, LAYOUT_FRAGMENTPROJECTDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_specials, LAYOUT_FRAGMENTSPECIALS);
    }

    /**
     * Example: layoutId R.layout.fragment_home looks up to 12, the root's tag must then be
     * "layout/fragment_home_0", and a FragmentHomeBindingImpl is built on that root. A layoutId
     * that is not in the table looks up to 0, and the method returns null without touching the
     * view, which lets a merging mapper try its other mappers.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read only after the layout is known to be one of this mapper's, so views
            // from other layouts are never required to carry a tag.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each value the table can yield, 1 to 20, has a case. Each case either returns a
            // binding or throws, and none falls through into the next.
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYLOGIN:
                    // equals is called on the literal, so a tag of any non-String type fails the
                    // check and reaches the throw, the same as a wrong string.
                    if ("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBindingImpl(component, view);
                    }
                    // The message names the expected layout and includes the tag that was
                    // received, so a root carrying another layout's tag can be traced.
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYMAIN:
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYTEST:
                    if ("layout/activity_test_0".equals(tag)) {
                        return new ActivityTestBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_test is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTBLOGCATS:
                    if ("layout/fragment_blog_cats_0".equals(tag)) {
                        return new FragmentBlogCatsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_blog_cats is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTBLOGDETAIL:
                    if ("layout/fragment_blog_detail_0".equals(tag)) {
                        return new FragmentBlogDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_blog_detail is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTBLOGLIST:
                    if ("layout/fragment_blog_list_0".equals(tag)) {
                        return new FragmentBlogListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_blog_list is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTBOOKMARKS:
                    if ("layout/fragment_bookmarks_0".equals(tag)) {
                        return new FragmentBookmarksBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bookmarks is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTCHAT:
                    if ("layout/fragment_chat_0".equals(tag)) {
                        return new FragmentChatBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTCHATLIST:
                    if ("layout/fragment_chat_list_0".equals(tag)) {
                        return new FragmentChatListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_chat_list is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTCOMMENT:
                    if ("layout/fragment_comment_0".equals(tag)) {
                        return new FragmentCommentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_comment is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTFILTERS:
                    if ("layout/fragment_filters_0".equals(tag)) {
                        return new FragmentFiltersBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_filters is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTHOME:
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new FragmentHomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTIMAGES:
                    if ("layout/fragment_images_0".equals(tag)) {
                        return new FragmentImagesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_images is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTORDER:
                    if ("layout/fragment_order_0".equals(tag)) {
                        return new FragmentOrderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_order is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTORDERDIALOG:
                    if ("layout/fragment_order_dialog_0".equals(tag)) {
                        return new FragmentOrderDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_order_dialog is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTORDERS:
                    if ("layout/fragment_orders_0".equals(tag)) {
                        return new FragmentOrdersBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_orders is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTPROFILE:
                    if ("layout/fragment_profile_0".equals(tag)) {
                        return new FragmentProfileBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTPROJECTDETAIL:
                    if ("layout/fragment_project_detail_0".equals(tag)) {
                        return new FragmentProjectDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_project_detail is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTSEARCH:
                    if ("layout/fragment_search_0".equals(tag)) {
                        return new FragmentSearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTSPECIALS:
                    if ("layout/fragment_specials_0".equals(tag)) {
                        return new FragmentSpecialsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_specials is invalid. Received: " + tag);
            }
        }
        // Reached only when the lookup gave 0, that is, when layoutId is not one of the twenty
        // layouts listed above.
        return null;
    }

    /**
     * This overload takes the several root views of a multi-root layout, and it returns null
     * whatever layoutId is passed.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout has a <merge> root.
        return null;
    }

    /**
     * This is the inverse of the tag test in getDataBinder: "layout/fragment_home_0" gives
     * R.layout.fragment_home, while a null or unlisted tag gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // HashMap.get returns null for an unknown tag. The explicit check avoids the
        // NullPointerException that unboxing null into an int would throw.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Only the two BR ids this app defines have names. For example, 1 gives "vm" and 0 gives
     * "_all", while SparseArray.get returns null for any other id, such as 5.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * The one dependency is the data-binding library's base-adapters mapper. A new instance is
     * created on each call, and the list's capacity of 1 matches that single entry.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * The JVM initializes a nested holder class on its first access. So this table is built only
     * when convertBrIdToString first runs, not when the outer class loads.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            // The keys are the BR constants themselves, so if the BR values change, this table
            // still matches them.
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.vm, "vm");
        }
    }

    /**
     * This table is built lazily, like InnerBrLookup, on the first getLayoutId call. With
     * HashMap's default load factor of 0.75, the requested capacity of 20 becomes 32 buckets with
     * a resize threshold of 24, so the 20 entries fit without rehashing.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

        static {
            // Each key must be the exact string that the matching case in getDataBinder accepts,
            // so a root whose tag resolves here also passes the tag check there.
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_main_0", R.layout.activity_main);
            sKeys.put("layout/activity_test_0", R.layout.activity_test);
            sKeys.put("layout/fragment_blog_cats_0", R.layout.fragment_blog_cats);
            sKeys.put("layout/fragment_blog_detail_0", R.layout.fragment_blog_detail);
            sKeys.put("layout/fragment_blog_list_0", R.layout.fragment_blog_list);
            sKeys.put("layout/fragment_bookmarks_0", R.layout.fragment_bookmarks);
            sKeys.put("layout/fragment_chat_0", R.layout.fragment_chat);
            sKeys.put("layout/fragment_chat_list_0", R.layout.fragment_chat_list);
            sKeys.put("layout/fragment_comment_0", R.layout.fragment_comment);
            sKeys.put("layout/fragment_filters_0", R.layout.fragment_filters);
            sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
            sKeys.put("layout/fragment_images_0", R.layout.fragment_images);
            sKeys.put("layout/fragment_order_0", R.layout.fragment_order);
            sKeys.put("layout/fragment_order_dialog_0", R.layout.fragment_order_dialog);
            sKeys.put("layout/fragment_orders_0", R.layout.fragment_orders);
            sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
            sKeys.put("layout/fragment_project_detail_0", R.layout.fragment_project_detail);
            sKeys.put("layout/fragment_search_0", R.layout.fragment_search);
            sKeys.put("layout/fragment_specials_0", R.layout.fragment_specials);
        }
    }
}
