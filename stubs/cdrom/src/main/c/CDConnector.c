/*
 * Stand-in for the CD drive behind cd.CDConnector's native library "CDConnector".
 *
 * The disc in the drive is a text file named by the environment variable CDROM: the start of
 * each track in frames (75 a second), then the start of the lead-out. With no variable or no
 * such file there is no disc, and both calls return null.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

#define MAX_FRAMES 100

/* Reads the offsets into frames; returns the number of tracks, 0 when there is no disc. */
static int readDisc(int *frames) {
    const char *path = getenv("CDROM");
    FILE *file;
    int n = 0;
    if (path == NULL || (file = fopen(path, "r")) == NULL)
        return 0;
    while (n < MAX_FRAMES && fscanf(file, "%d", &frames[n]) == 1)
        n++;
    fclose(file);
    return n > 1 ? n - 1 : 0;
}

static int digitSum(int n) {
    int sum = 0;
    for (; n > 0; n /= 10)
        sum += n % 10;
    return sum;
}

/* "discid ntracks offset1 ... offsetN seconds", the disc id computed the CDDB way. */
JNIEXPORT jstring JNICALL Java_cd_CDConnector_getCDDBNumbers(JNIEnv *env, jobject self) {
    int frames[MAX_FRAMES], tracks = readDisc(frames), sum = 0, i, pos;
    char text[16 * MAX_FRAMES];
    unsigned int discid;
    if (tracks == 0)
        return NULL;
    for (i = 0; i < tracks; i++)
        sum += digitSum(frames[i] / 75);
    discid = ((sum % 0xff) << 24) | ((frames[tracks] / 75 - frames[0] / 75) << 8) | tracks;
    pos = sprintf(text, "%08x %d", discid, tracks);
    for (i = 0; i < tracks; i++)
        pos += sprintf(text + pos, " %d", frames[i]);
    sprintf(text + pos, " %d", frames[tracks] / 75);
    return (*env)->NewStringUTF(env, text);
}

/* "ntracks length1 ... lengthN", in seconds. */
JNIEXPORT jstring JNICALL Java_cd_CDConnector_getTrackLengths(JNIEnv *env, jobject self) {
    int frames[MAX_FRAMES], tracks = readDisc(frames), i, pos;
    char text[16 * MAX_FRAMES];
    if (tracks == 0)
        return NULL;
    pos = sprintf(text, "%d", tracks);
    for (i = 0; i < tracks; i++)
        pos += sprintf(text + pos, " %d", (frames[i + 1] - frames[i]) / 75);
    return (*env)->NewStringUTF(env, text);
}
