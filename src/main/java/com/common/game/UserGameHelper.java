/*
 * Static callbacks from the SDK to the game, covering plain login, server login and no-UI server
 * login. Each one only logs its name followed by its arguments under COM-UserGameHelper. All of
 * them go through toGame, so none of them does anything beyond that one log line.
 */
package com.common.game;

import com.common.common.utils.Logger;

import java.util.Arrays;

/**
 * The SDK's callbacks into the game engine. The engine is the host and is not here: each callback
 * is logged with its arguments, so a run can read what the game would get.
 */
public class UserGameHelper {
    /**
     * Package-private, so other classes in com.common.game can log under the same tag.
     */
    static final String TAG = "COM-UserGameHelper";

    /**
     * Arrays.toString wraps the varargs in brackets, so loginCallback(0, "ok") logs
     * loginCallback[0, ok], and a callback with no arguments logs its name followed by [].
     */
    private static void toGame(String callback, Object... args) {
        Logger.log(TAG, callback + Arrays.toString(args));
    }

    public static void loginAppServerCallback(int code, String msg) {
        toGame("loginAppServerCallback", code, msg);
    }

    public static void loginCallback(int code, String msg) {
        toGame("loginCallback", code, msg);
    }

    public static void loginGetUserDataCallback(int code, String key, String value) {
        toGame("loginGetUserDataCallback", code, key, value);
    }

    public static void loginUploadUserDataCallback(int code, String key) {
        toGame("loginUploadUserDataCallback", code, key);
    }

    public static void serverLoginGetDataCallBack(int code, String key, String value) {
        toGame("serverLoginGetDataCallBack", code, key, value);
    }

    public static void serverLoginResultCallBack(int code) {
        toGame("serverLoginResultCallBack", code);
    }

    public static void serverLoginStateExitCallBack() {
        toGame("serverLoginStateExitCallBack");
    }

    public static void serverLoginStateInvalidCallBack() {
        toGame("serverLoginStateInvalidCallBack");
    }

    public static void serverLoginUploadDataCallBack(int code, String key) {
        toGame("serverLoginUploadDataCallBack", code, key);
    }

    public static void serverLoginUserCenterCloseCallBack() {
        toGame("serverLoginUserCenterCloseCallBack");
    }

    public static void serverLoginUserOverCallBack() {
        toGame("serverLoginUserOverCallBack");
    }

    /**
     * Here the code is a String rather than an int, which fits the Base64 text of a status code
     * that Base64Helper.encode builds for custom-data callbacks.
     */
    public static void serverNoUiGetCustomServerDataCallBack(String code, String key, String value) {
        toGame("serverNoUiGetCustomServerDataCallBack", code, key, value);
    }

    public static void serverNoUiLoginAccountExitCallBack() {
        toGame("serverNoUiLoginAccountExitCallBack");
    }

    /**
     * The no-UI login callbacks take their state as a String and log it exactly as given, with no
     * parsing.
     */
    public static void serverNoUiLoginBindCallBack(String state) {
        toGame("serverNoUiLoginBindCallBack", state);
    }

    public static void serverNoUiLoginCallBack(String state) {
        toGame("serverNoUiLoginCallBack", state);
    }

    public static void serverNoUiLoginTokenInvalidCallBack() {
        toGame("serverNoUiLoginTokenInvalidCallBack");
    }

    public static void serverNoUiLoginUnBindCallBack(String state) {
        toGame("serverNoUiLoginUnBindCallBack", state);
    }

    public static void serverNoUiLoginUpdatePhoneMailCallBack(String state) {
        toGame("serverNoUiLoginUpdatePhoneMailCallBack", state);
    }

    public static void serverNoUiLogoutCallBack(String state) {
        toGame("serverNoUiLogoutCallBack", state);
    }

    public static void serverNoUiUploadCustomServerDataCallBack(String code, String key) {
        toGame("serverNoUiUploadCustomServerDataCallBack", code, key);
    }
}
