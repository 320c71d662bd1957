/*
 * Stand-in for the native engine native-lib, which is not held here. It plays no game: it
 * defines every native method that the Java side declares and records each call as one line of
 * text, the method's name then its arguments (numbers, strings, the contents of arrays, an
 * AdParams by its fields as {mediation,adUnitId,adUnitName,type}, an array of objects by its
 * length as <n>), keeping the newest MAX_LINES lines.
 *
 * Game.CallNativeMethod("GetCalls", null) returns the lines as String[] and clears them;
 * "SetInputRect" keeps the RectF that "GetInputRect" then returns (null before).
 * soloud._getData returns a short buffer of silence and is not recorded.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_LINES 2048
#define LINE_SIZE 1024
#define SILENCE_SAMPLES 256

typedef struct {
    char text[LINE_SIZE];
    size_t len;
} Line;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *lines[MAX_LINES];
static int lineCount;
static jobject inputRect;

static void put(Line *line, const char *format, ...) {
    size_t room = LINE_SIZE - line->len;
    va_list args;
    va_start(args, format);
    int n = vsnprintf(line->text + line->len, room, format, args);
    va_end(args);
    if (n > 0) line->len += (size_t) n < room ? (size_t) n : room - 1;
}

static void record(Line *line) {
    pthread_mutex_lock(&lock);
    if (lineCount == MAX_LINES) {
        free(lines[0]);
        memmove(lines, lines + 1, sizeof(lines[0]) * (MAX_LINES - 1));
        lineCount--;
    }
    lines[lineCount++] = strdup(line->text);
    pthread_mutex_unlock(&lock);
}

static void putString(JNIEnv *env, Line *line, const char *separator, jstring s) {
    if (s == NULL) {
        put(line, "%snull", separator);
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    put(line, "%s%s", separator, chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

static void putInts(JNIEnv *env, Line *line, jintArray array) {
    if (array == NULL) {
        put(line, " null");
        return;
    }
    jsize n = (*env)->GetArrayLength(env, array);
    jint *values = (*env)->GetIntArrayElements(env, array, NULL);
    for (jsize i = 0; i < n; i++) put(line, i == 0 ? " [%d" : ",%d", values[i]);
    put(line, n == 0 ? " []" : "]");
    (*env)->ReleaseIntArrayElements(env, array, values, JNI_ABORT);
}

static void putFloats(JNIEnv *env, Line *line, jfloatArray array) {
    if (array == NULL) {
        put(line, " null");
        return;
    }
    jsize n = (*env)->GetArrayLength(env, array);
    jfloat *values = (*env)->GetFloatArrayElements(env, array, NULL);
    for (jsize i = 0; i < n; i++) put(line, i == 0 ? " [%g" : ",%g", values[i]);
    put(line, n == 0 ? " []" : "]");
    (*env)->ReleaseFloatArrayElements(env, array, values, JNI_ABORT);
}

static void putStrings(JNIEnv *env, Line *line, jobjectArray array) {
    if (array == NULL) {
        put(line, " null");
        return;
    }
    jsize n = (*env)->GetArrayLength(env, array);
    for (jsize i = 0; i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, array, i);
        putString(env, line, i == 0 ? " [" : ",", s);
        (*env)->DeleteLocalRef(env, s);
    }
    put(line, n == 0 ? " []" : "]");
}

static void putObjects(JNIEnv *env, Line *line, jobjectArray array) {
    if (array == NULL) put(line, " null");
    else put(line, " <%d>", (int) (*env)->GetArrayLength(env, array));
}

static void putAdParams(JNIEnv *env, Line *line, jobject params) {
    static const char *fields[] = {"mediation", "adUnitId", "adUnitName", "type"};
    if (params == NULL) {
        put(line, " null");
        return;
    }
    jclass cls = (*env)->GetObjectClass(env, params);
    for (int i = 0; i < 4; i++) {
        jfieldID id = (*env)->GetFieldID(env, cls, fields[i], "Ljava/lang/String;");
        jstring s = (jstring) (*env)->GetObjectField(env, params, id);
        putString(env, line, i == 0 ? " {" : ",", s);
        (*env)->DeleteLocalRef(env, s);
    }
    put(line, "}");
    (*env)->DeleteLocalRef(env, cls);
}

static jobjectArray takeCalls(JNIEnv *env) {
    pthread_mutex_lock(&lock);
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jobjectArray result = (*env)->NewObjectArray(env, lineCount, stringClass, NULL);
    for (int i = 0; i < lineCount; i++) {
        jstring s = (*env)->NewStringUTF(env, lines[i]);
        (*env)->SetObjectArrayElement(env, result, i, s);
        (*env)->DeleteLocalRef(env, s);
        free(lines[i]);
    }
    lineCount = 0;
    pthread_mutex_unlock(&lock);
    return result;
}

/* com.branero.game.geompuzzle.Game */

