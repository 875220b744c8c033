/*
 * Builds the in-app H5 page URLs. Each template starts with the $$$$$ placeholder, and resolveUrl
 * swaps it for the dev or release host according to FrodoDebug.isDevBuild. That check runs on
 * every access because the properties are getters. Report links build on getReportUrl, which adds
 * type and id query parameters, and the post and session variants append parentid to it.
 */
package com.live.voicebar

import unnamed.AppContextProvider

/**
 * H5 页面 URL 管理
 *
 * 统一管理应用内 H5 页面的 URL 生成方法。
 */
object H5URL {
    /**
     * 解析模板 URL 并替换域名占位符。
     *
     * 所有需要根据环境动态替换前缀的模板都通过此方法处理。
     *
     * @param url 可能包含 $$$$$ 域名占位符的 URL 字符串
     * @return 替换后的实际 URL
     */
    fun resolveUrl(url: String): String {
        // Only templates containing the placeholder are rewritten; a full URL passes through
        // unchanged. replace swaps every occurrence, not just the leading one.
        return if (url.contains("\$\$\$\$\$")) {
            // With the shown FrodoDebug, isDevBuild returns false, so the release host is used:
            // "$$$$$/account/close" becomes the release host followed by /account/close.
            if (FrodoDebug.isDevBuild(AppContextProvider.appContext())) {
                url.replace("\$\$\$\$\$", "https://h5test.app.example")
            } else {
                url.replace("\$\$\$\$\$", "https://www.app.example")
            }
        } else {
            url
        }
    }

    /** 身份验证 */
    val identityVerificationUrl: String
        get() = resolveUrl("\$\$\$\$\$/hybrid/voiceroom/identityVerification")

    /** 账号注销 */
    val accountCloseUrl: String
        get() = resolveUrl("\$\$\$\$\$/account/close")

    /** 我的钱包 */
    val walletUrl: String
        get() = resolveUrl("\$\$\$\$\$/wallet/myWallet?fullscreen=1")

    /** 提交反馈 */
    fun getIssueUrl() = if (FrodoDebug.isDevBuild(AppContextProvider.appContext())) "https://issue-mb-test.studio.example/issues/650d0dd4d4ca4e84e34e34ee" else "https://issue.app.example/issues/65211f43c4e2617c8fde682d"

    /** 背包 */
    fun getBackpackUrl() = resolveUrl("\$\$\$\$\$/backpack?fullscreen=1")

    /**
     * Extension form of resolveUrl with the same branches, usable on any String within H5URL's
     * scope.
     */
    fun String.resolveThisUrl(): String {
        return if (this.contains("\$\$\$\$\$")) {
            if (FrodoDebug.isDevBuild(AppContextProvider.appContext())) {
                this.replace("\$\$\$\$\$", "https://h5test.app.example")
            } else {
                this.replace("\$\$\$\$\$", "https://www.app.example")
            }
        } else {
            this
        }
    }

    /**
     * Constant names become the type parameter after lowercasing, so renaming a constant changes
     * the URL the page receives.
     */
    enum class ReportType() {
        Bottle,
        Room,
        Member,
        Chat,
        Post,
        Review,
        Drifting_Session;
    }

    /**
     * 举报页面
     * @param type 举报类型
     * @param id 被举报对象ID
     * @return H5 举报页面URL
     */
    fun getReportUrl(type: ReportType, id: Long): String {
        val baseUrl = resolveUrl("\$\$\$\$\$/report/home")
        // For example, Drifting_Session gives type=drifting_session, and getReportUrl(Room, 42)
        // ends in /report/home?type=room&id=42.
        val typeParam = type.name.lowercase()
        return "${baseUrl}?type=$typeParam&id=$id"
    }

    /**
     * 举报入口H5链接，拼接 parentid
     */
    fun getPostReportUrl(type: ReportType, id: Long, postId: Long): String {
        // The new parameter is added with & because getReportUrl always returns a URL that already
        // carries a ? query.
        val reportUrl = getReportUrl(type, id)
        return "$reportUrl&parentid=$postId"
    }

    /**
     * 漂流会话举报链接，拼接 parentid
     */
    fun getSessionReportUrl(type: ReportType, id: Long, sessionId: Long): String {
        val reportUrl = getReportUrl(type, id)
        return "$reportUrl&parentid=$sessionId"
    }
}
