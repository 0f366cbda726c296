/* Stand-in for the app's native-lib: each ConfigKeys function returns the Java system property named after it ("" when unset). */
#include <jni.h>

static jstring prop(JNIEnv *env, const char *name) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
        "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, sys, get,
        (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
}

/* Members of object ConfigKeys are instance methods of its INSTANCE. */
#define MEMBER(n) JNIEXPORT jstring JNICALL Java_com_ixvadex_ConfigKeys_##n(JNIEnv *env, jobject thiz) { return prop(env, #n); }
/* Top-level functions of ConfigKeys.kt are static methods of ConfigKeysKt. */
#define TOP(n) JNIEXPORT jstring JNICALL Java_com_ixvadex_ConfigKeysKt_##n(JNIEnv *env, jclass cls) { return prop(env, #n); }
#define ENVS(n) TOP(n##Dev) TOP(n##Sandbox) TOP(n##Qa) TOP(n##Preprod) TOP(n##Prod)

/* secretKeyArray: the comma-separated property as a String[] (empty when unset). */
JNIEXPORT jobjectArray JNICALL Java_com_ixvadex_ConfigKeys_secretKeyArray(JNIEnv *env, jobject thiz) {
    jstring value = prop(env, "secretKeyArray");
    jclass str = (*env)->FindClass(env, "java/lang/String");
    if ((*env)->GetStringLength(env, value) == 0) return (*env)->NewObjectArray(env, 0, str, NULL);
    jmethodID split = (*env)->GetMethodID(env, str, "split", "(Ljava/lang/String;)[Ljava/lang/String;");
    return (jobjectArray) (*env)->CallObjectMethod(env, value, split, (*env)->NewStringUTF(env, ","));
}

MEMBER(discordToken) MEMBER(discordHook) MEMBER(discordId)

TOP(httpLogLevelDebug) TOP(httpLogLevelRelease)

ENVS(baseUrl) ENVS(addressBookUrl) ENVS(checkRatesUrl) ENVS(apiManagerUrl) ENVS(apiManagerAppName)
ENVS(apiManagerClientName) ENVS(apiManagerKey) ENVS(deleteAccountTncUrl) ENVS(deleteAccountConsequencesUrl)
ENVS(formClaim) ENVS(guestToken) ENVS(googleMapBaseUrl) ENVS(googleMapKey) ENVS(helpAndSupport)
ENVS(helpAndSupportPaxelinClub) ENVS(disclaimer) ENVS(click2BuySeeAll) ENVS(orderConsultUrl) ENVS(paxelMarket)
ENVS(paymentAggregatorUrl) ENVS(webviewPromo) ENVS(priorityServiceTermAndConditionUrl) ENVS(privacyAndPolicyUrl)
ENVS(serverUrl) ENVS(serverVersion) ENVS(termAndConditionUrl) ENVS(apkUrl) ENVS(termAndConditionPaxelinClub)
ENVS(trackShipmentUrl) ENVS(disclaimerPaxelBig) ENVS(whatsappNumber)
