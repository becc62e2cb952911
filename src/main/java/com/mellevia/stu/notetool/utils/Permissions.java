package com.mellevia.stu.notetool.utils;

/**
 * 权限状态枚举定义
 *
 */
enum Permissions {
    // 已授权
    GRANTED,
    // 未授权
    DENIED,
    /**
     * Package-private, so visible only inside the utils package.
     */
    NOT_FOUND
}
