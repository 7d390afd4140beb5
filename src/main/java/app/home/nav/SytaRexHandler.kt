package app.home.nav

import app.login.sdk.LoginHandler

/** 登录 SDK 的处理器（登录页由 UserManager 的登录服务打开） */
class SytaRexHandler : LoginHandler
