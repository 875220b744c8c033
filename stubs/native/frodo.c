/* Stand-in for the insight SDK's native library libfrodo (FrodoInsight's externals that the app calls), built by build/prepare.py with gcc. */
#include <jni.h>

/* The value of a system property, or NULL: the settings that point this library at a server. */
static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
}

/* The insight server's host and port: the system property "frodo.insight.host" (hostUrl adds the scheme), else none. */
static jstring host(JNIEnv *env) {
    jstring value = property(env, "frodo.insight.host");
    return value != NULL ? value : (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_cn_melbezo_frodo_insight_FrodoInsight_getHost(JNIEnv *env, jobject self, jint debug, jint area) {
    return host(env);
}

/* The log store's credentials and place: "frodo.sts.aid", "frodo.sts.sid", "frodo.sts.bucket" and "frodo.sts.ep" (else the insight host) as endpoint. */
JNIEXPORT jobject JNICALL Java_cn_melbezo_frodo_insight_FrodoInsight_getSTS(JNIEnv *env, jobject self, jint area) {
    jclass type = (*env)->FindClass(env, "cn/melbezo/frodo/insight/STS");
    jmethodID init = (*env)->GetMethodID(env, type, "<init>", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    jstring empty = (*env)->NewStringUTF(env, "");
    jstring aid = property(env, "frodo.sts.aid");
    jstring sid = property(env, "frodo.sts.sid");
    jstring bucket = property(env, "frodo.sts.bucket");
    jstring ep = property(env, "frodo.sts.ep");
    return (*env)->NewObject(env, type, init, aid ? aid : empty, sid ? sid : empty, ep ? ep : host(env), bucket ? bucket : empty);
}
