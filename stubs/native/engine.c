/* Stand-in for the game's native engine (C++, not in this repository): implements the app's
   native methods plainly and logs each call through android.util.Log under the tag "Engine". */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *call) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "Engine"), (*env)->NewStringUTF(env, call));
}

static void logIntCall(JNIEnv *env, const char *name, int value) {
    char call[64];
    snprintf(call, sizeof call, "%s %d", name, value);
    logCall(env, call);
}

JNIEXPORT void JNICALL Java_com_zaldelix_ctrtt_CTRTTActivity_PayCallBack(JNIEnv *env, jclass c, jint price) {
    logIntCall(env, "PayCallBack", price);
}

JNIEXPORT void JNICALL Java_com_zaldelix_ctrtt_CTRTTActivity_DhmCallBack(JNIEnv *env, jclass c, jint price) {
    logIntCall(env, "DhmCallBack", price);
}

JNIEXPORT void JNICALL Java_com_zaldelix_ctrtt_CTRTTActivity_VideoCallBack(JNIEnv *env, jclass c, jboolean success) {
    logCall(env, success ? "VideoCallBack true" : "VideoCallBack false");
}

JNIEXPORT jobject JNICALL Java_com_ixvotix_core_AndroidAdSettings_nativeGetTargetParameters(JNIEnv *env, jobject settings) {
    logCall(env, "nativeGetTargetParameters");
    jclass mapClass = (*env)->FindClass(env, "java/util/HashMap");
    jobject map = (*env)->NewObject(env, mapClass, (*env)->GetMethodID(env, mapClass, "<init>", "()V"));
    jmethodID put = (*env)->GetMethodID(env, mapClass, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    (*env)->CallObjectMethod(env, map, put, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, "ctrtt"));
    return map;
}

JNIEXPORT jboolean JNICALL Java_com_ixvotix_core_AndroidAdSettings_nativeIsCoppaRestricted(JNIEnv *env, jobject settings) {
    logCall(env, "nativeIsCoppaRestricted");
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_ixvotix_core_AndroidAdSettings_nativeIsLocationAllowed(JNIEnv *env, jobject settings) {
    logCall(env, "nativeIsLocationAllowed");
    return JNI_TRUE;
}
