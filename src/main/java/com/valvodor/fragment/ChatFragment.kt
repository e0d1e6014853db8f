/*
 * Runs a one-to-one chat screen as a bottom sheet, taking the other party's id, avatar and name
 * from navigation arguments. It wires the message list, input box and send button to the
 * activity-scoped MainVM, which holds the chat state. Online status and connection changes arrive
 * as LiveData and update the header and adapter. The adapter calls back into public methods here
 * to scroll, play send or receive sounds, and show per-message popups. The SoundPool is built in
 * onCreate and released in onDestroy.
 */
package com.valvodor.fragment

import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valvodor.R
import com.valvodor.adapter.ChatDetailAdapter
import com.valvodor.data.ApiClient
import com.valvodor.databinding.FragmentChatBinding
import com.valvodor.viewmodel.MainVM
import com.valvodor.viewmodel.factory.VMFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ChatFragment : BottomSheetDialogFragment() {
    private lateinit var binding: FragmentChatBinding
    private lateinit var soundPool: SoundPool
    /**
     * Scoped to the activity, so other screens share this instance and its chat state.
     */
    private val chatViewModel: MainVM by activityViewModels {
        VMFactory(ApiClient.client)
    }
    private val args: ChatFragmentArgs by navArgs()
    /**
     * Stays -1 until initSoundPlayer stores the sample ids returned by SoundPool.load.
     */
    private var sendSound = -1
    private var receiveSound = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a custom theme with STYLE_NORMAL.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogThemeMedium)
        initSoundPlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the adapter is built so the view model knows the current chat partner.
        chatViewModel.setHeId(args.heId)
        binding.rvChat.adapter = ChatDetailAdapter(this@ChatFragment, chatViewModel)
        // Posted so it runs after the first layout, when the dialog's bottom-sheet container
        // exists.
        binding.rvChat.post {
            expand()
        }
        // set the chat partner's avatar and name
        Glide.with(this).load(args.heAvatar).circleCrop().into(binding.ivChatAvatar)
        binding.tvChatProfileName.text = args.heName
        binding.imageView16.setOnClickListener {
            dismiss()
        }
        // observe the chat partner's online status to show the online icon
        chatViewModel.isOnline.observe(viewLifecycleOwner) {
            // The pair's first value is a user id; only the current partner's status changes the
            // online dot.
            if (chatViewModel.isTargetUser(it.first))
                binding.viewChatOnline.isVisible = it.second
        }
        // check if user is typing
        binding.etChatMessage.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A non-empty box means typing. Clearing it after a send reports false again.
                chatViewModel.setIsTyping(!s.isNullOrEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // send the message to the chat partner
        binding.ivChatSendMessage.setOnClickListener {
            // Empty input is ignored, so blank messages are never sent.
            if (binding.etChatMessage.text.isNotEmpty()) {
                chatViewModel.onSendingMessage(
                    binding.etChatMessage.text.toString(),
                    args.heAvatar,
                    args.heName
                )
                binding.etChatMessage.setText("")
            }
        }
        chatViewModel.hasConnection.observe(viewLifecycleOwner) {
            // Null values are skipped.
            it ?: return@observe
            (binding.rvChat.adapter as? ChatDetailAdapter)?.networkChange(it)
            if (it) {
                // Fetches messages that may have arrived while the connection was down.
                chatViewModel.loadMissedMessages()
            }
        }
        val manager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // Clears the posted notification with id 0.
        manager?.cancel(0)
    }

    private fun expand() {
        val bottomSheet = dialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // Opens the sheet at full height instead of its collapsed peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun scrollToEnd() {
        val smoothScroller: RecyclerView.SmoothScroller =
            LinearSmoothScroller(requireContext())
        // Scrolls to adapter position 0. Posting lets any pending layout, such as a just-inserted
        // message, finish first.
        smoothScroller.targetPosition = 0
        binding.rvChat.post {
            binding.rvChat.layoutManager?.startSmoothScroll(smoothScroller)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentChatBinding.inflate(inflater, container, false)
        // Lets the data-bound layout observe LiveData on the view lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.vm = chatViewModel
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Tells the view model the chat screen is no longer in front whenever it pauses.
        chatViewModel.onCloseChatDetail()
    }

    /**
     * The failed-message layout offers delete and retry, the normal one offers reply. Both must
     * contain tv_chat_copy, because its lookup runs for either layout.
     */
    fun showPopup(view: TextView, isFail: Boolean, id: Int) {
        val inflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView =
            inflater.inflate(
                if (isFail)
                    R.layout.popup_chat_fail else R.layout.popup_chat_options,
                null
            )

        val sortPopup =
            PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        sortPopup.isOutsideTouchable = true
        // A background is set so touches outside the popup close it.
        sortPopup.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.transparent
                )
            )
        )

        if (isFail) {
            popupView.findViewById<TextView>(R.id.tv_chat_delete).setOnClickListener {
                (binding.rvChat.adapter as ChatDetailAdapter).delete(id)
                sortPopup.dismiss()
            }
            popupView.findViewById<TextView>(R.id.tv_chat_retry).setOnClickListener {
                Toast.makeText(requireActivity(), "عدم ارتباط با سرور", Toast.LENGTH_SHORT).show()
                sortPopup.dismiss()
            }
        } else {
            popupView.findViewById<TextView>(R.id.tv_chat_reply).setOnClickListener {
                sortPopup.dismiss()
            }
        }

        popupView.findViewById<TextView>(R.id.tv_chat_copy).setOnClickListener {
            try {
                val mgr = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                mgr?.let {
                    // Copies the tapped message's visible text as plain text.
                    val clipData = ClipData.newPlainText("label", view.text.toString())
                    mgr.setPrimaryClip(clipData)
                    Toast.makeText(
                        requireActivity(),
                        "متن پیام در حافظه کپی شد",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
            }

            sortPopup.dismiss()
        }
        // Shifts 60px right and up by height minus 50. With a 120px view, the y offset is -70, so
        // the popup's top sits 50px below the message's top.
        sortPopup.showAsDropDown(view, 60, -(view.height - 50))
    }

    fun playSendSound() {
        // Plays at 0.8 volume on both channels, priority 1, no loop, normal speed.
        soundPool.play(sendSound, 0.8f, 0.8f, 1, 0, 1.0f)
    }

    fun playReceiveSound() {
        soundPool.play(receiveSound, 0.8f, 0.8f, 1, 0, 1.0f)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the pool's native audio resources, which are tied to the fragment, not its view.
        soundPool.release()
    }

    private fun initSoundPlayer() {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        soundPool =
            SoundPool.Builder().setMaxStreams(1).setAudioAttributes(audioAttributes).build()
        sendSound = soundPool.load(requireContext(), R.raw.chat_send, 1)
        receiveSound = soundPool.load(requireContext(), R.raw.chat_receive, 1)
    }
}
