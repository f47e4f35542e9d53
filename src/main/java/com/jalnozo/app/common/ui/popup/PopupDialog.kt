package com.jalnozo.app.common.ui.popup

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat

import com.google.gson.stream.MalformedJsonException
import com.jalnozo.app.gosivoca4800.R
import com.jalnozo.app.gosivoca4800.version.CallBackListener
import com.jalnozo.app.gosivoca4800.version.Utill
import com.jalnozo.app.gosivoca4800.version.VersionRepo

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.io.EOFException

/**
 * Runs the version check while showing a small "checking" view: fetches VersionRepo and hands it
 * to Utill.updateCheck. No popup due, or PopupActivity closed with a result → onComplete.
 * Network failure → onError(IOException); a reply not 200 or unreadable → onError(other);
 * cancel (back) → onFinish.
 */
class PopupDialog : AppCompatDialogFragment() {

    interface PopupListener {
        fun onFinish()
        fun onError(e: Throwable)
        fun onComplete()
    }

    private var listener: PopupListener? = null
    private var versionName = ""
    private var call: Call<VersionRepo>? = null

    // PopupActivity's OK (notice), "later" and cancel (notice) buttons all finish it with RESULT_OK;
    // its other buttons end the app or open the store.
    private val popup = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { end { onComplete() } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val call = Retrofit.Builder()
            .baseUrl(Utill.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            // Retrofit picks the main thread only on Dalvik; the callbacks touch the UI.
            .callbackExecutor(ContextCompat.getMainExecutor(requireContext()))
            .build()
            .create(VersionRepo.VersionApiInterface::class.java)
            .getVersion()
        this.call = call
        call.enqueue(object : Callback<VersionRepo> {
            override fun onResponse(call: Call<VersionRepo>, response: Response<VersionRepo>) {
                try {
                    val repo = response.body() ?: throw IllegalStateException("HTTP " + response.code())
                    check(repo.result_code == "200") { "result_code " + repo.result_code }
                    Utill.updateCheck(host(), repo, object : CallBackListener {
                        override fun nextProcess() = end { onComplete() }
                    })
                } catch (e: RuntimeException) {
                    // A field missing from the reply throws on reading.
                    end { onError(e) }
                }
            }

            override fun onFailure(call: Call<VersionRepo>, t: Throwable) {
                if (call.isCanceled) return
                // Gson reports a body that is not JSON as an IOException; it is no network failure.
                end { onError(if (t is MalformedJsonException || t is EOFException) IllegalStateException(t) else t) }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.setCanceledOnTouchOutside(false)
        val view = inflater.inflate(R.layout.common_popup_checking, container, false)
        view.findViewById<TextView>(R.id.common_checking_text).text = getString(R.string.common_popup_checking, versionName)
        return view
    }

    override fun onCancel(dialog: DialogInterface) {
        call?.cancel()
        listener?.onFinish()
    }

    private fun end(action: PopupListener.() -> Unit) {
        dismissAllowingStateLoss()
        listener?.action()
    }

    /**
     * Utill.updateCheck starts PopupActivity through the activity it is given. This one answers what
     * it reads from the host activity and hands the start to the fragment's launcher, so
     * PopupActivity's result comes back to this dialog.
     */
    private fun host() = object : Activity() {
        override fun getSharedPreferences(name: String, mode: Int) = requireActivity().getSharedPreferences(name, mode)
        override fun getPackageManager() = requireActivity().packageManager
        override fun getPackageName() = requireActivity().packageName
        override fun startActivityForResult(intent: Intent, requestCode: Int) = popup.launch(intent)
    }

    companion object {
        /**
         * appCode is unused: the version address already names the app.
         */
        fun newInstance(appCode: String, versionName: String, listener: PopupListener) =
            PopupDialog().also {
                it.versionName = versionName
                it.listener = listener
            }
    }
}
