/*
 * Shows the chat list and opens a chat screen when the shared view model reports a selected user.
 * onCreateView inflates the binding with the view lifecycle and the activity-scoped MainVM.
 * onViewCreated then observes navigateToChatDetail and attaches a ChatListAdapter built from the
 * same view model.
 */
package com.valvodor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.valvodor.R
import com.valvodor.activity.MainActivity
import com.valvodor.adapter.ChatListAdapter
import com.valvodor.data.ApiClient
import com.valvodor.data.model.UserModel
import com.valvodor.databinding.FragmentChatListBinding
import com.valvodor.viewmodel.MainVM
import com.valvodor.viewmodel.factory.VMFactory

class ChatListFragment : Fragment() {
    /**
     * activityViewModels scopes MainVM to the hosting activity, so fragments of that activity that
     * request it share one instance. VMFactory is used only when that instance is first created.
     */
    private val chatViewModel by activityViewModels<MainVM> { VMFactory(ApiClient.getClient()) }
    private lateinit var binding: FragmentChatListBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentChatListBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            vm = chatViewModel
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null value is ignored. For a user, the id, title and avatar go into a bundle under the
        // keys ChatFragmentArgs.fromBundle requires. MainActivity.navigate is called only while
        // rvChatList has an adapter.
        chatViewModel.navigateToChatDetail.observe(viewLifecycleOwner) { userModel: UserModel? ->
            userModel?.also {
                binding.rvChatList.adapter?.apply {
                    (requireActivity() as MainActivity).apply {
                        navigate(R.id.chatFragment, Bundle().apply {
                            putString("heId", userModel.id)
                            putString("heName", userModel.title)
                            putString("heAvatar", userModel.avatar)
                        })
                    }
                }
            }
        }
        // Set right after the observer is registered. LiveData delivers values only once the view
        // lifecycle is started, and by then this adapter is attached.
        binding.rvChatList.adapter = ChatListAdapter(chatViewModel, viewLifecycleOwner)
    }
}
