package app.home.nav

/** 推送消息的处理器（交给推送 SDK 的 PushManager） */
class NavMessageHandler
