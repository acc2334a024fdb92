// Stand-in for the Tencent open SDK (QQ sign-in, tauth) error value, which cannot be had here.
// The app only receives it in IUiListener.onError and reads nothing from it.
package com.tencent.tauth;

public class UiError {
}