JNIEXPORT jint JNICALL Java_com_branero_game_geompuzzle_Game_GameProc(JNIEnv *env, jclass cls, jint event,
        jintArray args1, jfloatArray args2, jobjectArray args3) {
    Line line = {{0}, 0};
    put(&line, "GameProc %d", event);
    putInts(env, &line, args1);
    putFloats(env, &line, args2);
    putStrings(env, &line, args3);
    record(&line);
    return 0;
}

JNIEXPORT jobject JNICALL Java_com_branero_game_geompuzzle_Game_CallNativeMethod(JNIEnv *env, jclass cls,
        jstring name, jobjectArray args) {
    const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
    jobject result = NULL;
    if (strcmp(chars, "GetCalls") == 0) {
        result = takeCalls(env);
    } else if (strcmp(chars, "GetInputRect") == 0) {
        pthread_mutex_lock(&lock);
        if (inputRect != NULL) result = (*env)->NewLocalRef(env, inputRect);
        pthread_mutex_unlock(&lock);
    } else if (strcmp(chars, "SetInputRect") == 0) {
        jobject rect = args == NULL ? NULL : (*env)->GetObjectArrayElement(env, args, 0);
        pthread_mutex_lock(&lock);
        if (inputRect != NULL) (*env)->DeleteGlobalRef(env, inputRect);
        inputRect = rect == NULL ? NULL : (*env)->NewGlobalRef(env, rect);
        pthread_mutex_unlock(&lock);
    } else {
        Line line = {{0}, 0};
        put(&line, "CallNativeMethod %s", chars);
        putObjects(env, &line, args);
        record(&line);
    }
    (*env)->ReleaseStringUTFChars(env, name, chars);
    return result;
}

/* com.qualenix.glview.GLView */

#define GLVIEW(name) Java_com_qualenix_glview_GLView__1##name

static void recordName(const char *name) {
    Line line = {{0}, 0};
    put(&line, "%s", name);
    record(&line);
}

static void recordInts(const char *name, int count, int a, int b, int c) {
    Line line = {{0}, 0};
    put(&line, "%s", name);
    if (count > 0) put(&line, " %d", a);
    if (count > 1) put(&line, " %d", b);
    if (count > 2) put(&line, " %d", c);
    record(&line);
}

static void recordTouch(JNIEnv *env, const char *name, jintArray ids, jfloatArray xs, jfloatArray ys, jint count) {
    Line line = {{0}, 0};
    put(&line, "%s", name);
    putInts(env, &line, ids);
    putFloats(env, &line, xs);
    putFloats(env, &line, ys);
    put(&line, " %d", count);
    record(&line);
}

JNIEXPORT void JNICALL GLVIEW(glview_1main)(JNIEnv *env, jclass cls) { recordName("_glview_main"); }
JNIEXPORT void JNICALL GLVIEW(onDestroy)(JNIEnv *env, jclass cls) { recordName("_onDestroy"); }
JNIEXPORT void JNICALL GLVIEW(onPause)(JNIEnv *env, jclass cls) { recordName("_onPause"); }
JNIEXPORT void JNICALL GLVIEW(onResume)(JNIEnv *env, jclass cls) { recordName("_onResume"); }

JNIEXPORT void JNICALL GLVIEW(onCreate)(JNIEnv *env, jclass cls, jint w, jint h) {
    recordInts("_onCreate", 2, w, h, 0);
}

JNIEXPORT void JNICALL GLVIEW(onResize)(JNIEnv *env, jclass cls, jint w, jint h) {
    recordInts("_onResize", 2, w, h, 0);
}

JNIEXPORT void JNICALL GLVIEW(onFrame)(JNIEnv *env, jclass cls, jfloat delta) {
    Line line = {{0}, 0};
    put(&line, "_onFrame %g", delta);
    record(&line);
}

JNIEXPORT void JNICALL GLVIEW(onKeyDown)(JNIEnv *env, jclass cls, jint key) { recordInts("_onKeyDown", 1, key, 0, 0); }
JNIEXPORT void JNICALL GLVIEW(onKeyUp)(JNIEnv *env, jclass cls, jint key) { recordInts("_onKeyUp", 1, key, 0, 0); }

JNIEXPORT void JNICALL GLVIEW(onChars)(JNIEnv *env, jclass cls, jstring chars) {
    Line line = {{0}, 0};
    put(&line, "_onChars");
    putString(env, &line, " ", chars);
    record(&line);
}

JNIEXPORT void JNICALL GLVIEW(onTouchDown)(JNIEnv *env, jclass cls, jintArray ids, jfloatArray xs, jfloatArray ys, jint n) {
    recordTouch(env, "_onTouchDown", ids, xs, ys, n);
}

JNIEXPORT void JNICALL GLVIEW(onTouchUp)(JNIEnv *env, jclass cls, jintArray ids, jfloatArray xs, jfloatArray ys, jint n) {
    recordTouch(env, "_onTouchUp", ids, xs, ys, n);
}

