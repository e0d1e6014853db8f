/*
 * Abstract holder for the chat list layout: it keeps the RecyclerView reference and the MainVM set
 * on it. Its static inflate and bind methods create the concrete binding for fragment_chat_list,
 * and subclasses supply setVm.
 */
package com.valvodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvodor.viewmodel.MainVM;

public abstract class FragmentChatListBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvChatList;
    @Bindable
    protected MainVM mVm;

    /**
     * The subclass passes in the view it found for rvChatList. _localFieldCount is the number of
     * observed fields the base class reserves.
     */
    protected FragmentChatListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvChatList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvChatList = rvChatList;
    }
    /**
     * FragmentChatListBindingImpl stores the value in mVm, which getVm returns.
     */
    public abstract void setVm(@Nullable MainVM vm);

    @Nullable
    public MainVM getVm() {
        return mVm;
    }

    /**
     * Forwards with the default component. When attachToRoot is true the inflated view is added to
     * root; when false, root still supplies layout params.
     */
    @NonNull
    public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentChatListBinding>inflateInternal(inflater, com.valvodor.R.layout.fragment_chat_list, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the root view gets no layout params from a container.
     */
    @NonNull
    public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentChatListBinding>inflateInternal(inflater, com.valvodor.R.layout.fragment_chat_list, null, false, component);
    }
    /**
     * view must be the root of an inflated fragment_chat_list layout; the default component is
     * used.
     */
    @NonNull
    public static FragmentChatListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentChatListBinding bind(@NonNull View view, @Nullable Object component) {
        // Delegates to ViewDataBinding.bind with this layout id and casts the result to this type.
        return (FragmentChatListBinding)bind(component, view, com.valvodor.R.layout.fragment_chat_list);
    }
}
