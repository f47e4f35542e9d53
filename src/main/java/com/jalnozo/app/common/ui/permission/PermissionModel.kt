package com.jalnozo.app.common.ui.permission

/**
 * A row of PermissionDialog: a group heading when permission is empty, else a permission.
 */
class PermissionModel {
    class Permission(val title: String, val icon: Int, val name: String, val description: String, val permission: String)
}
