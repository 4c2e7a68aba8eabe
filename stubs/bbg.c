/*
 * Stand-in for the native library bbg, whose real code is hidden and can't be had.
 * BarbarianGoldActivity.bbg() answers true only when the JVM's system property "bbg" is "true";
 * SetView.bbg() does nothing.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_prilevio_barbariangold_view_BarbarianGoldActivity_bbg(JNIEnv *env, jobject activity) {
    jclass booleanClass = (*env)->FindClass(env, "java/lang/Boolean");
    jmethodID getBoolean = (*env)->GetStaticMethodID(env, booleanClass, "getBoolean", "(Ljava/lang/String;)Z");
    return (*env)->CallStaticBooleanMethod(env, booleanClass, getBoolean, (*env)->NewStringUTF(env, "bbg"));
}

JNIEXPORT void JNICALL
Java_com_prilevio_barbariangold_view_SetView_bbg(JNIEnv *env, jobject view) {
}