JNIEXPORT void JNICALL GLVIEW(onTouchMove)(JNIEnv *env, jclass cls, jintArray ids, jfloatArray xs, jfloatArray ys, jint n) {
    recordTouch(env, "_onTouchMove", ids, xs, ys, n);
}

JNIEXPORT void JNICALL GLVIEW(onTouchCancel)(JNIEnv *env, jclass cls, jintArray ids, jfloatArray xs, jfloatArray ys, jint n) {
    recordTouch(env, "_onTouchCancel", ids, xs, ys, n);
}

JNIEXPORT void JNICALL GLVIEW(onMouseButtonDown)(JNIEnv *env, jclass cls, jint button, jint x, jint y) {
    recordInts("_onMouseButtonDown", 3, button, x, y);
}

JNIEXPORT void JNICALL GLVIEW(onMouseButtonUp)(JNIEnv *env, jclass cls, jint button, jint x, jint y) {
    recordInts("_onMouseButtonUp", 3, button, x, y);
}

JNIEXPORT void JNICALL GLVIEW(onMouseMove)(JNIEnv *env, jclass cls, jint x, jint y) {
    recordInts("_onMouseMove", 2, x, y, 0);
}

JNIEXPORT void JNICALL GLVIEW(onMouseWheel)(JNIEnv *env, jclass cls, jfloat delta, jint x, jint y) {
    Line line = {{0}, 0};
    put(&line, "_onMouseWheel %g %d %d", delta, x, y);
    record(&line);
}

/* com.qualenix.admob.admob */

#define ADMOB(name) Java_com_qualenix_admob_admob__1##name

static void recordAd(JNIEnv *env, const char *name, jobject params, int argCount, jint code) {
    Line line = {{0}, 0};
    put(&line, "%s", name);
    putAdParams(env, &line, params);
    if (argCount > 0) put(&line, " %d", code);
    record(&line);
}

#define AD_EVENT(name) \
    JNIEXPORT void JNICALL ADMOB(name)(JNIEnv *env, jclass cls, jobject params) { recordAd(env, "_" #name, params, 0, 0); }
#define AD_ERROR(name) \
    JNIEXPORT void JNICALL ADMOB(name)(JNIEnv *env, jclass cls, jobject params, jint code) { recordAd(env, "_" #name, params, 1, code); }

AD_EVENT(onBannerAdLoaded)
AD_ERROR(onBannerAdLoadFailed)
AD_EVENT(onBannerAdClicked)
AD_EVENT(onBannerAdOpened)
AD_EVENT(onBannerAdClosed)
AD_EVENT(onInterstitialAdLoaded)
AD_ERROR(onInterstitialAdLoadFailed)
AD_EVENT(onInterstitialAdClicked)
AD_EVENT(onInterstitialAdOpened)
AD_EVENT(onInterstitialAdClosed)
AD_EVENT(onRewardedVideoAdLoaded)
AD_ERROR(onRewardedVideoAdLoadFailed)
AD_EVENT(onRewardedVideoAdClicked)
AD_EVENT(onRewardedVideoAdOpened)
AD_EVENT(onRewardedVideoAdClosed)
AD_ERROR(onRewardedVideoAdShowFailed)

JNIEXPORT void JNICALL ADMOB(onRewardedVideoAdCompleted)(JNIEnv *env, jclass cls, jobject params,
        jstring rewardType, jint rewardAmount) {
    Line line = {{0}, 0};
    put(&line, "_onRewardedVideoAdCompleted");
    putAdParams(env, &line, params);
    putString(env, &line, " ", rewardType);
    put(&line, " %d", rewardAmount);
    record(&line);
}

/* com.qualenix.billing.billing */

JNIEXPORT void JNICALL Java_com_qualenix_billing_billing__1onPurchaseResult(JNIEnv *env, jclass cls, jint code, jstring sku) {
    Line line = {{0}, 0};
    put(&line, "_onPurchaseResult %d", code);
    putString(env, &line, " ", sku);
    record(&line);
}

JNIEXPORT void JNICALL Java_com_qualenix_billing_billing__1onSkuDetailsResult(JNIEnv *env, jclass cls, jint code,
        jobjectArray skuDetails) {
    Line line = {{0}, 0};
    put(&line, "_onSkuDetailsResult %d", code);
    putObjects(env, &line, skuDetails);
    record(&line);
}

/* com.qualenix.os.os */

JNIEXPORT void JNICALL Java_com_qualenix_os_os__1onPermissionResult(JNIEnv *env, jclass cls, jint permission, jint reply) {
    recordInts("_onPermissionResult", 2, permission, reply, 0);
}

/* com.qualenix.soloud.soloud */

JNIEXPORT jshortArray JNICALL Java_com_qualenix_soloud_soloud__1getData(JNIEnv *env, jclass cls) {
    return (*env)->NewShortArray(env, SILENCE_SAMPLES);
}
