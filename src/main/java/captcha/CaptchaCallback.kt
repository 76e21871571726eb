package captcha

/**
 * Callback for CAPTCHA verification result.
 */
interface CaptchaCallback {
    /**
     * The token may be null, and implementations must handle that.
     */
    fun onCaptchaComplete(token: String?)
}
