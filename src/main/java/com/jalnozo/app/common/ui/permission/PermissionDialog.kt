/*
 * Shows the permissions an app asks for as one AlertDialog message, built from
 * PermissionModel.Permission rows under a fixed intro text. newInstance sets the rows, the
 * listener and the non-cancelable flag on fields, and both buttons report back only through that
 * listener, doing nothing when it is null.
 */
package com.jalnozo.app.common.ui.permission

import android.Manifest
import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment

import com.jalnozo.app.gosivoca4800.R

/**
 * Explains the permissions before they are asked. Confirm closes it and calls onDismiss; the
 * settings button calls onSetting and leaves it open. Back does not close it.
 */
class PermissionDialog : AppCompatDialogFragment() {

    interface PermissionListener {
        fun onSetting()
        fun onDismiss()
    }

    private var permissions = ArrayList<PermissionModel.Permission>()
    private var listener: PermissionListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Rows are joined by newlines. A heading row titled "Storage" with an empty permission
        // becomes "\n[Storage]", which leaves a blank line above it. A CAMERA row becomes "· "
        // plus the common_perm_camera text, a space and its description. A permission missing from
        // NAMES falls back to the row's own name.
        val rows = permissions.joinToString("\n") {
            if (it.permission.isEmpty()) "\n[" + it.title + "]"
            else "· " + (NAMES[it.permission]?.let { id -> getString(id) } ?: it.name) + " " + it.description
        }
        // Passing a null listener still creates the neutral button, which onStart wires; the
        // positive button keeps AlertDialog's default dismissal.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.common_perm_title)
            .setMessage(getString(R.string.common_perm_message) + "\n" + rows)
            .setPositiveButton(R.string.common_ok) { _, _ -> listener?.onDismiss() }
            .setNeutralButton(R.string.common_perm_setting, null)
            .create()
    }

    override fun onStart() {
        super.onStart()
        // Set after show, so that this button does not close the dialog.
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener { listener?.onSetting() }
    }

    companion object {
        private val NAMES = mapOf(
            Manifest.permission.READ_PHONE_STATE to R.string.common_perm_phone,
            Manifest.permission.READ_EXTERNAL_STORAGE to R.string.common_perm_storage,
            Manifest.permission.CAMERA to R.string.common_perm_camera)

        fun newInstance(permissions: ArrayList<PermissionModel.Permission>, listener: PermissionListener) =
            PermissionDialog().also {
                it.permissions = permissions
                it.listener = listener
                it.isCancelable = false
            }
    }
}
