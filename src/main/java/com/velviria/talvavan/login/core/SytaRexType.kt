package com.velviria.talvavan.login.core

/** The one-key (carrier) login flows the login screens can run. */
enum class SytaRexType {
    SHANYAN,
    UVERIFY
}
