/*
 * Builds the navigation action from the chat list to the chat screen. The factory wraps the three
 * strings in a private NavDirections with action id R.id.action_chatListFragment_to_chatFragment,
 * whose bundle uses the keys ChatFragmentArgs.fromBundle reads.
 */
package com.valvodor.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvodor.R

class ChatListFragmentDirections private constructor() {
  private data class ActionChatListFragmentToChatFragment(
    val heId: String,
    val heName: String,
    val heAvatar: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_chatListFragment_to_chatFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("heId", this.heId)
      result.putString("heName", this.heName)
      result.putString("heAvatar", this.heAvatar)
      return result
    }
  }

  companion object {
    fun actionChatListFragmentToChatFragment(
      heId: String,
      heName: String,
      heAvatar: String
    ): NavDirections = ActionChatListFragmentToChatFragment(heId, heName, heAvatar)
  }
}
