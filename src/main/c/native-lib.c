#include <jni.h>

/* The app's backend: a build setting (pom.xml's backend.port), on this machine by default. */
#ifndef BACKEND_HOST
#define BACKEND_HOST "localhost"
#endif
#ifndef BACKEND_PORT
#define BACKEND_PORT 8089
#endif
#define STR(x) #x
#define XSTR(x) STR(x)
#define BACKEND "http://" BACKEND_HOST ":" XSTR(BACKEND_PORT)

JNIEXPORT jstring JNICALL
Java_com_sellelin_serviceHelper_ServiceHelper_getMainUrl(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, BACKEND "/video");
}

JNIEXPORT jstring JNICALL
Java_com_sellelin_serviceHelper_ServiceHelper_getPolicy(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, BACKEND "/privacy-policy.html");
}
