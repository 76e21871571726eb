package com.welrovel.android.account.address

/** Where the address screens were opened from, which decides where they return to. */
enum class AddressMode {
    ACCOUNT,
    BONUS_TOPUP,
    FENDEMEX,
    FENDEMEX_EDIT,
    FENDEMEX_PAYMENT,
}
