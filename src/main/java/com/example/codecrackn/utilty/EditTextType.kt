/*
 * Declares twelve enum constants with no fields or behaviour attached.
 */
package com.example.codecrackn.utilty

enum class EditTextType {
    Email, Password, Number, Code, OTP, BIO, USERNAME, FULLNAME, REFERRALCODE, Date, Month, Year
}
